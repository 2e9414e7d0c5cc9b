/*
 * Shows a one-button confirmation dialog whose message is a title line followed by up to two hint
 * strings. The OK button dismisses the dialog and then runs a listener that the caller may
 * register before or after the dialog is created.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvezo.app.R;

public class UserHintDialog extends Dialog {

    private String hintTilte;
    private String hintInfo1;
    private String hintInfo2;
    private TextView btn_ok;
    private View.OnClickListener btn_OkOnClickListener = null;


    /**
     * Only the first two hint values are kept; a null array or a missing entry leaves the matching
     * field null.
     */
    public UserHintDialog(Context context, String IntroTitle, String... hint) {
        super(context, R.style.TRANSDIALOG);
        this.hintTilte = IntroTitle;
        if (hint != null) {
            if (hint.length > 0) {
                hintInfo1 = hint[0];
            }
            if (hint.length > 1) {
                hintInfo2 = hint[1];
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_confirm_dialog);
        TextView contentTxt = (TextView) findViewById(R.id.dlg_content);
        btn_ok = (TextView) findViewById(R.id.dlg_btn_ok);
        // The dialog is dismissed before the caller's listener runs, and the listener is read at
        // click time, so one set later through setPositiveButton still fires.
        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (btn_OkOnClickListener != null) {
                    btn_OkOnClickListener.onClick(v);
                }
            }
        });
        // A null first hint shows as nothing, and a non-empty second hint is appended with no
        // separator: title "Note" with hints "A" and "B" shows "Note\nAB".
        String temp = hintTilte + "\n" + (hintInfo1 == null ? "" : hintInfo1);
        if (!TextUtils.isEmpty(hintInfo2)) {
            temp = temp + hintInfo2;
        }
        contentTxt.setText(temp);
    }

    public void setPositiveButton(View.OnClickListener positiveListener) {
        // Before onCreate there is no button yet, so the listener is stored for the internal
        // handler; afterwards it replaces that handler, and the click then no longer dismisses the
        // dialog.
        if (btn_ok != null) {
            btn_ok.setOnClickListener(positiveListener);
        } else {
            btn_OkOnClickListener = positiveListener;
        }
    }
}
