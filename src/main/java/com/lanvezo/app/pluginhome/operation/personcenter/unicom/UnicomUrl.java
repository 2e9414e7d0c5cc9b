package com.lanvezo.app.pluginhome.operation.personcenter.unicom;

import bestv.commonlibs.net.NetProperties;

/**
 * Addresses of the unicom free-flow services, on the app's server.
 */
public class UnicomUrl {
    public static final String SMS_CODE = "unicom/sms_code";
    public static final String ORDER = "unicom/order";

    /** The page of the free trial. */
    public static String getCHANGSHI_FREE() {
        return NetProperties.BASE_URL + "web/changshi_free";
    }

    /** The page of the Wo+ free-flow order. */
    public static String getWO_PLUS() {
        return NetProperties.BASE_URL + "web/wo_plus";
    }
}
