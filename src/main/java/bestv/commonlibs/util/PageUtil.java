package bestv.commonlibs.util;

import android.app.Activity;
import android.content.Context;

import com.lanvezo.app.R;

/**
 * The page transition of the app: the new page slides in from the right.
 */
public class PageUtil {

    public static void doPageAnimStartActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
