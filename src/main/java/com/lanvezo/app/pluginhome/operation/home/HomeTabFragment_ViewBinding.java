/*
 * Fills the view fields of HomeTabFragment from a root view by id, and clears them again on
 * unbind. Each lookup is required: a missing id, or a view of another type, throws at bind time
 * with the field's name in the message. Unbinding works once; the target reference is dropped
 * before the fields are cleared, so a second call throws instead of clearing again.
 */
package com.lanvezo.app.pluginhome.operation.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds the views of HomeTabFragment by id (ButterKnife's generated form, written by hand).
 */
public class HomeTabFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here marks the bindings as already
     * cleared.
     */
    private HomeTabFragment target;

    @UiThread
    public HomeTabFragment_ViewBinding(final HomeTabFragment target, View source) {
        this.target = target;

        // Each lookup stands alone, so their order does not matter; a new bound field needs one
        // line here and a matching null assignment in unbind.
        target.imageSaoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'imageSaoyisao'", ImageView.class);
        target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
        target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
        target.imageRight2 = Utils.findRequiredViewAsType(source, R.id.image_right2, "field 'imageRight2'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topBar'", TabTitleView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", View.class);
        target.searchParent = Utils.findRequiredViewAsType(source, R.id.search_parent, "field 'searchParent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTabFragment target = this.target;
        // Read into a local first, so the fields can still be cleared after this.target is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping its old views once they are gone;
        // every field set in the constructor, eleven in all, is cleared here.
        target.imageSaoyisao = null;
        target.imageLeft = null;
        target.imageRight = null;
        target.imageRight2 = null;
        target.search = null;
        target.searchText = null;
        target.topBar = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.noContentView = null;
        target.searchParent = null;
    }
}
