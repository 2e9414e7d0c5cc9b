/*
 * Fills the seven annotated view fields of a MemberActivity from a root view and clears them again
 * on unbind. No click listeners are involved, so only field references are tracked.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTransparentTitleView;
import com.lanvezo.app.pluginhome.view.tablayout.OrderListTabLayout;
import com.lanvezo.app.pluginhome.view.viewpager.ViewPagerCompat;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws through ButterKnife's Utils if the id is missing or the view has another
   * class, and the message names the field.
   */
  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target, View source) {
    this.target = target;

    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", ImageView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CustomTransparentTitleView.class);
    target.avater = Utils.findRequiredViewAsType(source, R.id.avater, "field 'avater'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.vipStatus = Utils.findRequiredViewAsType(source, R.id.vip_status, "field 'vipStatus'", TextView.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabStrip'", OrderListTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity's view fields are null, so code that uses them after unbind fails
    // with a NullPointerException.
    target.headerBg = null;
    target.topBar = null;
    target.avater = null;
    target.userName = null;
    target.vipStatus = null;
    target.tabStrip = null;
    target.viewPager = null;
  }
}
