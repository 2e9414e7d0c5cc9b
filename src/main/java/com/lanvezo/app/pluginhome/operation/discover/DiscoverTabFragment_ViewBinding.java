/*
 * Connects DiscoverTabFragment's fields to views in an inflated layout and sends seven views'
 * clicks to the fragment's onClick. The constructor looks up each view by id, fails if a view is
 * missing or of the wrong type, and assigns it to the matching fragment field. For the seven
 * clickable views it also keeps the View in a field and installs a debouncing listener. unbind
 * reverses this once: it clears the fragment's fields, detaches the listeners and drops its own
 * references, and a second call throws.
 */
package com.lanvezo.app.pluginhome.operation.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

public class DiscoverTabFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind call is detected.
     */
    private DiscoverTabFragment target;

    /**
     * Each clickable view is kept in its own field so that unbind can remove the listener later.
     */
    private View view2131231410;
    private View view2131231246;
    private View view2131231247;
    private View view2131231248;
    private View view2131231249;
    private View view2131231250;
    private View view2131231251;

    @UiThread
    public DiscoverTabFragment_ViewBinding(final DiscoverTabFragment target, View source) {
        this.target = target;

        // If the id is not found or the view has a different type, findRequiredViewAsType throws,
        // and its message includes the field description given here.
        target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
        // A view that is both a field and a click target is looked up once with findRequiredView
        // and then cast, so the same instance gets the listener.
        view2131231410 = Utils.findRequiredView(source, R.id.search_parent, "field 'searchParent' and method 'onClick'");
        target.searchParent = Utils.castView(view2131231410, R.id.search_parent, "field 'searchParent'", FrameLayout.class);
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap normally
        // reaches onClick once.
        view2131231410.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topBar'", TabTitleView.class);
        target.imageRight2 = Utils.findRequiredViewAsType(source, R.id.image_right2, "field 'imageRight2'", ImageView.class);
        target.imageSaoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'imageSaoyisao'", ImageView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mBanner'", Banner.class);
        // The six tiles follow the same find, cast and listener pattern, and all of them forward
        // to the same onClick, which tells them apart by view id.
        view2131231246 = Utils.findRequiredView(source, R.id.new_01, "field 'new01' and method 'onClick'");
        target.new01 = Utils.castView(view2131231246, R.id.new_01, "field 'new01'", LinearLayout.class);
        view2131231246.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131231247 = Utils.findRequiredView(source, R.id.new_02, "field 'new02' and method 'onClick'");
        target.new02 = Utils.castView(view2131231247, R.id.new_02, "field 'new02'", LinearLayout.class);
        view2131231247.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131231248 = Utils.findRequiredView(source, R.id.new_03, "field 'new03' and method 'onClick'");
        target.new03 = Utils.castView(view2131231248, R.id.new_03, "field 'new03'", LinearLayout.class);
        view2131231248.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131231249 = Utils.findRequiredView(source, R.id.new_04, "field 'new04' and method 'onClick'");
        target.new04 = Utils.castView(view2131231249, R.id.new_04, "field 'new04'", LinearLayout.class);
        view2131231249.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131231250 = Utils.findRequiredView(source, R.id.new_05, "field 'new05' and method 'onClick'");
        target.new05 = Utils.castView(view2131231250, R.id.new_05, "field 'new05'", LinearLayout.class);
        view2131231250.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131231251 = Utils.findRequiredView(source, R.id.new_06, "field 'new06' and method 'onClick'");
        target.new06 = Utils.castView(view2131231251, R.id.new_06, "field 'new06'", LinearLayout.class);
        view2131231251.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // disBg is bound without a listener, so unbind only needs to null the field.
        target.disBg = Utils.findRequiredViewAsType(source, R.id.dis_bg, "field 'disBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverTabFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to the view hierarchy after its
        // views are torn down.
        target.imageLeft = null;
        target.refreshLayout = null;
        target.search = null;
        target.searchText = null;
        target.searchParent = null;
        target.imageRight = null;
        target.topBar = null;
        target.imageRight2 = null;
        target.imageSaoyisao = null;
        target.mBanner = null;
        target.new01 = null;
        target.new02 = null;
        target.new03 = null;
        target.new04 = null;
        target.new05 = null;
        target.new06 = null;
        target.disBg = null;

        // Each listener captures target, so it is removed from its view before the reference is
        // dropped.
        this.view2131231410.setOnClickListener(null);
        this.view2131231410 = null;
        this.view2131231246.setOnClickListener(null);
        this.view2131231246 = null;
        this.view2131231247.setOnClickListener(null);
        this.view2131231247 = null;
        this.view2131231248.setOnClickListener(null);
        this.view2131231248 = null;
        this.view2131231249.setOnClickListener(null);
        this.view2131231249 = null;
        this.view2131231250.setOnClickListener(null);
        this.view2131231250 = null;
        this.view2131231251.setOnClickListener(null);
        this.view2131231251 = null;
    }
}
