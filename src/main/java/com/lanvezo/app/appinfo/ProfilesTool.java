package com.lanvezo.app.appinfo;

import android.content.Context;

/**
 * Values the app keeps about the device between runs (its "profiles" settings), for the device
 * report (appinfoTool).
 */
public class ProfilesTool {

    public static String readValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("profiles", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
