package com.lanvezo.app.util;

import android.content.Context;

/** LOCAL ONLY (not committed): stands in for core's ScreenUtil while testing the ad SDK. */
public class ScreenUtil {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
