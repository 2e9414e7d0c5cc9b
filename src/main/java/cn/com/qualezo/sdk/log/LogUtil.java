package cn.com.qualezo.sdk.log;

import cn.com.qualezo.sdk.common.Logger;

/**
 * The log as the views call it; it writes through Logger.
 */
public class LogUtil {
    public static void debug(String message) {
        Logger.debug(message);
    }

    public static void error(String message) {
        Logger.error(message);
    }
}
