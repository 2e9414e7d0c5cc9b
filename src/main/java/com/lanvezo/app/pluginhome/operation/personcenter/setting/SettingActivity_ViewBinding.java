/*
 * Connects SettingActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id in a source view, assigns it to the matching field on the activity, and
 * for the five clickable rows keeps the view and attaches a debouncing listener that forwards to
 * the activity's onClick. unbind reverses this by nulling every field and detaching those
 * listeners, and it can run only once per binding.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks the binding as cleared.
   */
  private SettingActivity target;

  /**
   * Views that got click listeners are kept so unbind can detach them after the activity's fields
   * are nulled.
   */
  private View rlSettingHelpView;

  private View rlSettingFeedbackView;

  private View rlSettingAboutView;

  private View settingServiceView;

  private View logoutBtnView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no source given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has the wrong type, so the layout
    // must contain every bound id.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CustomTitleView.class);
    target.wifiIcon = Utils.findRequiredViewAsType(source, R.id.wifi_icon_state, "field 'wifiIcon'", ImageView.class);
    target.wifiV = Utils.findRequiredViewAsType(source, R.id.wifi_v, "field 'wifiV'", RelativeLayout.class);
    target.notifyIcon = Utils.findRequiredViewAsType(source, R.id.notify_icon_state, "field 'notifyIcon'", ImageView.class);
    target.notifyV = Utils.findRequiredViewAsType(source, R.id.notify_v, "field 'notifyV'", RelativeLayout.class);
    target.pushIcon = Utils.findRequiredViewAsType(source, R.id.push_icon_state, "field 'pushIcon'", ImageView.class);
    target.pushV = Utils.findRequiredViewAsType(source, R.id.push_v, "field 'pushV'", RelativeLayout.class);
    target.cacheText = Utils.findRequiredViewAsType(source, R.id.cache_text, "field 'cacheText'", TextView.class);
    target.cleanV = Utils.findRequiredViewAsType(source, R.id.clean_v, "field 'cleanV'", RelativeLayout.class);
    // Clickable rows are found as plain views first, then cast for the field, so the same view can
    // be stored for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_setting_help, "field 'rlSettingHelp' and method 'onClick'");
    target.rlSettingHelp = Utils.castView(view, R.id.rl_setting_help, "field 'rlSettingHelp'", RelativeLayout.class);
    rlSettingHelpView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, which passes the
    // clicked view to the activity so its switch can branch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "field 'rlSettingFeedback' and method 'onClick'");
    target.rlSettingFeedback = Utils.castView(view, R.id.rl_setting_feedback, "field 'rlSettingFeedback'", RelativeLayout.class);
    rlSettingFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "field 'rlSettingAbout' and method 'onClick'");
    target.rlSettingAbout = Utils.castView(view, R.id.rl_setting_about, "field 'rlSettingAbout'", RelativeLayout.class);
    rlSettingAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_service, "field 'settingService' and method 'onClick'");
    target.settingService = Utils.castView(view, R.id.setting_service, "field 'settingService'", RelativeLayout.class);
    settingServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields are bound by type only and get no listeners here.
    target.tvWoCachePhone = Utils.findRequiredViewAsType(source, R.id.tv_wo_cache_phone, "field 'tvWoCachePhone'", TextView.class);
    target.tvWoCacheAuth = Utils.findRequiredViewAsType(source, R.id.tv_wo_cache_auth, "field 'tvWoCacheAuth'", TextView.class);
    target.tvWoCacheClear = Utils.findRequiredViewAsType(source, R.id.tv_wo_cache_clear, "field 'tvWoCacheClear'", TextView.class);
    target.tvCsCachePhone = Utils.findRequiredViewAsType(source, R.id.tv_cs_cache_phone, "field 'tvCsCachePhone'", TextView.class);
    target.tvCsCacheAuth = Utils.findRequiredViewAsType(source, R.id.tv_cs_cache_auth, "field 'tvCsCacheAuth'", TextView.class);
    target.tvCsCacheClear = Utils.findRequiredViewAsType(source, R.id.tv_cs_cache_clear, "field 'tvCsCacheClear'", TextView.class);
    target.llUnicomDebug = Utils.findRequiredViewAsType(source, R.id.ll_unicom_debug, "field 'llUnicomDebug'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChannelDebug = Utils.findRequiredViewAsType(source, R.id.ll_channel_debug, "field 'llChannelDebug'", LinearLayout.class);
    target.tvChannelDebug = Utils.findRequiredViewAsType(source, R.id.tv_channel_debug, "field 'tvChannelDebug'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.wifiIcon = null;
    target.wifiV = null;
    target.notifyIcon = null;
    target.notifyV = null;
    target.pushIcon = null;
    target.pushV = null;
    target.cacheText = null;
    target.cleanV = null;
    target.rlSettingHelp = null;
    target.rlSettingFeedback = null;
    target.rlSettingAbout = null;
    target.settingService = null;
    target.tvWoCachePhone = null;
    target.tvWoCacheAuth = null;
    target.tvWoCacheClear = null;
    target.tvCsCachePhone = null;
    target.tvCsCacheAuth = null;
    target.tvCsCacheClear = null;
    target.llUnicomDebug = null;
    target.logoutBtn = null;
    target.llChannelDebug = null;
    target.tvChannelDebug = null;

    // Listeners are removed so the views no longer hold references to the activity through these
    // callbacks.
    rlSettingHelpView.setOnClickListener(null);
    rlSettingHelpView = null;
    rlSettingFeedbackView.setOnClickListener(null);
    rlSettingFeedbackView = null;
    rlSettingAboutView.setOnClickListener(null);
    rlSettingAboutView = null;
    settingServiceView.setOnClickListener(null);
    settingServiceView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
  }
}
