package com.lanvezo.app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public class ScreenUtil {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
