/*
 * A ViewPager with a switch for swiping. When the switch is off it neither intercepts nor handles
 * touches, so swipes cannot turn the page, while setCurrentItem still can.
 */
package com.lanvezo.app.pluginhome.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so only its tabs change the page.
 */
public class ViewPagerCompat extends ViewPager {
    private boolean touchEnabled = true;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, super is skipped and false is returned, so the gesture goes on to the child
        // views rather than to paging.
        return touchEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnabled && super.onTouchEvent(ev);
    }
}
