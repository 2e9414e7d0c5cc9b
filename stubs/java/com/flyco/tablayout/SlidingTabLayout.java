// Replacement for FlycoTabLayout's SlidingTabLayout (no registry serves it; README
// "Stand-ins"), written from the app's calls: one tab per page title of a ViewPager; a tap shows
// its page, and the tab of the page shown takes the selected colour over an indicator line.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {
    private final Paint indicator = new Paint();
    private int selectColor;
    private int unselectColor;
    private ViewPager pager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
    }

    /**
     * In this stub the colour takes effect only on the next page change or setViewPager. The
     * library restyles the tabs at once.
     */
    public void setTextSelectColor(int color) {
        selectColor = color;
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        update();
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? selectColor : unselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager != null && getChildCount() > pager.getCurrentItem()) {
            View tab = getChildAt(pager.getCurrentItem());
            canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), indicator);
        }
    }
}
