/*
 * Horizontal bar whose background is the skin drawable tab_bg, loaded when the view is built.
 * setBgAlpha changes that background's alpha so callers can fade the bar in or out; Drawable alpha
 * runs from 0 to 255.
 */
package com.lanvezo.app.pluginhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;

public class TabTitleView extends LinearLayout {

    private int maxAlpha = 178;

    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        // Field initializers, including bgDrawable = null below, run before this constructor body,
        // so the drawable loaded here is kept.
        bgDrawable = SkinCompatResources.getInstance().getDrawable(R.drawable.tab_bg);
        setBackgroundDrawable(bgDrawable);
    }

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Drawable bgDrawable = null;

    /**
     * The alpha is applied to the drawable set as the background, so the bar's look changes
     * directly.
     */
    public void setBgAlpha(int alpha) {
        bgDrawable.setAlpha(alpha);
    }
}
