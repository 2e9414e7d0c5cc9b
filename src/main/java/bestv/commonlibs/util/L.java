/*
 * Thin wrappers over android.util.Log at debug, error and verbose levels. Each message passes
 * through String.valueOf, so a null message is written as "null".
 */
package bestv.commonlibs.util;

import android.util.Log;

/**
 * Short log helper under a tag.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
