package bestv.commonlibs.util;

import android.util.Log;

/**
 * Log output under a tag; a null message is logged as "null".
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
