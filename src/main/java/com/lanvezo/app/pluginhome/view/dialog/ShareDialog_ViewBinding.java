/*
 * Binds the four share rows of a ShareDialog and forwards their clicks, then undoes both. The
 * constructor looks up each row by id under a root view and stores it in the dialog's field. It
 * also keeps its own reference to each row and attaches a ButterKnife debouncing listener that
 * calls the dialog's onClick with the clicked view. unbind clears the dialog's fields, then uses
 * the kept references to detach the listeners.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * Kept apart from the dialog's fields so that unbind can still reach each view to remove its
   * listener after those fields are cleared.
   */
  private View qqShareFriendsView;
  private View qqShareZoneView;
  private View wxShareFriendsView;
  private View wxShareZoneView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's layout must already be in
    // the window for the lookups to find the rows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and this text names the field and
    // method in that error; castView likewise checks that the row is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_qq_share_friends, "field 'llQqShareFriends' and method 'onClick'");
    target.llQqShareFriends = Utils.castView(view, R.id.ll_qq_share_friends, "field 'llQqShareFriends'", LinearLayout.class);
    qqShareFriendsView = view;
    // Each of the four rows gets its own listener, and all of them call the same onClick, which
    // tells the rows apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_share_zone, "field 'llQqShareZone' and method 'onClick'");
    target.llQqShareZone = Utils.castView(view, R.id.ll_qq_share_zone, "field 'llQqShareZone'", LinearLayout.class);
    qqShareZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_share_friends, "field 'llWxShareFriends' and method 'onClick'");
    target.llWxShareFriends = Utils.castView(view, R.id.ll_wx_share_friends, "field 'llWxShareFriends'", LinearLayout.class);
    wxShareFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_share_zone, "field 'llWxShareZone' and method 'onClick'");
    target.llWxShareZone = Utils.castView(view, R.id.ll_wx_share_zone, "field 'llWxShareZone'", LinearLayout.class);
    wxShareZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQqShareFriends = null;
    target.llQqShareZone = null;
    target.llWxShareFriends = null;
    target.llWxShareZone = null;

    qqShareFriendsView.setOnClickListener(null);
    qqShareFriendsView = null;
    qqShareZoneView.setOnClickListener(null);
    qqShareZoneView = null;
    wxShareFriendsView.setOnClickListener(null);
    wxShareFriendsView = null;
    wxShareZoneView.setOnClickListener(null);
    wxShareZoneView = null;
  }
}
