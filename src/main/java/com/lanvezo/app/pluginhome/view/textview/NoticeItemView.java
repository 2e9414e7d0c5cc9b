/*
 * Holds one inflated copy of view_item_notice, full width and centred vertically, as a single
 * flipper page; LooperTextView looks up both tips' icon, text and click views inside it.
 */
package com.lanvezo.app.pluginhome.view.textview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvezo.app.R;

public class NoticeItemView extends LinearLayout {

    public NoticeItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Only the one-argument constructor calls init, so this form and the three-argument form add
     * no child.
     */
    public NoticeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        View view = newView();
        addView(view);
    }

    private View newView() {
        View view = View.inflate(getContext(), R.layout.view_item_notice, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return view;
    }

}
