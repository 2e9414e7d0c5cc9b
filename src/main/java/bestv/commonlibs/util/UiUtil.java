/*
 * Reads strings, colors, dimensions and drawables through MainApplication's context, so callers
 * need no context of their own. It also converts dp to pixels and looks up the status bar height.
 */
package bestv.commonlibs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lanvezo.app.MainApplication;

/**
 * Resources of the application context.
 */
public class UiUtil {

    private static Context context() {
        return MainApplication.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // The arguments fill the resource's format specifiers; "%1$d min" with 5 gives "5 min".
        return context().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static int getDimenPixelSize(int resId) {
        // The size is rounded to whole pixels, and any nonzero size becomes at least 1.
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /** Density-independent pixels as pixels of this screen. */
    public static int dp2px(int dp) {
        // Rounds to nearest as DensityUtil.dip2px does; 3 dp at density 1.5 gives 5.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the status bar in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        // The system resource is looked up by name; getIdentifier returns 0 when no such dimension
        // exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
