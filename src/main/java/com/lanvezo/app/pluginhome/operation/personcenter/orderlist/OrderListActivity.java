/*
 * Shows the user's orders as two swipeable tabs. onCreate sets up the title bar, then a pager
 * whose two VipSportsOrderFragment pages load from UrlVip.ORDER_LIST and UrlVip.TEAM_ORDER_LIST,
 * then a tab strip tied to that pager.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.orderlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.net.url.UrlVip;
import com.lanvezo.app.pluginhome.operation.home.FragmentViewPagerAdapter;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.tablayout.OrderListTabLayout;
import com.lanvezo.app.pluginhome.view.viewpager.ViewPagerCompat;

import java.util.Arrays;
import java.util.List;

/**
 * The user's orders, one tab each for membership and sports orders.
 */
public class OrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so BaseActivity finishes its own setup before this layout and
        // its views are used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        CustomTitleView topBar = findViewById(R.id.top_bar);
        topBar.setTitle(getString(R.string.order_list_title));
        topBar.setActivity(this);
        // Titles and fragments are matched by index, so the first title labels the ORDER_LIST
        // page. Both lists must keep the same length and order.
        List<String> titles = Arrays.asList("会员订单", "赛事订单");
        List<Fragment> fragments = Arrays.<Fragment>asList(
                VipSportsOrderFragment.newInstance(UrlVip.ORDER_LIST),
                VipSportsOrderFragment.newInstance(UrlVip.TEAM_ORDER_LIST));
        ViewPagerCompat viewPager = findViewById(R.id.viewpager);
        // The same titles go both to the adapter and to the tab strip below, so a tab's label and
        // its page stay in step.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles, null, viewPager));
        OrderListTabLayout tabLayout = findViewById(R.id.tablayout);
        // The tab strip follows this pager, so switching tabs and swiping pages move together.
        tabLayout.setViewPager(viewPager);
        tabLayout.setData(titles);
    }

    @Override
    public String getPageName() {
        return "order_list_page";
    }
}
