/*
 * Connects OttLoginActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and assigns it to the activity field. For the five
 * clickable views it also keeps a reference and installs a debounced listener that forwards to
 * OttLoginActivity.onClick. unbind reverses all of this.
 */
package com.lanvezo.app.pluginhome.operation.ott;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class OttLoginActivity_ViewBinding implements Unbinder {
  private OttLoginActivity target;

  private View closeClickView;
  private View avatarClickView;
  private View nameClickView;
  private View loginClickView;
  private View agreementClickView;

  /**
   * This uses the window's decor view as the lookup root, so the content view must already be set.
   */
  @UiThread
  public OttLoginActivity_ViewBinding(OttLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * so every listed id must exist.
   */
  @UiThread
  public OttLoginActivity_ViewBinding(final OttLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClick'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'nameView' and method 'onClick'");
    target.nameView = Utils.castView(view, R.id.name, "field 'nameView'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'loginView' and method 'onClick'");
    target.loginView = Utils.castView(view, R.id.login, "field 'loginView'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "field 'agreementView' and method 'onClick'");
    target.agreementView = Utils.castView(view, R.id.agreement, "field 'agreementView'", TextView.class);
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loginStatusView is bound without a click listener, which is why it has no stored view
    // reference to clear in unbind.
    target.loginStatusView = Utils.findRequiredViewAsType(source, R.id.login_status, "field 'loginStatusView'", TextView.class);
  }

  /**
   * This may run only once: it nulls target first, so a second call throws. Clearing each stored
   * view's listener drops the anonymous listeners' hold on the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    OttLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.avatarView = null;
    target.nameView = null;
    target.loginView = null;
    target.agreementView = null;
    target.loginStatusView = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;
  }
}
