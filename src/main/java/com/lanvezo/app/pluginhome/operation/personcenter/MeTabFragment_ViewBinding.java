/*
 * Connects a MeTabFragment to its layout by looking up each field's view in the given root and
 * casting it to the declared type. Nine views also get a click listener, and every listener
 * forwards the clicked view to the fragment's single onClick(View), which must tell them apart
 * itself. The constructor does all lookups and wiring at once. unbind reverses this by clearing
 * the fragment's fields and detaching every listener, and it may run only once per binding.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class MeTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MeTabFragment target;

  /**
   * Each view field below keeps a view that received a click listener, so unbind can remove that
   * listener later.
   */
  private View view2131231656;

  private View view2131231208;

  private View view2131231602;

  private View view2131231179;

  private View view2131231442;

  private View view2131231047;

  private View view2131231386;

  private View view2131231439;

  private View view2131231751;

  @UiThread
  public MeTabFragment_ViewBinding(final MeTabFragment target, View source) {
    this.target = target;

    View view;
    target.headBg = Utils.findRequiredViewAsType(source, R.id.head_bg, "field 'headBg'", ImageView.class);
    // A view that is both a field and a click target is found once, then cast, so the same
    // instance is stored in the fragment and kept for unbind.
    view = Utils.findRequiredView(source, R.id.user_avater, "field 'userAvater' and method 'onClick'");
    target.userAvater = Utils.castView(view, R.id.user_avater, "field 'userAvater'", ImageView.class);
    view2131231656 = view;
    // The debouncing listener drops repeat clicks that land before ButterKnife re-enables clicks,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivMeVip = Utils.findRequiredViewAsType(source, R.id.iv_me_vip, "field 'ivMeVip'", ImageView.class);
    target.tvMeVip = Utils.findRequiredViewAsType(source, R.id.tv_me_vip, "field 'tvMeVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip_open, "field 'llVipOpen' and method 'onClick'");
    target.llVipOpen = Utils.castView(view, R.id.ll_vip_open, "field 'llVipOpen'", LinearLayout.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vLine is kept as a plain View, so no cast or type check happens for it.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    view = Utils.findRequiredView(source, R.id.tv_info_edit, "field 'tvInfoEdit' and method 'onClick'");
    target.tvInfoEdit = Utils.castView(view, R.id.tv_info_edit, "field 'tvInfoEdit'", TextView.class);
    view2131231602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMeLoginFlag = Utils.findRequiredViewAsType(source, R.id.ll_me_login_flag, "field 'llMeLoginFlag'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lishi, "field 'lishi' and method 'onClick'");
    target.lishi = Utils.castView(view, R.id.lishi, "field 'lishi'", ImageView.class);
    view2131231179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shouchang, "field 'shouchang' and method 'onClick'");
    target.shouchang = Utils.castView(view, R.id.shouchang, "field 'shouchang'", ImageView.class);
    view2131231442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huiyuan, "field 'huiyuan' and method 'onClick'");
    target.huiyuan = Utils.castView(view, R.id.huiyuan, "field 'huiyuan'", ImageView.class);
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sannong, "field 'sannong' and method 'onClick'");
    target.sannong = Utils.castView(view, R.id.sannong, "field 'sannong'", ImageView.class);
    view2131231386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shezhi, "field 'shezhi' and method 'onClick'");
    target.shezhi = Utils.castView(view, R.id.shezhi, "field 'shezhi'", ImageView.class);
    view2131231439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollViewRoot = Utils.findRequiredViewAsType(source, R.id.scroll_view_root, "field 'scrollViewRoot'", ScrollView.class);
    // This view gets a click listener but no fragment field, so its description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.zhengwu, "method 'onClick'");
    view2131231751 = view;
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
    MeTabFragment target = this.target;
    // A second call throws here, because the first one set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any use of these fields shows up as a NullPointerException.
    target.headBg = null;
    target.userAvater = null;
    target.tvNickname = null;
    target.ivMeVip = null;
    target.tvMeVip = null;
    target.llVipOpen = null;
    target.vLine = null;
    target.tvInfoEdit = null;
    target.llMeLoginFlag = null;
    target.head = null;
    target.lishi = null;
    target.shouchang = null;
    target.huiyuan = null;
    target.sannong = null;
    target.shezhi = null;
    target.scrollViewRoot = null;

    // Each anonymous listener holds the fragment as target, so leaving it on a view would keep the
    // fragment reachable through its old views.
    view2131231656.setOnClickListener(null);
    view2131231656 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231602.setOnClickListener(null);
    view2131231602 = null;
    view2131231179.setOnClickListener(null);
    view2131231179 = null;
    view2131231442.setOnClickListener(null);
    view2131231442 = null;
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231386.setOnClickListener(null);
    view2131231386 = null;
    view2131231439.setOnClickListener(null);
    view2131231439 = null;
    view2131231751.setOnClickListener(null);
    view2131231751 = null;
  }
}
