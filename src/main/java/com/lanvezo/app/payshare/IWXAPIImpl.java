package com.lanvezo.app.payshare;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Holds the app's WeChat API once PayManager has registered it.
 */
public class IWXAPIImpl {
    private static IWXAPI api;

    static void setIWXAPI(IWXAPI wxapi) {
        api = wxapi;
    }

    public static IWXAPI getIWXAPI() {
        return api;
    }
}
