/*
 * Opens a two-tab match screen from a "json" intent extra. initData parses the extra into a
 * CommonJumpModel, uses its name as the title, and builds a pager with a live-list fragment and a
 * ranking fragment. It then keeps the tab layout and the pager selecting the same index. When the
 * model's matchType is "rank", the second tab opens first. The views must be bound before initView
 * and initData run, which onCreate does in that order.
 */
package com.lanvezo.app.pluginhome.operation.match;

import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.util.ModelUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.operation.live.LiveTabLayout;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class MatchListActivity extends BaseActivity {
    @BindView(R.id.titile)
    CustomTitleView titileView;
    @BindView(R.id.tablayout)
    LiveTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private String title;
    private String type;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        // Binding has to precede initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        titileView.setActivity(this);
        titileView.setTopBarMar();
        mTabLayout.setBgResId(R.color.pluginhome_match_list_title_bg);
    }

    private void initData() {
        try {
            // All setup below runs inside one catch-all. A missing or unparsable "json" extra
            // stops setup and is logged, leaving the title and pager empty.
            String json = getIntent().getStringExtra("json");
            // If parsing yields null, reading model.name throws, and the catch below logs it
            // before anything is shown.
            CommonJumpModel model = ModelUtil.getModel(json, CommonJumpModel.class);
            title = model.name;
            type = model.matchType;
            titileView.setTitle(title);
            // Labels pair with the fragments by index: the first tab is MatchListFragment and the
            // second is MatchRankFragment.
            List<String> data = new ArrayList<>();
            data.add("视频直播");
            data.add("积分榜");
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(MatchListFragment.newInstance());
            fragments.add(MatchRankFragment.newInstance());
            mTabLayout.setData(data);
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapter);
            // Two-way sync: a tab tap moves the pager, and any page change (a swipe or
            // setCurrentItem) marks the matching tab as selected.
            mTabLayout.setTabInterface(new LiveTabLayout.TabInterface() {
                @Override
                public void setCurrentItem(int position) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.onPageSlelct(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Only "rank" opens the second page. A null matchType throws here after the pager is
            // already set up, so the catch logs it and the first tab stays selected.
            if (type.equals("rank"))
                mViewPager.setCurrentItem(1);
        } catch (Exception e) {
            Log.e("MatchListActivity", "initData failed", e);
        }
    }

    /**
     * Serves a fixed fragment list by position. FragmentPagerAdapter keeps each page's fragment in
     * the FragmentManager once created, rather than destroying it when it scrolls away.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, @NonNull List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Returns the same list the adapter reads from, not a copy.
         */
        public List<Fragment> getFragmentList() {
            return fragmentList;
        }
    }


}
