package com.lanvezo.app.pluginplayer.pay;

import java.util.Map;

/**
 * The result of an Alipay payment: status "9000" paid, "8000" being confirmed, "6001" cancelled,
 * "6002" network error, anything else failed.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
