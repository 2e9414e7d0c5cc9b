/*
 * Connects SearchActivity's fields and click handler to the views of its layout. The constructor
 * looks up each view by id, checks its type and stores it in the activity. It routes the clicks of
 * five views to target.onClick through Butter Knife's debouncing listener. unbind undoes all of it
 * once, and a second call throws.
 */
package com.lanvezo.app.pluginhome.operation.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Use one instance per bind. unbind empties it, and it cannot be rebound.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses the null value to detect a repeat call.
   */
  private SearchActivity target;
  /**
   * The views with click listeners are kept here so that unbind can remove the listeners after the
   * activity's fields have been cleared.
   */
  private View viewCancel;
  private View viewClear;
  private View viewClearsearch;
  private View viewSearchicon;
  private View viewBtncloseallfilm;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view. That view
    // must already hold the layout, so this runs after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id below. A required lookup that finds nothing, or finds the wrong
   * type, throws, naming the field or method in the given description.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type. If the layout changes an id's view class, that
    // field's binding fails here.
    target.viewroot_searchAutoComplete = Utils.findRequiredViewAsType(source, R.id.search_auto_complete, "field 'viewroot_searchAutoComplete'", RecyclerView.class);
    target.openText = Utils.findRequiredViewAsType(source, R.id.open_text, "field 'openText'", TextView.class);
    target.openImage = Utils.findRequiredViewAsType(source, R.id.open_image, "field 'openImage'", ImageView.class);
    target.epCountGridView = Utils.findRequiredViewAsType(source, R.id.ep_gridview, "field 'epCountGridView'", GridView.class);
    target.epCountParent = Utils.findRequiredViewAsType(source, R.id.ep_count_parent, "field 'epCountParent'", LinearLayout.class);
    target.viewroot_searchResult = Utils.findRequiredViewAsType(source, R.id.refreshlayout_search_result, "field 'viewroot_searchResult'", FrameLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.content, "field 'searchEdit'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'", LinearLayout.class);
    target.histort = Utils.findRequiredViewAsType(source, R.id.histort, "field 'histort'", LinearLayout.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
    target.historyFlowlayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'historyFlowlayout'", TagFlowLayout.class);
    target.hotFlowlayout = Utils.findRequiredViewAsType(source, R.id.hot_flowlayout, "field 'hotFlowlayout'", TagFlowLayout.class);
    target.openParent = Utils.findRequiredViewAsType(source, R.id.open_parent, "field 'openParent'", LinearLayout.class);
    target.viewroot_searchHistoryHot = Utils.findRequiredViewAsType(source, R.id.search_history_hot, "field 'viewroot_searchHistoryHot'", ScrollView.class);
    target.foot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'foot'", LinearLayout.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clear_search, "field 'clearSearch'", ImageView.class);
    // Bound as a plain View, so any view class with this id is accepted.
    target.searchNoResult = Utils.findRequiredViewAsType(source, R.id.search_no_result, "field 'searchNoResult'", View.class);
    target.recyclerView_searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'recyclerView_searchResult'", RecyclerView.class);
    View view;
    // The same id as the cancel field above. One view gets both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    // The debouncing listener drops a repeat click that arrives in quick succession, so one tap
    // calls onClick once. Every bound view goes to the same onClick, which has to tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear view is also bound to the clear field above.
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'onClick'");
    viewClearsearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_icon and btn_close_all_film get clicks only. No activity field holds them.
    view = Utils.findRequiredView(source, R.id.search_icon, "method 'onClick'");
    viewSearchicon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_all_film, "method 'onClick'");
    viewBtncloseallfilm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the bindings and listeners would stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails with a clear message instead of
    // a null dereference later on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the activity can be collected even though the fields
    // below are cleared through the local copy.
    this.target = null;

    // Nulling every field stops the activity from reaching views that are no longer shown. Code
    // that runs after unbind has to expect null fields.
    target.viewroot_searchAutoComplete = null;
    target.openText = null;
    target.openImage = null;
    target.epCountGridView = null;
    target.epCountParent = null;
    target.viewroot_searchResult = null;
    target.searchEdit = null;
    target.cancel = null;
    target.hot = null;
    target.histort = null;
    target.clear = null;
    target.historyFlowlayout = null;
    target.hotFlowlayout = null;
    target.openParent = null;
    target.viewroot_searchHistoryHot = null;
    target.foot = null;
    target.clearSearch = null;
    target.searchNoResult = null;
    target.recyclerView_searchResult = null;

    // Listeners are removed through the saved views, because the activity's copies are already
    // null. Their anonymous classes hold the activity, so removing them also releases it.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewClearsearch.setOnClickListener(null);
    viewClearsearch = null;
    viewSearchicon.setOnClickListener(null);
    viewSearchicon = null;
    viewBtncloseallfilm.setOnClickListener(null);
    viewBtncloseallfilm = null;
  }
}
