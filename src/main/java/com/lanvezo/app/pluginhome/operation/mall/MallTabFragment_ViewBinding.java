/*
 * Connects MallTabFragment's annotated fields to views found by id under source. Each lookup
 * throws with the field's name if the view is missing or of another type. The constructor also
 * puts a debounced click listener on the search container that forwards to the fragment's onClick.
 * unbind reverses all of this once: it nulls every field and removes that listener, and it throws
 * if called again.
 */
package com.lanvezo.app.pluginhome.operation.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MallTabFragment_ViewBinding implements Unbinder {
    private MallTabFragment target;

    /**
     * Keeps the search container so unbind can remove the click listener set on it.
     */
    private View view2131231410;

    @UiThread
    public MallTabFragment_ViewBinding(final MallTabFragment target, View source) {
        this.target = target;

        View view;
        target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.search_parent, "field 'searchParent' and method 'onClick'");
        target.searchParent = Utils.castView(view, R.id.search_parent, "field 'searchParent'", FrameLayout.class);
        view2131231410 = view;
        // The debouncing listener ignores a click that arrives while the previous one is still
        // being handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topBar'", TabTitleView.class);
        target.imageRight2 = Utils.findRequiredViewAsType(source, R.id.image_right2, "field 'imageRight2'", ImageView.class);
        target.imageSaoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'imageSaoyisao'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MallTabFragment target = this.target;
        // Clearing target first makes a second unbind fail at once rather than touch fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageLeft = null;
        target.refreshLayout = null;
        target.search = null;
        target.searchText = null;
        target.searchParent = null;
        target.imageRight = null;
        target.topBar = null;
        target.imageRight2 = null;
        target.imageSaoyisao = null;
        target.mWebView = null;

        view2131231410.setOnClickListener(null);
        view2131231410 = null;
    }
}
