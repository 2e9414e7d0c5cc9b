/*
 * Reads screen size and density from the application context's display metrics, so the width and
 * height follow the current orientation.
 */
package bestv.commonlibs.util;

import com.lanvezo.app.MainApplication;

/**
 * Screen size in pixels, and dp in pixels.
 */
public class DensityUtil {

    public static int getScreenWith() {
        return MainApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MainApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which gives 5
        // rather than 4.
        return (int) (dp * MainApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
