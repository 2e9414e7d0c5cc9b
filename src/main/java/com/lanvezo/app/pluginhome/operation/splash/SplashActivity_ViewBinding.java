/*
 * Fills the three view fields that SplashActivity marks with @BindView by looking each one up by
 * id under a root view. The one-argument constructor uses the window's decor view as that root.
 * unbind nulls the same fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.lanvezo.app.pluginhome.operation.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // description string names the field in that error.
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.adImageView, "field 'adImageView'", ImageView.class);
        target.adTimeTxt = Utils.findRequiredViewAsType(source, R.id.ad_time_textview, "field 'adTimeTxt'", TextView.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adImageView = null;
        target.adTimeTxt = null;
        target.layoutAd = null;
    }
}
