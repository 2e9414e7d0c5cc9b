/*
 * Writes statistic strings to the client SDK logger and then echoes them to the log, swallowing
 * any exception.
 */
package com.lanvezo.app.pluginplayer.statistics;

import com.lanvezo.app.login.BestvClientSdk;
import bestv.commonlibs.util.LogUtil;

public class BestvStatistics {

    public static void onAction(String content) {
        try {
            BestvClientSdk.getInstance().BestvLoggerWrite(content, null);
            LogUtil.e("statistic", content);
        } catch (Exception e) {
        }
    }

}
