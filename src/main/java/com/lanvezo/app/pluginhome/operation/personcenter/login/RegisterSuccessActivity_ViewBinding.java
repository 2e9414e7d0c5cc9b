/*
 * Binds the views of a RegisterSuccessActivity to its fields and sends clicks on the avatar, the
 * save button and the nickname-edit view to the activity's onClick through debouncing listeners.
 * The constructor looks up each view by id under a root view, which is the window's decor view by
 * default, and fails if a required view is missing. unbind clears the fields and the listeners,
 * and it can succeed only once.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

public class RegisterSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private RegisterSuccessActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the avatar view.
   */
  private View view2131230774;

  private View view2131231388;

  private View view2131230971;

  @UiThread
  public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target) {
    // Uses the whole window as the search root, so this must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSuccessActivity_ViewBinding(final RegisterSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
    // Looked up as a plain View first so that the same instance can be cast into the field and
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
    view2131230774 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", Button.class);
    view2131231388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_nickname, "field 'mEditNickname' and method 'onClick'");
    target.mEditNickname = Utils.castView(view, R.id.edit_nickname, "field 'mEditNickname'", TextView.class);
    view2131230971 = view;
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
    RegisterSuccessActivity target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mSaveBtn = null;
    target.mEditNickname = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131231388.setOnClickListener(null);
    view2131231388 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
