/*
 * Writes a message to the Android log, splitting any message longer than 3500 characters into
 * consecutive chunks of at most that size so each chunk fits in one log entry.
 */
package com.lanvezo.smacksdk.log;

import android.util.Log;

public class LogPrinter {

    public static void printLong(int logLevel, String tag,
                                 String msg) {
        // 单条Log 单次最大打印长度
        int max_str_length = 3500;

        int end = max_str_length;

        // A null msg throws NullPointerException here.
        if (msg.length() <= max_str_length) {
            printLine(logLevel, tag, msg);
        } else {
            // loop until all the string is consumed
            for (int i = 0, length = msg.length(); i < length;
                 i = end, end = Math.min(end + max_str_length,
                         length)) {
                // Example: an 8000-character message prints [0,3500), [3500,7000), then
                // [7000,8000), because Math.min clamps end to length and keeps the last substring
                // in range.
                printLine(logLevel, tag, msg.substring(i, end));
            }
        }
    }

    private static void printLine(int logLevel, String tag,
                                  String msg) {
        Log.println(logLevel, tag, msg);
    }
}
