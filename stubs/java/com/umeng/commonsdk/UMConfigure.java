// Stand-in for the umeng analytics SDK (README, "Stand-ins"): the served jar's classes fail the
// JVM's verifier, and analytics are not rebuilt. It keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static String appKey;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }
}
