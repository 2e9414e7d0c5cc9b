/*
 * Sends every SDK log line to the platform log under a single tag, with one static method per
 * level from verbose (log) to error.
 */
package cn.com.qualezo.sdk.common;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
    private static final String TAG = "MplusSDK";

    public static void debug(String message) {
        // String.valueOf writes a null message as the text "null" rather than passing null to Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
