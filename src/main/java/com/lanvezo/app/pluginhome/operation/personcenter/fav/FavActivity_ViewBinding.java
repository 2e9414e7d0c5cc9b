/*
 * Eleven views are found from the source and assigned to the activity's fields. A single
 * debouncing listener instance is attached to the left image, the right button and the two dialog
 * buttons. The untyped references to those four views are kept only so that unbind() can detach
 * that listener.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.fav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

/**
 * Binds the views of a FavActivity layout to its fields and routes four views' taps to onClick;
 * unbind() undoes both.
 */
public class FavActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). A null value marks the binding as already released.
   */
  private FavActivity target;

  /**
   * This and the next three fields are the untyped views that carry the shared listener. They are
   * used only by unbind().
   */
  private View viewButtonRight;

  private View viewImageLeft;

  private View viewDlgBtnCancel;

  private View viewDlgBtnOk;

  @UiThread
  public FavActivity_ViewBinding(FavActivity target) {
    // Binding against the decor view throws in the required lookups if the activity's content view
    // has not been set yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavActivity_ViewBinding(final FavActivity target, View source) {
    this.target = target;

    // One listener instance serves all four clickable views, so onClick has to distinguish them by
    // view id.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // view is reused for each clickable lookup: found as a plain View, cast into the typed field,
    // stored in its untyped field, then given the listener.
    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
    target.mRecyclerviewFav = Utils.findRequiredViewAsType(source, R.id.recyclerview_fav, "field 'mRecyclerviewFav'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_left, "field 'mImageLeft' and method 'onClick'");
    target.mImageLeft = Utils.castView(view, R.id.image_left, "field 'mImageLeft'", ImageView.class);
    viewImageLeft = view;
    view.setOnClickListener(onClick);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_right, "field 'mButtonRight' and method 'onClick'");
    target.mButtonRight = Utils.castView(view, R.id.button_right, "field 'mButtonRight'", Button.class);
    viewButtonRight = view;
    view.setOnClickListener(onClick);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.fav_bottom, "field 'mBottom'", FrameLayout.class);
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.mFavNoContent = Utils.findRequiredView(source, R.id.fav_no_content, "field 'mFavNoContent'");
    target.mVipHintLayout = Utils.findRequiredViewAsType(source, R.id.vip_hint_layout, "field 'mVipHintLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dlg_btn_cancel, "field 'mDlgBtnCancel' and method 'onClick'");
    target.mDlgBtnCancel = Utils.castView(view, R.id.dlg_btn_cancel, "field 'mDlgBtnCancel'", TextView.class);
    viewDlgBtnCancel = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.dlg_btn_ok, "field 'mDlgBtnOk' and method 'onClick'");
    target.mDlgBtnOk = Utils.castView(view, R.id.dlg_btn_ok, "field 'mDlgBtnOk'", TextView.class);
    viewDlgBtnOk = view;
    view.setOnClickListener(onClick);
    // mBtnVip gets no listener here, so its taps are not routed through onClick.
    target.mBtnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'mBtnVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavActivity target = this.target;
    // A second unbind() finds target null and throws here, before it would reach the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerviewFav = null;
    target.mImageLeft = null;
    target.mTitle = null;
    target.mButtonRight = null;
    target.mBottom = null;
    target.mFavNoContent = null;
    target.mVipHintLayout = null;
    target.mDlgBtnCancel = null;
    target.mDlgBtnOk = null;
    target.mBtnVip = null;

    // Detaching the shared listener drops the reference to the activity that each view held
    // through it.
    viewButtonRight.setOnClickListener(null);
    viewButtonRight = null;
    viewImageLeft.setOnClickListener(null);
    viewImageLeft = null;
    viewDlgBtnCancel.setOnClickListener(null);
    viewDlgBtnCancel = null;
    viewDlgBtnOk.setOnClickListener(null);
    viewDlgBtnOk = null;
  }
}
