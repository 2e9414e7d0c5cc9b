/*
 * Draws a horizontal tab strip on a RecyclerView, with one text label and underline view per
 * string, each tab half the screen wide. setData installs the labels and a fresh adapter.
 * setViewPager can optionally tie the strip to a ViewPager, so that swiping pages moves the
 * highlight and tapping a tab switches pages. mCurrentPostion is the state shared by the page
 * listener, the click handlers and binding. Whenever it changes, the whole list is rebound so that
 * only the matching tab is drawn in blue and every other tab in grey.
 */
package com.lanvezo.app.pluginhome.view.tablayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListTabLayout extends LinearLayout {
    /**
     * setData swaps this list by reference. Until then the strip has zero tabs.
     */
    private List<String> mDatas = new ArrayList<>();
    private TabLayoutAdapter mTabLayoutAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab is highlighted before any
     * page or tab is selected.
     */
    private int mCurrentPostion = 0;
    private ViewPager mViewPager = null;

    public OrderListTabLayout(Context context) {
        super(context);
        initData();
    }

    public OrderListTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public OrderListTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData(){
        setGravity(Gravity.CENTER);
        mRecyclerView = new RecyclerView(getContext());
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        mRecyclerView.setLayoutParams(params);
        addView(mRecyclerView);
    }

    /**
     * Each call builds a new layout manager and adapter. Until the first call, mTabLayoutAdapter
     * is null and page changes only record the position.
     */
    public void setData(List<String> datas) {
        mDatas = datas;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mTabLayoutAdapter = new TabLayoutAdapter();
        mRecyclerView.setAdapter(mTabLayoutAdapter);
    }


    /**
     * Once a pager is set, it becomes the only path that updates the highlight. Tab clicks go to
     * setCurrentItem, and the highlight follows from onPageSelected.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored even when no adapter exists yet, so a later setData binds
                // the correct highlight.
                mCurrentPostion = position;
                if (mTabLayoutAdapter != null) {
                    mTabLayoutAdapter.notifyDataSetChanged();
                    // Tabs are half-screen wide, so only about two are visible at once. Selecting
                    // page 3, for example, scrolls tab 3 into view.
                    mRecyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class TabLayoutAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_tab_orderlist, parent, false);
            HomeTabLayoutViewHolder viewHolder = new HomeTabLayoutViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeTabLayoutViewHolder viewHolder = (HomeTabLayoutViewHolder) holder;
            viewHolder.setData(mDatas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        private class HomeTabLayoutViewHolder extends RecyclerView.ViewHolder {
            private final View parent;
            private final TextView textView;
            private final View tabBootom;

            public HomeTabLayoutViewHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.parent);
                textView = (TextView) itemView.findViewById(R.id.textView);
                tabBootom = itemView.findViewById(R.id.tab_bootom);
                // Width is half of DensityUtil.getScreenWith() and height is -2, WRAP_CONTENT. If
                // that method returns 1080, each tab is 540 wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWith() / 2, -2);
                parent.setLayoutParams(layoutParams);
            }

            public void setData(String data, final int postion) {
                textView.setText(data);
                // Only the tab whose index equals mCurrentPostion gets the blue underline and
                // text. All other tabs get a transparent underline and grey text.
                if (postion == mCurrentPostion) {
                    tabBootom.setBackgroundColor(getResources().getColor(R.color.pgy_blue));
                    textView.setTextColor(getResources().getColor(R.color.pgy_blue));
                } else {
                    tabBootom.setBackgroundColor(UiUtil.getColor(R.color.transparent));
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                }
                // A new listener is attached on every bind so that it captures this holder's
                // current position. That position has to be final for the anonymous class to use
                // it.
                parent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a pager, the highlight updates through onPageSelected. Without one,
                        // the position is stored here and the list is rebound directly.
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(postion);
                        } else {
                            mCurrentPostion = postion;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
