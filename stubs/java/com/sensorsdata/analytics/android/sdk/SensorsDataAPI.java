// Stand-in for the SensorsData analytics SDK (README, "Stand-ins"): no registry serves it and
// analytics are not rebuilt. track() writes each event with its properties to the log (tag
// SensorsDataAPI) instead of sending it.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI instance = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    public void track(String event, JSONObject properties) {
        Log.i("SensorsDataAPI", event + " " + properties);
    }
}
