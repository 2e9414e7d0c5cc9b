/*
 * Butter Knife view binding for HomeGuideActivity. The constructor looks up its three views in the
 * given root (the window's decor view by default) and assigns them to the activity's fields.
 * unbind() later clears them.
 */
package com.lanvezo.app.pluginhome.operation.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class HomeGuideActivity_ViewBinding implements Unbinder {
  private HomeGuideActivity target;

  @UiThread
  public HomeGuideActivity_ViewBinding(HomeGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeGuideActivity_ViewBinding(HomeGuideActivity target, View source) {
    this.target = target;

    target.clingSetting = Utils.findRequiredViewAsType(source, R.id.cling_setting, "field 'clingSetting'", ImageView.class);
    target.clingHome = Utils.findRequiredViewAsType(source, R.id.cling_home, "field 'clingHome'", ImageView.class);
    target.clingButton = Utils.findRequiredViewAsType(source, R.id.cling_button, "field 'clingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuideActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clingSetting = null;
    target.clingHome = null;
    target.clingButton = null;
  }
}
