/*
 * A horizontally scrolling row of text tabs, built from a list of titles: one inner horizontal
 * LinearLayout holds one TextView per title. A tap only reports its index to the TabInterface.
 * Highlighting is separate: onPageSlelct colors the tab at an index, so a tap alone changes no
 * colors.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of channel group names above the live pages; the selected one is highlighted and a tap
 * selects its page.
 */
public class LiveTabLayout extends HorizontalScrollView {
    /**
     * The titles last passed to setData; it stores the caller's list itself.
     */
    public List<String> mDatas = new ArrayList<>();
    private final LinearLayout container;
    private TabInterface tabInterface;

    public interface TabInterface {
        void setCurrentItem(int poisition);
    }

    public LiveTabLayout(Context context) {
        this(context, null);
    }

    public LiveTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content in width, so the row scrolls once the tabs are wider
        // than the view.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabInterface(TabInterface tabInterface) {
        this.tabInterface = tabInterface;
    }

    /**
     * Rebuilds every tab, with each tab's index matching its title's position; no tab shows as
     * selected until onPageSlelct runs.
     */
    public void setData(List<String> titles) {
        mDatas = titles;
        container.removeAllViews();
        int padding = UiUtil.getDimenPixelSize(R.dimen.dp_10);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of i, so that each click listener keeps its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabInterface != null) {
                        tabInterface.setCurrentItem(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Highlights the tab of the selected page. */
    public void onPageSlelct(int position) {
        // setData adds only TextViews, so the cast holds. Example: position 1 of 3 tabs makes tab
        // 1 selected and blue, and tabs 0 and 2 gray; a position out of range leaves all of them
        // gray.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(UiUtil.getColor(i == position ? R.color.pgy_blue : R.color.text_gray));
        }
    }

    /** The background of the row of tabs. */
    public void setBgResId(int resId) {
        setBackgroundResource(resId);
    }
}
