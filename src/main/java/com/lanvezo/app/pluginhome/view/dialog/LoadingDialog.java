package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.lanvezo.app.R;

/**
 * The one "loading" spinner of the app, shown over the page while a request runs.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        show(context, true);
    }

    /** Shows the spinner (replacing one still showing); cancelable lets back close it. */
    public static synchronized void show(Context context, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context, R.style.TRANSDIALOG);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    public static synchronized void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
    }
}
