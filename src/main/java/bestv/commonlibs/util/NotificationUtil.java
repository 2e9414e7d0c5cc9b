package bestv.commonlibs.util;

import android.content.Context;
import android.content.Intent;

/**
 * Notification shade helpers.
 */
public class NotificationUtil {

    /** Closes the notification shade, as after a tap on a notification. */
    public static void collapsingNotification(Context context) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            LogUtil.e("NotificationUtil", e.getMessage());
        }
    }
}
