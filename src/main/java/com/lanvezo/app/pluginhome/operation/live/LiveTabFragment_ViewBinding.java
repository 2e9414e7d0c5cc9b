/*
 * Fills LiveTabFragment's view fields from a root view by id, and nulls them on unbind. Each
 * lookup is required: a missing id, or a view of another type, throws at bind time with the
 * field's name in the message. The R.id.image_right view is bound to the field imageTopRight.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.lanvezo.app.R;

/**
 * Binds the views of LiveTabFragment by id (ButterKnife's generated form, written by hand).
 */
public class LiveTabFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind then finds null and throws.
     */
    private LiveTabFragment target;

    @UiThread
    public LiveTabFragment_ViewBinding(final LiveTabFragment target, View source) {
        this.target = target;

        // A new bound field needs a lookup here and a null assignment in unbind; the same seven
        // fields appear in both places.
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
        target.searchParent = Utils.findRequiredViewAsType(source, R.id.search_parent, "field 'searchParent'", FrameLayout.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
        target.imageTopRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageTopRight'", ImageView.class);
        target.imageRight2 = Utils.findRequiredViewAsType(source, R.id.image_right2, "field 'imageRight2'", ImageView.class);
        target.imageSaoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'imageSaoyisao'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so the binding stops referring to the fragment even if
        // clearing the fields fails.
        this.target = null;

        // Dropping these references stops the fragment from holding its old views after they are
        // gone.
        target.search = null;
        target.searchText = null;
        target.searchParent = null;
        target.topView = null;
        target.imageTopRight = null;
        target.imageRight2 = null;
        target.imageSaoyisao = null;
    }
}
