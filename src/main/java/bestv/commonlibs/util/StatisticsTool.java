package bestv.commonlibs.util;

import android.content.Context;

import com.lanvezo.app.pluginplayer.statistics.BestvStatistics;

/**
 * The play pages' statistics: a play's start (VS), end (VE) and failure, each a StatisticsModel
 * in JSON, recorded by the play logger (BestvStatistics).
 */
public class StatisticsTool {

    public static void onPlayerVS(Context context, String json) {
        BestvStatistics.onAction("VS " + json);
    }

    public static void onPlayerVE(Context context, String json) {
        BestvStatistics.onAction("VE " + json);
    }

    public static void onPlayerErroPlay(Context context, String json) {
        BestvStatistics.onAction("ERROR_PLAY " + json);
    }
}
