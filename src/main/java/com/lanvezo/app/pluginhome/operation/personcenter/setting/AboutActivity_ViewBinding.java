/*
 * Connects AboutActivity's annotated fields to views in its window and routes taps on the check
 * button to its onClick method. The constructor looks up and casts each view, and it keeps the
 * button so that unbind can detach the listener after nulling the fields.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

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
import com.lanvezo.app.pluginhome.view.CustomTransparentTitleView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Holds the button view only so that unbind can remove its click listener; the name is kept as
   * it is.
   */
  private View view2131230806;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no source given, lookups search the activity window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.checkLog = Utils.findRequiredViewAsType(source, R.id.check_log, "field 'checkLog'", ImageView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CustomTransparentTitleView.class);
    // The view is fetched uncast first because the same instance is also needed to attach the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.btnCheckUpdate, "field 'btnCheckUpdate' and method 'onClick'");
    target.btnCheckUpdate = Utils.castView(view, R.id.btnCheckUpdate, "field 'btnCheckUpdate'", Button.class);
    view2131230806 = view;
    // ButterKnife's debouncing listener drops repeat taps that arrive before the next frame, so a
    // quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.rightsTxt = Utils.findRequiredViewAsType(source, R.id.rightsTxt, "field 'rightsTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.checkLog = null;
    target.topBar = null;
    target.btnCheckUpdate = null;
    target.version = null;
    target.rightsTxt = null;

    // Clearing the listener stops the button from keeping a reference to the activity through the
    // anonymous class.
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
  }
}
