package com.lanvezo.app.pluginhome.cache.info;

import bestv.commonlibs.util.StringTool;

/**
 * When the last SMS code was sent (ms), so that the countdown goes on across the login pages.
 */
public class VerificationInfo {

    private static final String KEY = "last_verification_time";

    public static void recordVerificaktionTime(Long time) {
        InfoUtils.putString(KEY, String.valueOf(time));
    }

    /** 0 when no send is recorded. */
    public static Long getLastVerificaktionTime() {
        String time = InfoUtils.getString(KEY);
        try {
            return StringTool.isEmpty(time) ? 0L : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
