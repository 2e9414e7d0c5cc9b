/*
 * Binds the views of a VideoOrderFragment's layout into its fields and sends clicks on four text
 * views to the fragment's single onClick method. unbind undoes all of it. The constructor looks up
 * each view by id in the given source and fails if a required view is missing or has the wrong
 * type. It also keeps its own references to the clickable views, so unbind can still remove their
 * listeners after it has nulled the fragment's fields.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class VideoOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the binding as already
   * released.
   */
  private VideoOrderFragment target;

  /**
   * Held separately from the fragment's field, because unbind nulls that field before it removes
   * this view's click listener.
   */
  private View mDuihuanView;

  private View mDuihuan1View;

  private View mVipAgreementView;

  private View mVipConfirmView;

  @UiThread
  public VideoOrderFragment_ViewBinding(final VideoOrderFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.duihuan, "field 'mDuihuan' and method 'onClick'");
    target.mDuihuan = Utils.castView(view, R.id.duihuan, "field 'mDuihuan'", TextView.class);
    mDuihuanView = view;
    // Each clickable view gets its own Butter Knife debouncing listener, but all four call the
    // same target.onClick, so that method has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_content_view = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'no_content_view'", FrameLayout.class);
    target.content_view = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'content_view'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.duihuan1, "field 'mDuihuan1' and method 'onClick'");
    target.mDuihuan1 = Utils.castView(view, R.id.duihuan1, "field 'mDuihuan1'", TextView.class);
    mDuihuan1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_agreement, "field 'mVipAgreement' and method 'onClick'");
    target.mVipAgreement = Utils.castView(view, R.id.vip_agreement, "field 'mVipAgreement'", TextView.class);
    mVipAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_confirm, "field 'mVipConfirm' and method 'onClick'");
    target.mVipConfirm = Utils.castView(view, R.id.vip_confirm, "field 'mVipConfirm'", TextView.class);
    mVipConfirmView = view;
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
    VideoOrderFragment target = this.target;
    // A second unbind throws here instead of running again, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mDuihuan = null;
    target.no_content_view = null;
    target.content_view = null;
    target.mDuihuan1 = null;
    target.mVipAgreement = null;
    target.mVipConfirm = null;

    // Removing the listeners means these views no longer hold the fragment through the anonymous
    // listener classes.
    mDuihuanView.setOnClickListener(null);
    mDuihuanView = null;
    mDuihuan1View.setOnClickListener(null);
    mDuihuan1View = null;
    mVipAgreementView.setOnClickListener(null);
    mVipAgreementView = null;
    mVipConfirmView.setOnClickListener(null);
    mVipConfirmView = null;
  }
}
