/*
 * Binds ColumnViewActivity's views. The constructors look up six views by id in the layout and
 * assign them to the activity's fields, and unbind clears those fields again. Each lookup is
 * required, so a layout that lacks one of these ids, or holds a view of another type under it,
 * fails at binding time.
 */
package com.lanvezo.app.pluginhome.operation.column;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class ColumnViewActivity_ViewBinding implements Unbinder {
  private ColumnViewActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set before
   * this runs.
   */
  @UiThread
  public ColumnViewActivity_ViewBinding(ColumnViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnViewActivity_ViewBinding(ColumnViewActivity target, View source) {
    this.target = target;

    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'buttonRight'", Button.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", FrameLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnViewActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonRight = null;
    target.imageLeft = null;
    target.mWebview = null;
    target.title = null;
    target.topBar = null;
    target.ivRight = null;
  }
}
