/*
 * Exposes a sensor-event hook whose method does nothing with its type and payload.
 */
package com.lanvezo.app.pluginplayer.statistics;

import org.json.JSONObject;

public class StatisticsUtil {

    public static void onSensorEvent(String type, JSONObject jsonObject) {
    }
}
