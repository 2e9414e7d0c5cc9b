package bestv.commonlibs.util;

import com.lanvezo.app.MainApplication;

/**
 * Screen size in pixels.
 */
public class DensityUtil {

    public static int getScreenWith() {
        return MainApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MainApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
