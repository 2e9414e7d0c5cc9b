package com.lanvezo.app.operation.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lanvezo.app.payshare.PayManager;

import java.util.Map;

/**
 * The host's payment entry that the player's PayUtil calls by name: WeChat Pay through
 * PayManager; Alipay through PayManager's stand-in, whose answer (always "not paid") goes to the
 * handler as message 9990 in Alipay's text form.
 */
public class PayUtil {
    public static void registerWXApi(Context context) {
        PayManager.registerWXApi(context);
    }

    public static String checkWXApi() {
        return PayManager.checkWXApi();
    }

    public static void payWX(Context context, String bean) {
        PayManager.payWX(context, bean);
    }

    public static void payAli(Context context, Handler handler, String order) {
        PayManager.payAli((Activity) context, new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                handler.obtainMessage(msg.what, "resultStatus={" + result.get("resultStatus") + "};memo={};result={"
                        + result.get("result") + "}").sendToTarget();
            }
        }, order);
    }
}
