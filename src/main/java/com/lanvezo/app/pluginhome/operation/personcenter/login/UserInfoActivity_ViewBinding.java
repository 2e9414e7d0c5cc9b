/*
 * Connects UserInfoActivity to its layout. It looks up fourteen fields by id and wires nine click
 * targets, seven of which are also fields, each with its own debouncing listener that forwards to
 * the activity's single onClick. The order list row and the save button have no field, so the
 * activity sees them only as onClick arguments. unbind() nulls the fields, then detaches and drops
 * the nine stored click views, and it may be called once.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

/**
 * Wires UserInfoActivity's annotated fields and click handlers to the views in its layout
 * (written by hand, in the style of the generated bindings).
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(). unbind() relies on this to reject a second call.
   */
  private UserInfoActivity target;
  /**
   * Untyped views of the nine click targets, stored so that unbind() can clear their listeners.
   * The order list and save views are referenced only here.
   */
  private View userinfoHeadView;
  private View userinfoSexRlView;
  private View userinfoBirthdayRlView;
  private View userinfoVipRlView;
  private View userinfoAddressRlView;
  private View userinfoPasswordRlView;
  private View userinfoPhoneView;
  private View userinfoOrderlistRlView;
  private View saveBtnView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The required lookups throw if the decor view does not contain the activity's layout yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // view is reused as the scratch reference for each click target: required lookup, optional
    // cast into the typed field, store in the untyped field, then attach the listener.
    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_head, "field 'mUserinfoHead' and method 'onClick'");
    target.mUserinfoHead = Utils.castView(view, R.id.userinfo_head, "field 'mUserinfoHead'", ImageView.class);
    userinfoHeadView = view;
    // Every click target gets a separate listener instance, but all of them call the same
    // target.onClick, which must switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name EditText and its row mUserinfoNameRl get no listener, unlike the sex and birthday
    // rows that follow.
    target.mUserinfoName = Utils.findRequiredViewAsType(source, R.id.userinfo_name, "field 'mUserinfoName'", EditText.class);
    target.mUserinfoNameRl = Utils.findRequiredViewAsType(source, R.id.userinfo_name_rl, "field 'mUserinfoNameRl'", RelativeLayout.class);
    target.mUserinfoSex = Utils.findRequiredViewAsType(source, R.id.userinfo_sex, "field 'mUserinfoSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_sex_rl, "field 'mUserinfoSexRl' and method 'onClick'");
    target.mUserinfoSexRl = Utils.castView(view, R.id.userinfo_sex_rl, "field 'mUserinfoSexRl'", RelativeLayout.class);
    userinfoSexRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserinfoBirthday = Utils.findRequiredViewAsType(source, R.id.userinfo_birthday, "field 'mUserinfoBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_birthday_rl, "field 'mUserinfoBirthdayRl' and method 'onClick'");
    target.mUserinfoBirthdayRl = Utils.castView(view, R.id.userinfo_birthday_rl, "field 'mUserinfoBirthdayRl'", RelativeLayout.class);
    userinfoBirthdayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserinfoVipTag = Utils.findRequiredViewAsType(source, R.id.userinfo_vip_tag, "field 'mUserinfoVipTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_vip_rl, "field 'mUserinfoVipRl' and method 'onClick'");
    target.mUserinfoVipRl = Utils.castView(view, R.id.userinfo_vip_rl, "field 'mUserinfoVipRl'", RelativeLayout.class);
    userinfoVipRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_address_rl, "field 'mUserinfoAddressRl' and method 'onClick'");
    target.mUserinfoAddressRl = Utils.castView(view, R.id.userinfo_address_rl, "field 'mUserinfoAddressRl'", RelativeLayout.class);
    userinfoAddressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_password_rl, "field 'mUserinfoPasswordRl' and method 'onClick'");
    target.mUserinfoPasswordRl = Utils.castView(view, R.id.userinfo_password_rl, "field 'mUserinfoPasswordRl'", RelativeLayout.class);
    userinfoPasswordRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // For the phone entry, the listener goes on the userinfo_phone text view and not on its row,
    // so taps on the row outside that text view do not reach onClick.
    target.mUserinfoPhoneRl = Utils.findRequiredViewAsType(source, R.id.userinfo_phone_rl, "field 'mUserinfoPhoneRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.userinfo_phone, "field 'mUserinfoPhone' and method 'onClick'");
    target.mUserinfoPhone = Utils.castView(view, R.id.userinfo_phone, "field 'mUserinfoPhone'", TextView.class);
    userinfoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method because no field is bound to this view. The lookup
    // still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.userinfo_orderlist_rl, "method 'onClick'");
    userinfoOrderlistRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the order list row, the save button has no field, so the activity reaches it only
    // through onClick's view argument.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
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
    UserInfoActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second call throw here, rather
    // than failing later on the cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mUserinfoHead = null;
    target.mUserinfoName = null;
    target.mUserinfoNameRl = null;
    target.mUserinfoSex = null;
    target.mUserinfoSexRl = null;
    target.mUserinfoBirthday = null;
    target.mUserinfoBirthdayRl = null;
    target.mUserinfoVipTag = null;
    target.mUserinfoVipRl = null;
    target.mUserinfoAddressRl = null;
    target.mUserinfoPasswordRl = null;
    target.mUserinfoPhoneRl = null;
    target.mUserinfoPhone = null;

    // Each listener is removed before its view reference is dropped, breaking the view-to-activity
    // link held by the anonymous listener. This covers all nine stored views, including the two
    // that have no activity field.
    userinfoHeadView.setOnClickListener(null);
    userinfoHeadView = null;
    userinfoSexRlView.setOnClickListener(null);
    userinfoSexRlView = null;
    userinfoBirthdayRlView.setOnClickListener(null);
    userinfoBirthdayRlView = null;
    userinfoVipRlView.setOnClickListener(null);
    userinfoVipRlView = null;
    userinfoAddressRlView.setOnClickListener(null);
    userinfoAddressRlView = null;
    userinfoPasswordRlView.setOnClickListener(null);
    userinfoPasswordRlView = null;
    userinfoPhoneView.setOnClickListener(null);
    userinfoPhoneView = null;
    userinfoOrderlistRlView.setOnClickListener(null);
    userinfoOrderlistRlView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
