/*
 * Binds views from a RedeemCodeActivity layout into that activity's fields and sends clicks on
 * five of them to its onClick. The constructor looks up each view by resource id under a source
 * view; a required view that is missing or of the wrong type makes Utils throw. The binding keeps
 * its own references to the five clickable views so unbind can detach their listeners. unbind
 * clears the activity's fields and those listeners, and a second call throws
 * IllegalStateException.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class RedeemCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private RedeemCodeActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the four View fields below serve the same
   * purpose for their views.
   */
  private View imageLeft;

  private View duihuanguizheKami;

  private View kamiDuihuan;

  private View duihuanguizheKa;

  private View kaDuihuan;

  @UiThread
  public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be in the
    // window or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemCodeActivity_ViewBinding(final RedeemCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so a failed lookup reports which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.image_left, "field 'imageLeft' and method 'onClick'");
    target.imageLeft = Utils.castView(view, R.id.image_left, "field 'imageLeft'", ImageView.class);
    imageLeft = view;
    // All five listeners call the same onClick, so the activity has to tell the views apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step; no binding-side reference is
    // kept for them.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topBarChild = Utils.findRequiredViewAsType(source, R.id.top_bar_child, "field 'topBarChild'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.duihuanguizhe_kami, "field 'duihuanguizheKami' and method 'onClick'");
    target.duihuanguizheKami = Utils.castView(view, R.id.duihuanguizhe_kami, "field 'duihuanguizheKami'", TextView.class);
    duihuanguizheKami = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kamiKahao = Utils.findRequiredViewAsType(source, R.id.kami_kahao, "field 'kamiKahao'", EditText.class);
    target.kamiMima = Utils.findRequiredViewAsType(source, R.id.kami_mima, "field 'kamiMima'", EditText.class);
    view = Utils.findRequiredView(source, R.id.kami_duihuan, "field 'kamiDuihuan' and method 'onClick'");
    target.kamiDuihuan = Utils.castView(view, R.id.kami_duihuan, "field 'kamiDuihuan'", TextView.class);
    kamiDuihuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.duihuanguizhe_ka, "field 'duihuanguizheKa' and method 'onClick'");
    target.duihuanguizheKa = Utils.castView(view, R.id.duihuanguizhe_ka, "field 'duihuanguizheKa'", TextView.class);
    duihuanguizheKa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kaKahao = Utils.findRequiredViewAsType(source, R.id.ka_kahao, "field 'kaKahao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ka_duihuan, "field 'kaDuihuan' and method 'onClick'");
    target.kaDuihuan = Utils.castView(view, R.id.ka_duihuan, "field 'kaDuihuan'", TextView.class);
    kaDuihuan = view;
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
    RedeemCodeActivity target = this.target;
    // Guard so unbind works once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLeft = null;
    target.title = null;
    target.topBarChild = null;
    target.topBar = null;
    target.duihuanguizheKami = null;
    target.kamiKahao = null;
    target.kamiMima = null;
    target.kamiDuihuan = null;
    target.duihuanguizheKa = null;
    target.kaKahao = null;
    target.kaDuihuan = null;

    // Removing the listeners means these views no longer hold the anonymous listeners, which
    // capture the activity.
    imageLeft.setOnClickListener(null);
    imageLeft = null;
    duihuanguizheKami.setOnClickListener(null);
    duihuanguizheKami = null;
    kamiDuihuan.setOnClickListener(null);
    kamiDuihuan = null;
    duihuanguizheKa.setOnClickListener(null);
    duihuanguizheKa = null;
    kaDuihuan.setOnClickListener(null);
    kaDuihuan = null;
  }
}
