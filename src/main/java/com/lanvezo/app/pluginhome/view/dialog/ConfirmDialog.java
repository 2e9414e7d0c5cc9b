/*
 * Shows a yes/no question built from the confirm_dialog layout. The constructor inflates the
 * layout, keeps the message view and both buttons, and gives the negative button a dismiss. The
 * setters then fill in text and listeners. The positive button does nothing until
 * setPositiveButton is called. A caller's listener replaces the default, so it must dismiss the
 * dialog itself when it should.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.app.R;

/**
 * A question with two buttons; each button runs its listener (which dismisses the dialog when
 * it should).
 */
public class ConfirmDialog extends Dialog {
    /** The message; callers may lay it out themselves. */
    public final TextView _content;
    private final TextView positive;
    private final TextView negative;

    public ConfirmDialog(Context context) {
        super(context, R.style.TRANSDIALOG);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(view);
        _content = view.findViewById(R.id.dlg_content);
        positive = view.findViewById(R.id.dlg_btn_ok);
        negative = view.findViewById(R.id.dlg_btn_cancel);
        // Default so cancel closes the dialog even when no caller sets it; setNegativeButton
        // overwrites this listener.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(String text) {
        _content.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
    }

    /**
     * The resource-id variants look the string up through the dialog's context and then take the
     * same path as the String variants.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }
}
