package com.lanvezo.app.payshare;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lanvezo.app.pluginplayer.pay.WXOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment of orders: WeChat Pay through the WeChat SDK; Alipay, whose SDK no registry serves,
 * through a stand-in (README, "Stand-ins") that always answers "not paid" (status 4000) to the
 * handler, as message 9990.
 */
public class PayManager {
    /** The app's id at WeChat; none is configured in this build. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int MSG_ALIPAY_RESULT = 9990;

    public static void registerWXApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        IWXAPIImpl.setIWXAPI(api);
    }

    /** "" when WeChat can pay, else the message for the user. */
    public static String checkWXApi() {
        IWXAPI api = IWXAPIImpl.getIWXAPI();
        if (api == null || !api.isWXAppInstalled()) {
            return "请先安装微信客户端";
        }
        return "";
    }

    /** Hands the order (WXOrder as JSON) to the WeChat app. */
    public static void payWX(Context context, String orderJson) {
        IWXAPI api = IWXAPIImpl.getIWXAPI();
        if (api == null) {
            registerWXApi(context);
            api = IWXAPIImpl.getIWXAPI();
        }
        WXOrder order = new Gson().fromJson(orderJson, WXOrder.class);
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.packageValue = order.getPkg();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /** Alipay stand-in: reports the order as not paid. */
    public static void payAli(Activity activity, Handler handler, String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        Message msg = handler.obtainMessage(MSG_ALIPAY_RESULT, result);
        handler.sendMessage(msg);
    }
}
