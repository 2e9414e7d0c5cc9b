/*
 * Builds the player's message dialog from the custom_dialog layout. The constructor keeps its
 * title, message and two buttons, and the setters fill them in. setTitle and setButton hide their
 * view when the text is null or empty, so a caller shows a single button by passing no text for
 * the other. No button has a listener of its own, so even dismissing is left to the caller's
 * listener.
 */
package com.lanvezo.app.pluginplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.app.R;

/**
 * The player's message dialog: an optional title, the message and up to two buttons; a button
 * given no text is hidden. Each button runs its listener, which dismisses the dialog when it
 * should.
 */
public class CustomDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView positive;
    private final TextView negative;

    public CustomDialog(Context context) {
        super(context, R.style.TRANSDIALOG);
        setContentView(R.layout.custom_dialog);
        title = (TextView) findViewById(R.id.custom_dialog_title);
        content = (TextView) findViewById(R.id.custom_dialog_content);
        positive = (TextView) findViewById(R.id.custom_dialog_ok);
        negative = (TextView) findViewById(R.id.custom_dialog_cancel);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContentCenter() {
        content.setGravity(Gravity.CENTER);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
    }

    /**
     * Text, visibility and listener are set together for either button; a hidden button keeps its
     * listener but cannot be tapped.
     */
    private static void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
