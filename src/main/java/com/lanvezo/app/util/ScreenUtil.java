/*
 * Converts dp to pixels and reads the screen size, all from the given context's display metrics.
 */
package com.lanvezo.app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /**
     * Not rounded: at density 2.0, 16 dp gives 32.0 px; at 1.5, 15 dp gives 22.5.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
