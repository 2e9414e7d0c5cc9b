/*
 * Static logging facade that filters by a minimum level, formats arguments with MessageFormatter,
 * and hands the text to LogPrinter, using defaultTag when the tag is empty. minLevel is never
 * assigned in this class, so getMinLevel falls back to VERBOSE and every level passes isLoggable.
 */
package com.lanvezo.smacksdk.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static boolean logEnabled = true;
    private static boolean debugOn = false;

    private static String defaultTag = "BesTV_BaseServices";

    private static LogLevel minLevel;

    public enum LogLevel {
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6);

        public int value;

        private LogLevel(int value) {
            this.value = value;
        }
    }

    private static LogLevel getMinLevel() {
        if (null == minLevel) {
            return LogLevel.VERBOSE;
        }
        return minLevel;
    }

    private static boolean isLoggable(int level) {
        // LogLevel values 2 to 6 equal the platform constants Log.VERBOSE through Log.ERROR, so
        // comparing a Log priority against them is consistent.
        return level >= getMinLevel().value;
    }

    public static void verbose(String tag, String format,
                               Object... args) {
        debug(tag, format, args);
    }

    /**
     * debug logs at Log.INFO priority, and verbose delegates here, so both show up at INFO rather
     * than at DEBUG or VERBOSE.
     */
    public static void debug(String tag, String format, Object... args) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        printLog(Log.INFO, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        printLog(Log.ERROR, tag, format, args);
    }

    private static void printLog(int type, String tag, String format,
                                 Object... args) {
        // logEnabled can only suppress INFO and above. It stays true in this class, so this check
        // never drops a message.
        if (type >= Log.INFO && !logEnabled) {
            return;
        }
        String msg = format;
        // With no args the format string is printed as it is and skips MessageFormatter, so any
        // placeholders in it appear literally.
        if (null != args && args.length != 0) {
            msg = MessageFormatter.format(format, args);
        }
        LogPrinter.printLong(type, TextUtils.isEmpty(tag) ? defaultTag :
                tag, msg);
    }
}
