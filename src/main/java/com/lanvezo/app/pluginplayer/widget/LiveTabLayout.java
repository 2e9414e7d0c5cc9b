/*
 * Turns a list of day labels into a row of tappable TextViews inside the scroll view and keeps
 * them in step with a ViewPager in both directions: a tap moves the pager, and a page change
 * re-marks the tabs. setData and setViewPager may come in either order, because each ends by
 * marking the tab of the current page.
 */
package com.lanvezo.app.pluginplayer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;

import java.util.List;

/**
 * The days of a channel's bill as a row of tabs over its pager: a tap shows that day, and the
 * tab of the day shown is marked.
 */
public class LiveTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager pager;

    public LiveTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single child a HorizontalScrollView allows. A new LinearLayout is horizontal by
        // default, so the tabs sit in one scrolling row.
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setData(List<String> days) {
        tabs.removeAllViews();
        // 12dp in pixels, so at density 3 the padding is 36px.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < days.size(); i++) {
            // The listener reads the pager field when tapped, not when built. A tap before
            // setViewPager does nothing, and a pager set later is used without rebuilding the
            // tabs.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(days.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(page);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With no pager yet, the first tab is marked.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Keeps the mark right whether the page changes by swipe or by setCurrentItem.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // viewPager must not be null; it is dereferenced right away.
        select(pager.getCurrentItem());
    }

    /**
     * Relies on every child being a TextView, as setData builds them. A position past the last tab
     * leaves none marked. Colours come from the current skin each time.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(SkinCompatResources.getInstance().getColor(i == position
                    ? R.color.tv_live_chat_tab_one_selected_color : R.color.tv_live_chat_tab_one_unselected_color));
        }
    }
}
