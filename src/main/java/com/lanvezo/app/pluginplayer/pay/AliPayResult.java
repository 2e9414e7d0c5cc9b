/*
 * Keeps the status and result of an Alipay payment. The map constructor reads the keys
 * "resultStatus" and "result". The text constructor first turns the text into the same map through
 * parse.
 */
package com.lanvezo.app.pluginplayer.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of an Alipay payment: status "9000" paid, "8000" being confirmed, "6001" cancelled,
 * "6002" network error, anything else failed.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> raw) {
        // A null map gives null for both fields, and so does a missing key.
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
    }

    /** From the text form "resultStatus={9000};memo={...};result={...}". */
    public AliPayResult(String raw) {
        this(parse(raw));
    }

    /**
     * Splits on ";" and keeps each part shaped "key={value}". For example,
     * "resultStatus={9000};memo={};result={ok}" maps resultStatus to 9000, memo to "" and result
     * to ok. A part with no key before "={", or with no closing "}", is dropped.
     */
    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split(";")) {
                int open = part.indexOf("={");
                if (open > 0 && part.endsWith("}")) {
                    map.put(part.substring(0, open), part.substring(open + 2, part.length() - 1));
                }
            }
        }
        return map;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
