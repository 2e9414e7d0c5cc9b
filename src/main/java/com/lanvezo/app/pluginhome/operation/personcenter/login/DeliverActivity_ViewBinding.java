/*
 * Connects DeliverActivity's annotated fields to views in its layout and forwards clicks on the
 * area field and the save button to its onClick. The constructor looks each view up by id in the
 * given root, failing if a required view is missing or has the wrong type, and keeps the two
 * clickable views so that unbind() can detach their listeners. unbind() clears the activity's view
 * fields and those listeners, and may be called only once.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class DeliverActivity_ViewBinding implements Unbinder {
    private DeliverActivity target;

    private View deliverAreaView;
    private View saveBtnView;

    @UiThread
    public DeliverActivity_ViewBinding(DeliverActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeliverActivity_ViewBinding(final DeliverActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
        target.mDeliverName = Utils.findRequiredViewAsType(source, R.id.deliver_name, "field 'mDeliverName'", EditText.class);
        target.mDeliverPhone = Utils.findRequiredViewAsType(source, R.id.deliver_phone, "field 'mDeliverPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.deliver_area, "field 'mDeliverArea' and method 'onClick'");
        target.mDeliverArea = Utils.castView(view, R.id.deliver_area, "field 'mDeliverArea'", TextView.class);
        deliverAreaView = view;
        // The debouncing listener drops rapid repeated clicks before calling onClick with the
        // clicked view, which onClick then switches on by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mDeliverEmail = Utils.findRequiredViewAsType(source, R.id.deliver_email, "field 'mDeliverEmail'", EditText.class);
        target.mDeliverAddress = Utils.findRequiredViewAsType(source, R.id.deliver_address, "field 'mDeliverAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onClick'");
        target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliverActivity target = this.target;
        // target is cleared first so a second call is detected and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mDeliverName = null;
        target.mDeliverPhone = null;
        target.mDeliverArea = null;
        target.mDeliverEmail = null;
        target.mDeliverAddress = null;
        target.mSaveBtn = null;

        deliverAreaView.setOnClickListener(null);
        deliverAreaView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
