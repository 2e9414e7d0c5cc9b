/*
 * Shows a message with a title and one button. It inflates its layout in the constructor, so
 * title, content and button can be set before the dialog is first shown. onCreate then adds that
 * view at a fixed size of dp_320 by dp_175. The static show builds, fills and shows an instance in
 * one call, and setCancelable keeps a copy of the flag that onKeyDown checks for the back key.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;

public class OneConfirmDialog extends Dialog implements DialogInterface {
    private View _view;
    private TextView _content;
    private TextView _btn_ok;
    private TextView _title;
    /**
     * Mirrors the flag last passed to setCancelable; it starts true.
     */
    private boolean _cancelable = true;

    public OneConfirmDialog(Context context) {
        super(context, R.style.TRANSDIALOG);
        init();
    }

    private void init() {
        _view = LayoutInflater.from(getContext()).inflate(R.layout.one_confirm_dialog, null);
        _title = _view.findViewById(R.id.dlg_title);
        _content = _view.findViewById(R.id.dlg_content);
        _btn_ok = _view.findViewById(R.id.dlg_btn_ok);
        // The default action only dismisses. Either setPositiveButton overload replaces this
        // listener, and after that the dialog closes on the button only if the new listener does
        // so.
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A null title becomes a null String, which setTitle(String) hides. A null message leaves the
     * layout's content text as it is.
     */
    public static OneConfirmDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                        boolean cancelable, OnCancelListener cancelListener) {
        OneConfirmDialog dialog = new OneConfirmDialog(context);
        dialog.setTitle(title == null ? null : title.toString());
        dialog.setContent(message == null ? null : message.toString());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(_view, new ViewGroup.LayoutParams(UiUtil.getDimenPixelSize(R.dimen.dp_320), UiUtil.getDimenPixelSize(R.dimen.dp_175)));
    }

    @Override
    public void setTitle(int titleId) {
        // Ids of 0 or less are ignored and leave the title's visibility and text as they were;
        // unlike setTitle(String), this overload never hides the title.
        if (titleId > 0) {
            _title.setVisibility(View.VISIBLE);
            _title.setText(titleId);
        }
    }

    public void setTitle(String title) {
        if (title != null && title.length() > 0) {
            _title.setVisibility(View.VISIBLE);
            _title.setText(title);
        } else {
            _title.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        // Null or empty content is ignored rather than clearing the text already shown.
        if (content != null && content.length() > 0) {
            _content.setText(content);
        }
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        // Both a positive id and a listener are needed. Otherwise the button is hidden, emptied
        // and loses its listener, so even the default dismiss action is gone.
        if (resId > 0 && listener != null) {
            _btn_ok.setVisibility(View.VISIBLE);
            _btn_ok.setText(resId);
            _btn_ok.setOnClickListener(listener);
        } else {
            _btn_ok.setVisibility(View.GONE);
            _btn_ok.setText("");
            _btn_ok.setOnClickListener(null);
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        // Only null is rejected here, so an empty string still shows the button, with no label.
        if (text != null && listener != null) {
            _btn_ok.setVisibility(View.VISIBLE);
            _btn_ok.setText(text);
            _btn_ok.setOnClickListener(listener);
        } else {
            _btn_ok.setVisibility(View.GONE);
            _btn_ok.setText("");
            _btn_ok.setOnClickListener(null);
        }
    }

    protected void onDestroy() {
    }

    @Override
    public void setCancelable(boolean flag) {
        // The copy lets onKeyDown decide whether back should dismiss the dialog.
        super.setCancelable(flag);
        _cancelable = flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When cancelable, dismisses directly, then lets the default back handling run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && _cancelable)
            dismiss();

        return super.onKeyDown(keyCode, event);
    }
}
