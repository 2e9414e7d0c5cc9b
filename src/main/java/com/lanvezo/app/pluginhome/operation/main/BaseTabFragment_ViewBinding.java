/*
 * Connects BaseTabFragment's annotated fields to views found under a source view and routes the
 * four icon buttons to its onClick. The constructor fills every field and fails if a required view
 * is missing or has the wrong type. Each clickable view is also kept in its own field, so unbind
 * can later remove its listener. unbind clears those fields and the target's, and works once only,
 * because a second call throws.
 */
package com.lanvezo.app.pluginhome.operation.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class BaseTabFragment_ViewBinding implements Unbinder {
  private BaseTabFragment target;

  private View view2131231074;

  private View view2131231064;

  private View view2131231061;

  private View view2131231069;

  @UiThread
  public BaseTabFragment_ViewBinding(final BaseTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.logoItemSlash = Utils.findRequiredView(source, R.id.logo_item_slash, "field 'logoItemSlash'");
    target.textviewItem = Utils.findRequiredViewAsType(source, R.id.textview_item, "field 'textviewItem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_search, "field 'imageSearch' and method 'onClick'");
    target.imageSearch = Utils.castView(view, R.id.image_search, "field 'imageSearch'", ImageView.class);
    // Keeps the button so unbind can detach its listener after the target's fields are nulled.
    view2131231074 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_history, "field 'imageHistory' and method 'onClick'");
    target.imageHistory = Utils.castView(view, R.id.image_history, "field 'imageHistory'", ImageView.class);
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_download, "field 'imageDownload' and method 'onClick'");
    target.imageDownload = Utils.castView(view, R.id.image_download, "field 'imageDownload'", ImageView.class);
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_more, "field 'imageMore' and method 'onClick'");
    target.imageMore = Utils.castView(view, R.id.image_more, "field 'imageMore'", ImageView.class);
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", FrameLayout.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTabFragment target = this.target;
    // target is set to null right after this check, so a repeated unbind fails here instead of
    // touching fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLogo = null;
    target.logoItemSlash = null;
    target.textviewItem = null;
    target.imageSearch = null;
    target.imageHistory = null;
    target.imageDownload = null;
    target.imageMore = null;
    target.topBar = null;
    target.mParent = null;

    // Removing the listeners drops the anonymous listeners, and with them their reference to the
    // fragment, from views that may outlive this binding.
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
  }
}
