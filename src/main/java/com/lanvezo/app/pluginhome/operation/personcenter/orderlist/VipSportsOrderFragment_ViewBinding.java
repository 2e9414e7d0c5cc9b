/*
 * Copies three views from a fragment's inflated layout into its fields and clears them later. The
 * constructor looks up each view by id in the given source view. A missing id or a view of the
 * wrong type fails at once, and the error names the quoted field.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class VipSportsOrderFragment_ViewBinding implements Unbinder {
  private VipSportsOrderFragment target;

  @UiThread
  public VipSportsOrderFragment_ViewBinding(VipSportsOrderFragment target, View source) {
    // target is kept so that unbind can reach the same fragment later, and it is nulled there to
    // mark the binding as spent.
    this.target = target;

    target.llNoRecord = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'llNoRecord'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipSportsOrderFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoRecord = null;
    target.mRecyclerview = null;
    target.mRefreshLayout = null;
  }
}
