package com.lanvezo.smacksdk.log;

import android.util.Log;

/**
 * Fills each "{}" of a log format with the next argument; a throwable left over is appended with
 * its stack trace.
 */
class MessageFormatter {

    static String format(String format, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int used = 0;
        int from = 0;
        int at;
        while (used < args.length && (at = format.indexOf("{}", from)) >= 0) {
            sb.append(format, from, at).append(args[used++]);
            from = at + 2;
        }
        sb.append(format.substring(from));
        if (used < args.length && args[args.length - 1] instanceof Throwable) {
            sb.append('\n').append(Log.getStackTraceString((Throwable) args[args.length - 1]));
        }
        return sb.toString();
    }
}
