/*
 * Connects the 48 view fields of TextLiveActivity to views in its layout and sets every one of
 * them back to null in unbind. Views are found by id under a root view, which defaults to the
 * window's decor view. Most fields are looked up and cast in one step. The five clickable ones are
 * looked up, cast where needed, remembered in this class and given a debouncing listener that
 * forwards the tapped view to the activity's single onClick. Order matters in unbind: target is
 * cleared first, then the fields, then the listeners.
 */
package com.lanvezo.app.pluginplayer.textlive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.live.widget.LiveChatPraiseButton;
import com.lanvezo.app.pluginplayer.live.widget.emoji.TextLiveEmojiKeyBoard;
import com.lanvezo.app.pluginplayer.widget.textlive.TeamCompareView;
import com.david.form.core.SmartTable;

public class TextLiveActivity_ViewBinding implements Unbinder {
  private TextLiveActivity target;

  /**
   * Each of these five fields holds a view that received a click listener, so unbind can detach
   * it; views that are only referenced are not kept here.
   */
  private View shareClickView;

  private View topShareClickView;

  private View imageTopBackClickView;

  private View moreDataClickView;

  private View closeDataClickView;

  @UiThread
  public TextLiveActivity_ViewBinding(TextLiveActivity target) {
    // Passing the decor view lets the lookups reach every view the activity has set as its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextLiveActivity_ViewBinding(final TextLiveActivity target, View source) {
    // Stored for unbind only; the listeners below capture the final parameter instead, so nulling
    // this field later does not disconnect them.
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, and it throws an exception naming the
    // field if the id is absent under source or the view is not of the given class.
    target.praise_btn = Utils.findRequiredViewAsType(source, R.id.bestv_live_praise_btn, "field 'praise_btn'", LiveChatPraiseButton.class);
    target.topVisitorImage = Utils.findRequiredViewAsType(source, R.id.top_visitor_image, "field 'topVisitorImage'", ImageView.class);
    target.topVisitorScore = Utils.findRequiredViewAsType(source, R.id.top_visitor_score, "field 'topVisitorScore'", TextView.class);
    target.topHomeScore = Utils.findRequiredViewAsType(source, R.id.top_home_score, "field 'topHomeScore'", TextView.class);
    target.topHomeImage = Utils.findRequiredViewAsType(source, R.id.top_home_image, "field 'topHomeImage'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'listView'", RecyclerView.class);
    // No cast is applied, so matchDataScrollView gets whatever View type the layout holds under
    // that id.
    target.matchDataScrollView = Utils.findRequiredView(source, R.id.scrollView_matchdata, "field 'matchDataScrollView'");
    target.visitorTeamImageView = Utils.findRequiredViewAsType(source, R.id.visitor_team_img, "field 'visitorTeamImageView'", ImageView.class);
    target.homeTeamImageView = Utils.findRequiredViewAsType(source, R.id.home_team_img, "field 'homeTeamImageView'", ImageView.class);
    target.centerTeamTextView = Utils.findRequiredViewAsType(source, R.id.center_team_text, "field 'centerTeamTextView'", TextView.class);
    // The eight TeamCompareView fields that follow each bind to their own id; the layout must
    // declare every one of them or construction throws.
    target.zugongView = Utils.findRequiredViewAsType(source, R.id.zugong_view, "field 'zugongView'", TeamCompareView.class);
    target.qiangduanView = Utils.findRequiredViewAsType(source, R.id.qiangduan_view, "field 'qiangduanView'", TeamCompareView.class);
    target.gaimaoView = Utils.findRequiredViewAsType(source, R.id.gaimao_view, "field 'gaimaoView'", TeamCompareView.class);
    target.shiwuView = Utils.findRequiredViewAsType(source, R.id.shiwu_view, "field 'shiwuView'", TeamCompareView.class);
    target.sanfenView = Utils.findRequiredViewAsType(source, R.id.sanfen_view, "field 'sanfenView'", TeamCompareView.class);
    target.fanguiView = Utils.findRequiredViewAsType(source, R.id.fangui_view, "field 'fanguiView'", TeamCompareView.class);
    target.jingonglanbanView = Utils.findRequiredViewAsType(source, R.id.jingonglanban_view, "field 'jingonglanbanView'", TeamCompareView.class);
    target.fangshoulanbanView = Utils.findRequiredViewAsType(source, R.id.fangshoulanban_view, "field 'fangshoulanbanView'", TeamCompareView.class);
    // Clickable views use two steps: findRequiredView fetches the plain View so it can be cast
    // into the field and also kept in shareClickView for unbind.
    view = Utils.findRequiredView(source, R.id.bestv_textlive_ib_detail_share, "field 'shareView' and method 'onClick'");
    target.shareView = Utils.castView(view, R.id.bestv_textlive_ib_detail_share, "field 'shareView'", ImageButton.class);
    shareClickView = view;
    // Each listener captures the constructor's target and forwards the tapped view. All five go to
    // the same onClick, which must tell them apart by id, for example R.id.more_data versus
    // R.id.close_data_scroll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bestv_textlive_ib_detail_share, "field 'topShareView' and method 'onClick'");
    target.topShareView = Utils.castView(view, R.id.top_bestv_textlive_ib_detail_share, "field 'topShareView'", ImageButton.class);
    topShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // image_top_back is also used by ImageDetailActivity's binding; ids are resolved only under
    // this source view, so the two layouts do not clash.
    view = Utils.findRequiredView(source, R.id.image_top_back, "field 'imageTopBack' and method 'onClick'");
    target.imageTopBack = Utils.castView(view, R.id.image_top_back, "field 'imageTopBack'", ImageView.class);
    imageTopBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain lookups resume here. If any of them throws, the fields and listeners set above stay
    // assigned, because nothing rolls them back.
    target.visitorImage = Utils.findRequiredViewAsType(source, R.id.visitor_image, "field 'visitorImage'", ImageView.class);
    target.visitorScore = Utils.findRequiredViewAsType(source, R.id.visitor_score, "field 'visitorScore'", TextView.class);
    target.homeScore = Utils.findRequiredViewAsType(source, R.id.home_score, "field 'homeScore'", TextView.class);
    target.homeImage = Utils.findRequiredViewAsType(source, R.id.home_image, "field 'homeImage'", ImageView.class);
    target.headerScore = Utils.findRequiredViewAsType(source, R.id.header_score, "field 'headerScore'", LinearLayout.class);
    target.visitorName = Utils.findRequiredViewAsType(source, R.id.visitor_name, "field 'visitorName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.home_name, "field 'homeName'", TextView.class);
    target.headerTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'headerTime'", LinearLayout.class);
    target.topScore = Utils.findRequiredViewAsType(source, R.id.top_score, "field 'topScore'", LinearLayout.class);
    target.topFavRootView = Utils.findRequiredViewAsType(source, R.id.top_fav_root_view, "field 'topFavRootView'", FrameLayout.class);
    // The toolbar, collapsing toolbar layout and app bar layout are the support library classes,
    // so the layout must use those same classes for the casts to pass.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingtoolbarlayout = Utils.findRequiredViewAsType(source, R.id.collapsingtoolbarlayout, "field 'collapsingtoolbarlayout'", CollapsingToolbarLayout.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.more_data, "field 'moreDataView' and method 'onClick'");
    target.moreDataView = Utils.castView(view, R.id.more_data, "field 'moreDataView'", ImageView.class);
    moreDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // emojiKeyBoard sits between two clickable views but gets no listener; only views that are
    // also passed to onClick are remembered.
    target.emojiKeyBoard = Utils.findRequiredViewAsType(source, R.id.textlive_emoji_keyboard, "field 'emojiKeyBoard'", TextLiveEmojiKeyBoard.class);
    view = Utils.findRequiredView(source, R.id.close_data_scroll, "field 'closeDataView' and method 'onClick'");
    // closeDataView is typed as a plain View, so no cast is made; the same view is also kept in
    // closeDataClickView.
    target.closeDataView = view;
    closeDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAudience = Utils.findRequiredViewAsType(source, R.id.tv_audience, "field 'tvAudience'", TextView.class);
    target.favNumber = Utils.findRequiredViewAsType(source, R.id.fav_number, "field 'favNumber'", TextView.class);
    target.topTvAudience = Utils.findRequiredViewAsType(source, R.id.top_tv_audience, "field 'topTvAudience'", TextView.class);
    target.topFavNumber = Utils.findRequiredViewAsType(source, R.id.top_fav_number, "field 'topFavNumber'", TextView.class);
    target.chatRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'chatRoot'", LinearLayout.class);
    // The three SmartTable fields must match the table class imported here; a table of any other
    // class fails the cast.
    target.scoreTable = Utils.findRequiredViewAsType(source, R.id.scoreTable, "field 'scoreTable'", SmartTable.class);
    target.homePlayTable = Utils.findRequiredViewAsType(source, R.id.homePlayTable, "field 'homePlayTable'", SmartTable.class);
    target.vistorPlayTable = Utils.findRequiredViewAsType(source, R.id.vistorPlayTable, "field 'vistorPlayTable'", SmartTable.class);
    // The last two fields end the binding; after this line every one of the 48 fields is non-null.
    target.playerdata_vistor_title = Utils.findRequiredViewAsType(source, R.id.playerdata_vistor_title, "field 'playerdata_vistor_title'", TextView.class);
    target.playerdata_home_title = Utils.findRequiredViewAsType(source, R.id.playerdata_home_title, "field 'playerdata_home_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextLiveActivity target = this.target;
    // unbind works only once: target is nulled on the first call, so a second call throws here
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 48 fields in the order the constructor set them, so the activity no longer
    // holds the views in its fields after unbind.
    target.praise_btn = null;
    target.topVisitorImage = null;
    target.topVisitorScore = null;
    target.topHomeScore = null;
    target.topHomeImage = null;
    target.listView = null;
    target.matchDataScrollView = null;
    target.visitorTeamImageView = null;
    target.homeTeamImageView = null;
    target.centerTeamTextView = null;
    target.zugongView = null;
    target.qiangduanView = null;
    target.gaimaoView = null;
    target.shiwuView = null;
    target.sanfenView = null;
    target.fanguiView = null;
    target.jingonglanbanView = null;
    target.fangshoulanbanView = null;
    target.shareView = null;
    target.topShareView = null;
    target.imageTopBack = null;
    target.visitorImage = null;
    target.visitorScore = null;
    target.homeScore = null;
    target.homeImage = null;
    target.headerScore = null;
    target.visitorName = null;
    target.time = null;
    target.homeName = null;
    target.headerTime = null;
    target.topScore = null;
    target.topFavRootView = null;
    target.toolbar = null;
    target.collapsingtoolbarlayout = null;
    target.appbarlayout = null;
    target.moreDataView = null;
    target.emojiKeyBoard = null;
    target.closeDataView = null;
    target.tvAudience = null;
    target.favNumber = null;
    target.topTvAudience = null;
    target.topFavNumber = null;
    target.chatRoot = null;
    target.scoreTable = null;
    target.homePlayTable = null;
    target.vistorPlayTable = null;
    target.playerdata_vistor_title = null;
    target.playerdata_home_title = null;

    // Removing the listeners matters because they capture the activity through the constructor
    // parameter, which the earlier nulling of target does not reach; each click field is then
    // nulled too.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    topShareClickView.setOnClickListener(null);
    topShareClickView = null;
    imageTopBackClickView.setOnClickListener(null);
    imageTopBackClickView = null;
    moreDataClickView.setOnClickListener(null);
    moreDataClickView = null;
    // The close-data view is detached last, matching the order in which the constructor attached
    // the listeners.
    closeDataClickView.setOnClickListener(null);
    closeDataClickView = null;
  }
}
