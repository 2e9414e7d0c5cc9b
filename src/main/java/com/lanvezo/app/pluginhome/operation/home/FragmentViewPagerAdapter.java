/*
 * Serves a fixed list of fragments as the pages of a ViewPager, with each page's title taken from
 * a second list at the same index, and forwards each page selection to an optional listener. The
 * forwarding is registered on the pager passed to the constructor, so the positions reported are
 * that pager's, whatever adapter it shows.
 */
package com.lanvezo.app.pluginhome.operation.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages of fragments with titles; tells the listener which page was selected.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count follows this list; titles needs at least as many entries, or getPageTitle
     * throws for the missing index.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int i);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles,
                                    final OnExtraPageChangeListener listener, ViewPager viewPager) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onExtraPageSelected(position);
                }
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
