/*
 * Fills the seven view fields of a play-history row holder from the row's item view, using
 * required lookups that throw when an id is missing or has the wrong class. unbind() nulls them
 * again. There is only a two-argument constructor, so the caller passes the item view explicitly,
 * and no listeners are attached.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

/**
 * Binds the seven ViewHolder fields of a play-history row from its item view.
 */
public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(). That method uses the null value to reject a second call.
   */
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The item layout must contain every one of these seven ids with a compatible view class, or
    // construction throws.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mRadioImg = Utils.findRequiredViewAsType(source, R.id.radio_img, "field 'mRadioImg'", ImageView.class);
    target.mIconFlag = Utils.findRequiredViewAsType(source, R.id.iconFlag, "field 'mIconFlag'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
    target.mLength = Utils.findRequiredViewAsType(source, R.id.radio_length, "field 'mLength'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // The first unbind() clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mRadioImg = null;
    target.mIconFlag = null;
    target.mTvTitle = null;
    target.mTvSource = null;
    target.mLength = null;
    target.mCheckBox = null;
  }
}
