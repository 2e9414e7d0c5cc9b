/*
 * Wires a HistoryActivity to its layout. The constructor looks up each required view under a root
 * view and stores it in the activity's fields. Four of those views (left image, right button,
 * dialog cancel and dialog ok) get debounced click listeners that all forward to the activity's
 * single onClick. Those four views are also kept here so that unbind can detach their listeners.
 * unbind may run only once, and afterwards every bound field of the activity is null.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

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

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, and that null is how a second unbind is
   * detected.
   */
  private HistoryActivity target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners;
   * there is one per view that forwards to onClick.
   */
  private View view2131231067;

  private View view2131230857;

  private View view2131230956;

  private View view2131230957;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Binds against the window's decor view, so each id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent. A
    // layout missing any bound id therefore fails here, not later with a null field.
    view = Utils.findRequiredView(source, R.id.image_left, "field 'mImageLeft' and method 'onClick'");
    target.mImageLeft = Utils.castView(view, R.id.image_left, "field 'mImageLeft'", ImageView.class);
    view2131231067 = view;
    // The debounced listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not call onClick twice. The activity tells the four views apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_right, "field 'mButtonRight' and method 'onClick'");
    target.mButtonRight = Utils.castView(view, R.id.button_right, "field 'mButtonRight'", Button.class);
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTitleView.class);
    target.mRecyclerviewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerview_history, "field 'mRecyclerviewHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dlg_btn_cancel, "field 'mDlgBtnCancel' and method 'onClick'");
    target.mDlgBtnCancel = Utils.castView(view, R.id.dlg_btn_cancel, "field 'mDlgBtnCancel'", TextView.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_btn_ok, "field 'mDlgBtnOk' and method 'onClick'");
    target.mDlgBtnOk = Utils.castView(view, R.id.dlg_btn_ok, "field 'mDlgBtnOk'", TextView.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.history_bottom, "field 'mBottom'", FrameLayout.class);
    // Stored as a plain View, so no type check is applied to this one.
    target.mHistoryNoContent = Utils.findRequiredView(source, R.id.history_no_content, "field 'mHistoryNoContent'");
    target.mIvLoginClose = Utils.findRequiredViewAsType(source, R.id.iv_login_close, "field 'mIvLoginClose'", ImageView.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind fails here. Clearing target before anything else is what makes this check
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageLeft = null;
    target.mTitle = null;
    target.mButtonRight = null;
    target.mTopBar = null;
    target.mRecyclerviewHistory = null;
    target.mDlgBtnCancel = null;
    target.mDlgBtnOk = null;
    target.mBottom = null;
    target.mHistoryNoContent = null;
    target.mIvLoginClose = null;
    target.mLlLogin = null;

    // Listeners are removed because each anonymous listener holds the activity, which would
    // otherwise stay reachable from these views.
    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
  }
}
