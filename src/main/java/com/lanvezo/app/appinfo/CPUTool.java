package com.lanvezo.app.appinfo;

import android.content.Context;
import android.os.Build;

/**
 * The CPU's word size, for the player's device report (appinfoTool).
 */
public class CPUTool {

    public static String getArchType(Context context) {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }
}
