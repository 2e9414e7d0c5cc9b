/*
 * Looks up the five row views of a product list item by id and stores them in the view holder's
 * fields, then clears them again in unbind. The constructor must run before the fields are read,
 * and unbind may be called only once.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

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
 * Holds the view holder whose fields it filled; unbind sets this to null.
 */
public class VideoOrderFragment$ProductListAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private VideoOrderFragment.ProductListAdapter.ProductViewHolder target;

  @UiThread
  public VideoOrderFragment$ProductListAdapter$ProductViewHolder_ViewBinding(VideoOrderFragment.ProductListAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when source has no view with that id or the
    // view is not of the requested class.
    target.ivVipAction = Utils.findRequiredViewAsType(source, R.id.iv_vip_action, "field 'ivVipAction'", RelativeLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productUnit = Utils.findRequiredViewAsType(source, R.id.product_unit, "field 'productUnit'", TextView.class);
    target.remmonIcom = Utils.findRequiredViewAsType(source, R.id.remmon_icon, "field 'remmonIcom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOrderFragment.ProductListAdapter.ProductViewHolder target = this.target;
    // A second unbind finds target already null and throws; clearing this.target before the fields
    // makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVipAction = null;
    target.productName = null;
    target.productPrice = null;
    target.productUnit = null;
    target.remmonIcom = null;
  }
}
