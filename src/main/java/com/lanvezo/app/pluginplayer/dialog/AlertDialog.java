package com.lanvezo.app.pluginplayer.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The player's alert: a title over a view of the caller's, with one or two buttons (a text id
 * of 0 leaves its button out). One alert shows at a time.
 */
public class AlertDialog {
    private static android.app.AlertDialog dialog;

    public static void show(Activity activity, String title, View content, int positiveText, final View.OnClickListener positive,
                            int negativeText, final View.OnClickListener negative, boolean cancelable) {
        dismiss();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setTitle(title).setView(content).setCancelable(cancelable);
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText, null);
        }
        dialog = builder.show();
        if (positiveText != 0) {
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(positive);
        }
        if (negativeText != 0) {
            dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negative);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
