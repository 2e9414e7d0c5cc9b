/*
 * Connects PaperPreviewActivity to its layout. The constructor looks up the four required views,
 * stores them in the activity's fields and routes clicks on the calendar area to the activity's
 * onClick. unbind reverses all of this and may run only once.
 */
package com.lanvezo.app.paper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.app.pluginhome.view.CustomTitleView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;

public class PaperPreviewActivity_ViewBinding implements Unbinder {
  private PaperPreviewActivity target;

  private View areaCalendarView;

  @UiThread
  public PaperPreviewActivity_ViewBinding(PaperPreviewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperPreviewActivity_ViewBinding(final PaperPreviewActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CustomTitleView.class);
    target.pageIndexView = Utils.findRequiredViewAsType(source, R.id.preview_pager_index, "field 'pageIndexView'", TextView.class);
    target.calendarData = Utils.findRequiredViewAsType(source, R.id.text_calendar, "field 'calendarData'", TextView.class);
    target.previewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'previewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.area_calendar, "method 'onClick'");
    areaCalendarView = view;
    // The debouncing listener ignores a click that comes too soon after another, so one tap opens
    // the selector once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperPreviewActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.pageIndexView = null;
    target.calendarData = null;
    target.previewPager = null;

    // Detaching the listener drops its hold on the activity.
    areaCalendarView.setOnClickListener(null);
    areaCalendarView = null;
  }
}
