/*
 * Connects BindTvBoxActivity's annotated fields and its onClick handler to views in the inflated
 * layout, then undoes those links in unbind. Both clickable views get a debounced listener that
 * forwards to target.onClick, so clicks on the image and on the unbind button meet in one switch.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class BindTvBoxActivity_ViewBinding implements Unbinder {
    private BindTvBoxActivity target;

    /**
     * These keep the two clickable views so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View view2131231059;
    private View view2131231651;

    @UiThread
    public BindTvBoxActivity_ViewBinding(BindTvBoxActivity target) {
        // Uses the activity's decor view as the root, so every bound id must be present somewhere
        // in its window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindTvBoxActivity_ViewBinding(final BindTvBoxActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
        view = Utils.findRequiredView(source, R.id.image_box_status, "field 'imageBoxStatus' and method 'onClick'");
        target.imageBoxStatus = Utils.castView(view, R.id.image_box_status, "field 'imageBoxStatus'", ImageView.class);
        view2131231059 = view;
        // The debounced listener drops a second click that arrives while the first is still being
        // handled, so a quick double tap opens one scanner or one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textBoxStatus = Utils.findRequiredViewAsType(source, R.id.text_box_status, "field 'textBoxStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unbind_tv_box, "field 'unbindTvBox' and method 'onClick'");
        target.unbindTvBox = Utils.castView(view, R.id.unbind_tv_box, "field 'unbindTvBox'", Button.class);
        view2131231651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textBoxStatusLine2 = Utils.findRequiredViewAsType(source, R.id.text_box_status_line2, "field 'textBoxStatusLine2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindTvBoxActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.imageBoxStatus = null;
        target.textBoxStatus = null;
        target.unbindTvBox = null;
        target.textBoxStatusLine2 = null;

        // Removing the listeners stops them from holding the activity after unbinding.
        view2131231059.setOnClickListener(null);
        view2131231059 = null;
        view2131231651.setOnClickListener(null);
        view2131231651 = null;
    }
}
