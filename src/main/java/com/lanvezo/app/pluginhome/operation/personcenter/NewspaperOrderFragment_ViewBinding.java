/*
 * Binds the fragment's one clickable view: it is stored in mDuihuan and also kept in a private
 * field, and its debounced clicks go to onViewClicked. unbind clears the field and removes the
 * listener, and it may run only once.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class NewspaperOrderFragment_ViewBinding implements Unbinder {
  private NewspaperOrderFragment target;

  private View view2131230966;

  @UiThread
  public NewspaperOrderFragment_ViewBinding(final NewspaperOrderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.duihuan, "field 'mDuihuan' and method 'onViewClicked'");
    target.mDuihuan = Utils.castView(view, R.id.duihuan, "field 'mDuihuan'", TextView.class);
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewspaperOrderFragment target = this.target;
    // The first call sets target to null, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDuihuan = null;

    view2131230966.setOnClickListener(null);
    view2131230966 = null;
  }
}
