/*
 * Shows short toasts on the application context. A null context is skipped, and so is any message
 * StringTool.isEmpty rejects, text "null" included. Overloads without a context use
 * MainApplication's, and debug toasts show only while MainApplication.isDebug is set.
 */
package bestv.commonlibs.util;

import android.content.Context;
import android.widget.Toast;

import com.lanvezo.app.MainApplication;

/**
 * Short toasts; the debug ones show only in a debug build.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null || StringTool.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // An unknown resource id makes getString throw rather than skip.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(String msg) {
        showToast(MainApplication.getContext(), msg);
    }

    public static void showDebugToast(Context context, String msg) {
        if (MainApplication.isDebug) {
            showToast(context, msg);
        }
    }

    public static void showDebugToast(String msg) {
        showDebugToast(MainApplication.getContext(), msg);
    }
}
