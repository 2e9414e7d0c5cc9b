/*
 * Pages a fixed list of ready-made views, one per page, with titles from a parallel list. The
 * caller owns the views, and the same view object is added on instantiate, used as the page key,
 * and removed on destroy.
 */
package com.lanvezo.app.pluginplayer.player.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made of ready views, each with its title (the TV live page's tabs).
 */
public class NoScrollViewPagerAdapter extends PagerAdapter {
    private final List<String> titles;
    private final List<View> views;

    /**
     * The titles list needs an entry for every view: getCount counts views, so a shorter titles
     * list makes getPageTitle throw IndexOutOfBoundsException.
     */
    public NoScrollViewPagerAdapter(Context context, List<String> titles, List<View> views) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must have no parent here, or addView throws IllegalStateException. That holds
        // because destroyItem removes it first.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
