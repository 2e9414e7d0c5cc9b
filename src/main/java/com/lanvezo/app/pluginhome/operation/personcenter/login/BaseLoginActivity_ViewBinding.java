/*
 * Connects BaseLoginActivity to its layout: the constructor finds each view by id under a root
 * view, casts it and stores it in the activity's protected fields, and gives the four eye icons
 * click listeners that forward to the activity's onClick. unbind reverses this by clearing every
 * field and listener, and it can succeed only once. ButterKnife.bind(this) in the activity's
 * onCreate creates this binding, so the layout must already be set by then.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which uses it both to reach the fields and as the marker that bindings
   * still exist.
   */
  private BaseLoginActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners directly without
   * going through the target's fields.
   */
  private View showpwdNewClickView;

  private View showpwdOldClickView;

  private View showpwdClickView;

  private View showpwd1ClickView;

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
    // Searches from the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLoginActivity_ViewBinding(final BaseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
    target.mIvRegisterPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_register_phone_icon, "field 'mIvRegisterPhoneIcon'", ImageView.class);
    target.mPhonenumberEdit = Utils.findRequiredViewAsType(source, R.id.phonenumber_edit, "field 'mPhonenumberEdit'", EditText.class);
    target.mIvRegisterSecretIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_register_secret_icon2, "field 'mIvRegisterSecretIcon2'", ImageView.class);
    target.mNewPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'mNewPwdEdit'", EditText.class);
    // A view with a click handler is first found as a plain View, so one reference can take the
    // listener and be kept for unbind; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_showpwd_new, "field 'mIvShowpwdNew' and method 'onClick'");
    target.mIvShowpwdNew = Utils.castView(view, R.id.iv_showpwd_new, "field 'mIvShowpwdNew'", ImageView.class);
    showpwdNewClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap toggles a password field only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so the activity's switch on its id picks the matching password
        // field.
        target.onClick(p0);
      }
    });
    target.mIvRegisterSecretIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_register_secret_icon3, "field 'mIvRegisterSecretIcon3'", ImageView.class);
    target.mPwdEditOld = Utils.findRequiredViewAsType(source, R.id.pwd_edit_old, "field 'mPwdEditOld'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_showpwd_old, "field 'mIvShowpwdOld' and method 'onClick'");
    target.mIvShowpwdOld = Utils.castView(view, R.id.iv_showpwd_old, "field 'mIvShowpwdOld'", ImageView.class);
    showpwdOldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvRegisterSecretIcon = Utils.findRequiredViewAsType(source, R.id.iv_register_secret_icon, "field 'mIvRegisterSecretIcon'", ImageView.class);
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'mPwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'mIvShowpwd' and method 'onClick'");
    target.mIvShowpwd = Utils.castView(view, R.id.iv_showpwd, "field 'mIvShowpwd'", ImageView.class);
    showpwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvBindCodeIcon = Utils.findRequiredViewAsType(source, R.id.iv_bind_code_icon, "field 'mIvBindCodeIcon'", ImageView.class);
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEdit'", EditText.class);
    // No listener is set for the get-code text here; the activity attaches its own in onCreate.
    target.mTvGetcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'mTvGetcode'", TextView.class);
    target.mIvRegisterSecretIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_register_secret_icon1, "field 'mIvRegisterSecretIcon1'", ImageView.class);
    target.mNew1PwdEdit = Utils.findRequiredViewAsType(source, R.id.new1_pwd_edit, "field 'mNew1PwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_showpwd1, "field 'mIvShowpwd1' and method 'onClick'");
    target.mIvShowpwd1 = Utils.castView(view, R.id.iv_showpwd1, "field 'mIvShowpwd1'", ImageView.class);
    showpwd1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The containers and the agreement text are bound without handlers; the activity and its
    // subclasses decide how to use them.
    target.mBaseBtn = Utils.findRequiredViewAsType(source, R.id.base_login_btn, "field 'mBaseBtn'", Button.class);
    target.mBaseLoginPhoneRl = Utils.findRequiredViewAsType(source, R.id.base_login_phone_rl, "field 'mBaseLoginPhoneRl'", FrameLayout.class);
    target.mBaseLoginNewpwRl = Utils.findRequiredViewAsType(source, R.id.base_login_newpw_rl, "field 'mBaseLoginNewpwRl'", FrameLayout.class);
    target.mBaseLoginOldpwRl = Utils.findRequiredViewAsType(source, R.id.base_login_oldpw_rl, "field 'mBaseLoginOldpwRl'", FrameLayout.class);
    target.mBaseLoginPwRl = Utils.findRequiredViewAsType(source, R.id.base_login_pw_rl, "field 'mBaseLoginPwRl'", FrameLayout.class);
    target.mBaseLoginCodeRl = Utils.findRequiredViewAsType(source, R.id.base_login_code_rl, "field 'mBaseLoginCodeRl'", FrameLayout.class);
    target.mBaseLoginNewpw1Rl = Utils.findRequiredViewAsType(source, R.id.base_login_newpw1_rl, "field 'mBaseLoginNewpw1Rl'", FrameLayout.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreementText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginActivity target = this.target;
    // A second unbind finds target already null and throws, so it must be called once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mIvRegisterPhoneIcon = null;
    target.mPhonenumberEdit = null;
    target.mIvRegisterSecretIcon2 = null;
    target.mNewPwdEdit = null;
    target.mIvShowpwdNew = null;
    target.mIvRegisterSecretIcon3 = null;
    target.mPwdEditOld = null;
    target.mIvShowpwdOld = null;
    target.mIvRegisterSecretIcon = null;
    target.mPwdEdit = null;
    target.mIvShowpwd = null;
    target.mIvBindCodeIcon = null;
    target.mCodeEdit = null;
    target.mTvGetcode = null;
    target.mIvRegisterSecretIcon1 = null;
    target.mNew1PwdEdit = null;
    target.mIvShowpwd1 = null;
    target.mBaseBtn = null;
    target.mBaseLoginPhoneRl = null;
    target.mBaseLoginNewpwRl = null;
    target.mBaseLoginOldpwRl = null;
    target.mBaseLoginPwRl = null;
    target.mBaseLoginCodeRl = null;
    target.mBaseLoginNewpw1Rl = null;
    target.agreementText = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // captured activity.
    showpwdNewClickView.setOnClickListener(null);
    showpwdNewClickView = null;
    showpwdOldClickView.setOnClickListener(null);
    showpwdOldClickView = null;
    showpwdClickView.setOnClickListener(null);
    showpwdClickView = null;
    showpwd1ClickView.setOnClickListener(null);
    showpwd1ClickView = null;
  }
}
