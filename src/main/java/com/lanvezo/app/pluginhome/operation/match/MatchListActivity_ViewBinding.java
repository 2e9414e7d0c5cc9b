/*
 * Connects MatchListActivity's title view, tab layout and pager fields to views found by id. Each
 * lookup throws with the field's name if the view is missing or of another type. unbind nulls the
 * three fields again and may be called only once.
 */
package com.lanvezo.app.pluginhome.operation.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.live.LiveTabLayout;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class MatchListActivity_ViewBinding implements Unbinder {
    private MatchListActivity target;

    @UiThread
    public MatchListActivity_ViewBinding(MatchListActivity target) {
        // Looks views up under the window's decor view, which contains the layout set by
        // setContentView. So this must run after setContentView, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchListActivity_ViewBinding(MatchListActivity target, View source) {
        this.target = target;

        target.titileView = Utils.findRequiredViewAsType(source, R.id.titile, "field 'titileView'", CustomTitleView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", LiveTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchListActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titileView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
