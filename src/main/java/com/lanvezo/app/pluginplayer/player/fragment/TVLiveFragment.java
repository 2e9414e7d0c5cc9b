/*
 * Drives a live TV channel page with two pages: a program schedule grouped by day, and a Socket.IO
 * chat room with praise and audience counters. getTVDetail fetches the channel detail through
 * Retrofit and RxJava. It stores the returned code and message in errorCode and errorMsg, starts
 * playback in the host activity, and builds the schedule tabs. When the response carries a room
 * id, it opens the chat socket. The socket listeners post every update to the UI thread. On a
 * disconnect or connect error, a watcher thread waits five seconds and then rebuilds the socket,
 * because the library's own reconnection is switched off. checkErrorCode gates chat, praise and
 * send actions on the last stored errorCode.
 */
package com.lanvezo.app.pluginplayer.player.fragment;

import android.content.Context;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.dialog.CustomDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import com.lanvezo.app.pluginplayer.live.adapter.LiveChatMessageRecyviewAdapter;
import com.lanvezo.app.pluginplayer.live.bean.MessageBean;
import com.lanvezo.app.pluginplayer.live.bean.MessageUserInfo;
import com.lanvezo.app.pluginplayer.live.bean.ReplaceMessageBean;
import com.lanvezo.app.pluginplayer.live.widget.LiveChatPraiseButton;
import com.lanvezo.app.pluginplayer.live.widget.emoji.EmojiHelper;
import com.lanvezo.app.pluginplayer.live.widget.emoji.TextLiveEmojiKeyBoard;
import com.lanvezo.app.pluginplayer.model.PlayPageSensorObj;
import com.lanvezo.app.pluginplayer.model.TVInfoBean;
import com.lanvezo.app.pluginplayer.model.TVListBean;
import com.lanvezo.app.pluginplayer.model.TVLiveDetailBean;
import com.lanvezo.app.pluginplayer.model.TVLiveDetailModel;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.net.api.ApiPlayPage;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.pluginplayer.player.adapter.NoScrollViewPagerAdapter;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.router.ShareUtil;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.LogUtil;
import com.lanvezo.app.pluginplayer.util.TimeUtil;
import com.lanvezo.app.pluginplayer.widget.LiveTabLayout;
import com.lanvezo.app.pluginplayer.widget.NoScrollViewPager;
import com.lanvezo.app.util.NetWorkUtil;
import bestv.commonlibs.util.StringTool;
import com.flyco.tablayout.SlidingTabLayout;

import io.socket.emitter.Emitter;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TVLiveFragment extends BaseFragment implements TextLiveEmojiKeyBoard.IEmojiKeyBoardListener {

    /**
     * Channel id and match id. initData reads them from the "ID" and "matchId" arguments, and
     * getTVDetail reuses them on later refetches.
     */
    public String mTid = "";
    public String mMatchId = "";
    /**
     * Host activity, set only when the fragment is attached to a VideoShowActivity. Most methods
     * dereference it without a null check, so they assume that host.
     */
    private VideoShowActivity mVideoShowActivity;
    private NoScrollViewPager viewPagerOne;
    private SlidingTabLayout tabStrip;

    /**
     * The two pages shown by viewPagerOne: the program page at index 0 and the chat page at index
     * 1. They are built in initWidget and handed to the adapter in initData.
     */
    private ArrayList<View> viewList = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private NoScrollViewPagerAdapter tabOneAdapter;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private LinearLayout layoutChatConnect;
    private RelativeLayout layoutChatNotConnect;
    private ImageView ivIcon;
    private TextView tvText;
    private View emptyView;
    /**
     * Backing list of the chat adapter. Socket listeners mutate it only inside runOnUiThread, and
     * refreshListView is called after each change.
     */
    private final List<MessageBean> messageList = new ArrayList<>();
    private TextLiveEmojiKeyBoard emojiKeyBoard;
    /**
     * The keyboard's top position, recorded 300 ms after the chat view is built. Zero means it is
     * not yet recorded, and the list's touch listener then lets touches pass through.
     */
    private int emojiKeyBoardTop = 0;
    private ImageButton mShare;
    //聊天室
    private LiveChatMessageRecyviewAdapter messageAdapter;
    /**
     * Set when the user leaves for a login or VIP page. onPause then drops the socket, and
     * onResume refetches the detail without restarting playback.
     */
    private boolean needRefresh = false;


    private String playurl;
    private int attr;
    private String mPlayName;
    private String title;
    private String mCover;
    private LiveChatPraiseButton praiseButton;
    /**
     * Time of the last praise that was sent, used to allow at most one "cheers" emit per second.
     */
    private long praiseButtonTime = 0L;
    private TextView tvFavNum;//点赞数
    private TextView tvAudience;//当前观看人数
    private TextView tvNotice;//直播间公告
    private TvLiveBillAdapter mLiveAdapter;
    private ViewPager mViewPager;
    private LiveTabLayout mTabLayout;
    /**
     * Last code from the detail request. It starts non-zero, so checkErrorCode blocks chat actions
     * until a successful response sets it to 0.
     */
    private int errorCode = 20036;
    private String errorMsg = "";
    /**
     * Index of the schedule day flagged as today. It stays -1 when no day has that flag, and the
     * pager then opens at day 0.
     */
    private int isDayPostion = -1;
    /**
     * Makes the first detail response after initData report a "goToLiveRoom" event exactly once,
     * whether the request succeeds or fails.
     */
    public boolean needStatistic = false;

    /**
     * Always reports that no next item was played.
     */
    public boolean playNext() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoShowActivity) {
            mVideoShowActivity = (VideoShowActivity) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_live;
    }

    @Override
    protected void initWidget(View view) {
        tabStrip = (SlidingTabLayout) view.findViewById(R.id.tab_one_strip);
        tabStrip.setVisibility(View.GONE);
        viewPagerOne = (NoScrollViewPager) view.findViewById(R.id.viewpager_one);
        tabStrip.setIndicatorColor(SkinCompatResources.getInstance().getColor(R.color.tv_live_chat_tab_one_selected_color));
        tabStrip.setTextSelectColor(SkinCompatResources.getInstance().getColor(R.color.tv_live_chat_tab_one_selected_color));
        tabStrip.setTextUnselectColor(SkinCompatResources.getInstance().getColor(R.color.tv_live_chat_tab_one_unselected_color));

        View programView = LayoutInflater.from(mVideoShowActivity).inflate(R.layout.fragment_tv_live_tab_program, null);
        mTabLayout = programView.findViewById(R.id.tablayout);
        mViewPager = programView.findViewById(R.id.program_tab_container);

        View chatView = LayoutInflater.from(mVideoShowActivity).inflate(R.layout.fragment_tv_live_tab_chat, null);
        initView(chatView);

        viewList.clear();
        viewList.add(programView);
        viewList.add(chatView);

        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Wires up the chat page: the message list and its adapter, the emoji keyboard, the counters,
     * the praise button and the share button.
     */
    private void initView(View view) {

        layoutChatConnect = view.findViewById(R.id.layout_chat_connect);
        layoutChatConnect.setVisibility(View.VISIBLE);
        layoutChatNotConnect = view.findViewById(R.id.layout_chat_not_connect);
        ivIcon = view.findViewById(R.id.layout_chat_not_connect_iv_icon);
        tvText = view.findViewById(R.id.layout_chat_not_connect_tv_text);
        layoutChatNotConnect.setVisibility(View.GONE);
        tvText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.layout_chat_not_connect_tv_text_color));

        listView = view.findViewById(R.id.bestv_live_lv_message);
        layoutManager = new LinearLayoutManager(mVideoShowActivity);
        listView.setLayoutManager(layoutManager);
        messageAdapter = new LiveChatMessageRecyviewAdapter(messageList,mVideoShowActivity);
        // The adapter reports a jump to another page, such as a login. The flag makes onPause and
        // onResume drop the chat and then refresh it when the user returns.
        messageAdapter.setmJumpListener(new LiveChatMessageRecyviewAdapter.JumpListener() {
            @Override
            public void onJump2Page(boolean b) {
                needRefresh = b;
                mVideoShowActivity.isOpenLoginActivity = true;
            }
        });
        listView.setAdapter(messageAdapter);

        // When the keyboard has moved away from its recorded top, for example because the input or
        // face panel is open, a tap on the list closes it and consumes the touch. Otherwise the
        // touch goes on to normal scrolling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiKeyBoardTop == 0 || emojiKeyBoardTop == emojiKeyBoard.getTop()) {
                    return false;
                }
                emojiKeyBoard.hideFaceLayout();
                emojiKeyBoard.hideKeyborad();
                emojiKeyBoard.changeInputType();
                return true;
            }
        });

        emojiKeyBoard = (TextLiveEmojiKeyBoard)view.findViewById(R.id.emoji_keyboard);
        emojiKeyBoard.setEmojiKeyBoardListener(this);
        // Switches the adapter between showing only manager messages and showing every message,
        // then redraws and scrolls to the end.
        emojiKeyBoard.setViewOnclickListener(new TextLiveEmojiKeyBoard.ViewOnclickListener() {
            @Override
            public void justSeeManager() {
                if (messageAdapter != null){
                    messageAdapter.setJustManager(true);
                    refreshListView();
                }
            }

            @Override
            public void seeAllUser() {
                if (messageAdapter != null) {
                    messageAdapter.setJustManager(false);
                    refreshListView();
                }
            }
        });

        //等键盘初始化好了
        emojiKeyBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiKeyBoardTop = emojiKeyBoard.getTop();
            }
        }, 300);
        //点赞及观看人数等
        tvAudience = view.findViewById(R.id.bestv_live_tv_audience);
        tvFavNum = view.findViewById(R.id.bestv_live_tv_fav_number);
        tvNotice = view.findViewById(R.id.bestv_live_tv_notice_title);
        tvNotice.setText(R.string.bestv_live_notice_title);
        // Counters start at zero and are later updated from the "members" and "cheers" socket
        // events.
        setUserNumber(0);
        setUserFav(0);


        //直播间点赞
        praiseButton = view.findViewById(R.id.bestv_live_praise_btn);
        praiseButton.setPraiseImageViewClickListener(new LiveChatPraiseButton.PraiseImageViewClickListener() {
            @Override
            public void onClick(View view) {
                // Praise needs a successful detail response and a live socket. It is throttled to
                // one emit per 1000 ms, and the emitted value is a random integer from 0 to 4.
                if (checkErrorCode()) return;
                if (System.currentTimeMillis() - praiseButtonTime < 1000L) {
                    return;
                }
                if (mSocket == null) {
                    return;
                }
                mSocket.emit("cheers", (int) (Math.random() * 5));
                praiseButtonTime = System.currentTimeMillis();
            }
        });

        mShare = view.findViewById(R.id.bestv_live_ib_detail_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVLiveFragment.this.share();
            }
        });
    }

    /**
     * Returns true, after showing a dialog, when chat actions must be blocked. For codes 20030,
     * 20013 and 20036, a logged-out user gets the login dialog and a logged-in non-VIP user gets
     * the VIP dialog. A logged-in VIP user falls through to the plain dialog, like every other
     * non-zero code. With code 0 but no socket, it shows the plain dialog with the default text.
     */
    private boolean checkErrorCode() {
        if (errorCode != 0) {
            // An empty server message is replaced by a built-in default, so the dialog never shows
            // blank text.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "\u60a8\u8fd8\u672a\u8fdb\u5165\u804a\u5929\u5ba4";
            }
            switch (errorCode) {
                case 20030:
                case 20013:
                case 20036:
                    if (TextUtils.isEmpty(UserInfo.getUserId())) {
                        showLoginDialog(errorMsg);
                        break;
                    }
                    if (!UserInfo.getIsVip()) {
                        showVipDialog(errorMsg);
                        break;
                    }
                default:
                    showDialog(errorMsg);
            }
            return true;
        } else if (mSocket == null) {
            showDialog("\u60a8\u8fd8\u672a\u8fdb\u5165\u804a\u5929\u5ba4");
            return true;
        }
        return false;
    }

    private void setUserFav(int favNum) {
        String numberFav = numberWithDelimiter(favNum);
        String favStr = numberFav;

        tvFavNum.setText(favStr);
    }

    /**
     * Fills the audience count into the localized format string after grouping its digits with
     * commas.
     */
    private void setUserNumber(int audienceNum) {
        String numberAudience = numberWithDelimiter(audienceNum);
        String audienceStr = String.format(UiUtil.getString(R.string.bestv_live_audience_now), numberAudience);

        tvAudience.setText(audienceStr);
    }

    /**
     * 千位数添加逗号
     */
    private String numberWithDelimiter(int num) {
        // Inserts commas from the right so that earlier insert positions stay valid. For example,
        // 1234567 has length 7: inserting at 4 gives "1234,567", then inserting at 1 gives
        // "1,234,567". Numbers of three digits or fewer come back unchanged.
        StringBuilder numberBuilder = new StringBuilder();
        numberBuilder.append(num);
        int len = numberBuilder.length();
        if (len <= 3) {
            return numberBuilder.toString();
        }
        for (int i = len - 3; (i > 0); i = i - 3) {
            numberBuilder.insert(i, ",");
        }
        return numberBuilder.toString();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            mTid = bundle.getString("ID", "");
            mCover = bundle.getString("COVER","");
            mMatchId = bundle.getString("matchId","");
            attr = bundle.getInt("ATTR", 3);
            title = bundle.getString("name", "");
        }
        needStatistic = true;
        getTVDetail(mTid,mMatchId);

        mLiveAdapter = new TvLiveBillAdapter(this);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mLiveAdapter);

        titles.add("\u8282\u76ee");
        titles.add("\u70ed\u8bae");
        tabOneAdapter = new NoScrollViewPagerAdapter(mVideoShowActivity, titles, viewList);
        viewPagerOne.setAdapter(tabOneAdapter);
        viewPagerOne.setScroll(false);
        tabStrip.setViewPager(viewPagerOne);
        // Emoji names are loaded on a background thread so that incoming chat text can be matched
        // against the emoji map.
        buildEmojiMap();
    }




    /**
     * Convenience overloads: fetch with no match id, or with a match id, and start playback in
     * both cases.
     */
    public void getTVDetail(String tid){
        getTVDetail(tid, "", true);
    }

    public void getTVDetail(String tid, String matchID) {
        getTVDetail(tid, matchID, true);
    }


    /**
     * Fetches the live detail for a channel. An empty tid does nothing. The loading dialog is
     * shown here and dismissed in doAfterTerminate, so it closes on both success and error. The
     * request runs on the io scheduler, and results arrive on the main thread.
     */
    public void getTVDetail(final String tid, String matchId, final boolean needPlay) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        LoadingDialog.show(getContext());
        this.mTid = tid;
        emptyView.setVisibility(View.GONE);
        StringBuilder url = new StringBuilder("/video/live_detail?app=android");
        url.append("&tid=");
        url.append(tid);
        url.append("&token=");
        url.append(TokenInfo.getToken());
        if (!StringTool.isEmpty(matchId)) {
            url.append("&matchId=");
            url.append(matchId);
        }
        // When the carrier helper returns info, its first two entries are appended as the phone
        // and type parameters.
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null){
            url.append("&phone=");
            url.append(UnicomUtil.getInstance().getFinalMianLiuInfo()[0]);
            url.append("&type=");
            url.append(UnicomUtil.getInstance().getFinalMianLiuInfo()[1]);
        }
        ApiManager.retrofit.create(ApiPlayPage.class).getTVLiveDetailProgram(url.toString()).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doAfterTerminate(new rx.functions.Action0() {
            @Override
            public void call() {
                LoadingDialog.dismiss();
            }
        }).subscribe(new CommonSubsciber<TVLiveDetailModel>() {
            @Override
            public void onResponse(TVLiveDetailModel tvLiveDetailModel) {
                if (needStatistic){
                    needStatistic = false;
                    mSensorObj = tvLiveDetailModel.getSensorObj();
                    statistic("goToLiveRoom");
                }
                // The response code and message are stored even on success. Code 0 clears the chat
                // gate in checkErrorCode.
                errorCode = tvLiveDetailModel.code;
                errorMsg = tvLiveDetailModel.error;
                if (tvLiveDetailModel.code == 0 && tvLiveDetailModel.getData() != null){
                    playurl = tvLiveDetailModel.getData().getPlayurl();
                    mPlayName = tvLiveDetailModel.getData().getName();
                    channelJoined = tvLiveDetailModel.getData().getRoom_id();
                    // Three outcomes are possible. With no play URL, the activity shows tip 110
                    // with a built-in message. With no logged-in user, tip 20013 is shown and
                    // errorCode is forced to 20013, so that chat actions prompt for login.
                    // Otherwise playback starts if requested, a fresh socket is built, and it
                    // connects only when a room id is present.
                    if (TextUtils.isEmpty(playurl)) {
                        mVideoShowActivity.setVipTip(110, "\u4eb2\uff0c\u7531\u4e8e\u7248\u6743\u65b9\u8981\u6c42\uff0c\u8be5\u8282\u76ee\u65e0\u6cd5\u64ad\u653e");
                    } else if (TextUtils.isEmpty(UserInfo.getUserId())) {
                        mVideoShowActivity.setVipTip(20013, "");
                        errorCode = 20013;
                    } else {
                        if (needPlay) {
                            mVideoShowActivity.setPlayLive(mTid, "", "");
                        }
                        initSocket();
                        if (!TextUtils.isEmpty(channelJoined)) {
                            connectSocket();
                            layoutChatConnect.setVisibility(View.VISIBLE);
                            layoutChatNotConnect.setVisibility(View.GONE);
                        } else {
                            layoutChatConnect.setVisibility(View.GONE);
                            layoutChatNotConnect.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    mVideoShowActivity.setVipTip(tvLiveDetailModel.code, tvLiveDetailModel.error);
                }
                // The schedule is built even when the code is non-zero, as long as data with days
                // is present. A missing bean or an empty day list shows the empty view instead.
                emptyView.setVisibility(View.GONE);
                TVLiveDetailBean bean = tvLiveDetailModel.getData();
                if (bean == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                List<TVListBean> list = bean.getTvs();
                if (ListUtil.isEmpty(list)) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // A new adapter is set rather than updating the old one, so the pager rebuilds all
                // day pages. One tab label is made per day from its day field, and the day flagged
                // "1" as today becomes the selected page.
                mLiveAdapter = new TvLiveBillAdapter(TVLiveFragment.this);
                mLiveAdapter.setmDatas(list);
                mViewPager.setAdapter(mLiveAdapter);
                if (!ListUtil.isEmpty(list)) {
                    List<String> dateList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        TVListBean d = list.get(i);
                        dateList.add(d.day);
                        if ("1".equals(d.isToday))
                            isDayPostion = i;
                    }
                    mTabLayout.setData(dateList);
                    mTabLayout.setViewPager(mViewPager);
                    if (isDayPostion >= 0)
                        mViewPager.setCurrentItem(isDayPostion);
                    else
                        mViewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel errorModel) {
                errorCode = errorModel.code;
                errorMsg = errorModel.error;
                mVideoShowActivity.setVipTip(errorModel.code, errorModel.error);
                emptyView.setVisibility(View.VISIBLE);
                if (needStatistic){
                    needStatistic = false;
                    mSensorObj = null;
                    statistic("goToLiveRoom");
                }
            }
        });
    }

    /**
     * Prefers the play URL of the program selected in the schedule, and falls back to the live URL
     * from the last detail response.
     */
    public String getCurrentPlayUrl(){
        if (mLiveAdapter != null && mLiveAdapter.currentTVInfoBean != null){
            return mLiveAdapter.currentTVInfoBean.playurl;
        }
        return playurl;
    }

    /**
     * A schedule item was tapped. A non-blocking loading dialog is shown for a fixed 2 seconds. A
     * non-negative position plays that program using the first five characters of its day and its
     * time, then marks it as current on the visible day page. A negative position refetches the
     * channel detail.
     */
    public void onIitemClick(TVInfoBean tvInfoBean, int position) {
        try{
            LoadingDialog.show(mContext,false);
            if (mViewPager != null){
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                    }
                }, 2000);
            }

        }catch (Exception e){

        }

        if (position >= 0) {
            mVideoShowActivity.setPlayLive(mTid, tvInfoBean.day.substring(0, 5), tvInfoBean.getTime());
            mLiveAdapter.setmCurrentPostion(mViewPager.getCurrentItem(), position);
        } else {
            getTVDetail(mTid,mMatchId);
        }
    }

    /**
     * Builds share data for the selected program, or, when none is selected, for the live stream
     * at the current time. The title is URI-encoded into the link along with pid, date, attr and
     * time. With no cover, a fixed image URL is used, and the chosen image is encoded into the
     * link as well as set as the share image. The bean is turned into JSON for the share helper.
     */
    public void share(int channel) {
        String day = "",title = "",time = "";
        if (mLiveAdapter != null && mLiveAdapter.currentTVInfoBean != null){
            TVInfoBean bean = mLiveAdapter.currentTVInfoBean;
            day = bean.day;
            title = bean.title;
            time = bean.time;
        }else{
            day = TimeUtil.getCurrentPlayDay();
            time = TimeUtil.getCurrentPlayTime();
            title = mPlayName;
            if (TextUtils.isEmpty(mPlayName)){
                title = "";
            }
        }
        StringBuffer stringBuffer =new StringBuffer(SharePlayDialog.LIVE_SHARE_URL).append("&pid="+mTid)
                .append("&title="+Uri.encode(title))
                .append("&date="+day)
                .append("&attr="+attr)
                .append("&time="+time);
        String img = "";
        if (mCover == null || mCover.equals("")){
            img = "https://cdn.example/pictures/share/cover.png";
        }else{
            img = mCover;
        }
        stringBuffer.append("&img="+Uri.encode(img));
        String shareUrl = stringBuffer.toString();
        Log.e("jun","shareUrl = "+shareUrl);

        ShareBean bean = new ShareBean();
        bean.shareType = channel;
        bean.type = 1;
        bean.title = title+"-\u84b2\u516c\u82f1TV";
        bean.title2 = "\u84b2\u516c\u82f1TV\u4e3a\u60a8\u5e26\u6765\u7cbe\u5f69\u89c6\u9891\uff0c\u9080\u60a8\u53bb\u770b" + title;
        bean.img_url = img;
        bean.target_url = shareUrl;
        bean.back_name = "\u8fd4\u56de\u64ad\u653e\u9875\u9762";
        String json = ModelUtil.getjson(bean);
        ShareUtil.share(getActivity(),json);
    }

    SharePlayDialog shareDialog = null;
    /**
     * The share dialog is created once and reused. Picking a channel in it calls share with that
     * channel.
     */
    public void share() {
        if (shareDialog == null) {
            shareDialog = new SharePlayDialog(mVideoShowActivity).setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
                @Override
                public void onClick(int i) {
                    TVLiveFragment.this.share(i);
                }
            });
        }
        shareDialog.show();
    }

    public void applySKin() {
        if(mLiveAdapter != null){
            mLiveAdapter.applySkin();
        }
    }

    private Socket mSocket;
    private Thread mThread;

    private String channelJoined;

    private MessageUserInfo mineUserInfo;//存放自身用户信息

    /**
     * Set in onDestroy so that the emoji loading thread stops between entries.
     */
    private boolean isStopBuildEmojiMap = false;

    /**
     * Skips the work when the shared emoji map is already filled. Otherwise it reads two name
     * lists in order, "emoji_tomato" then "emoji_default". Each entry has the form "file.ext,key":
     * for "face01.png,[x]", the drawable named "face01" is looked up and stored under "[x]". The
     * map is cleared only once at least one name is found, so an empty read keeps any existing
     * entries.
     */
    private void buildEmojiMap() {
        if (EmojiHelper.EMOJI_MAP!=null && EmojiHelper.EMOJI_MAP.size()>0){return;}
        new Thread(){
            @Override
            public void run() {
                List<String> list_tomato = EmojiHelper.getEmojiNames(getContext(),"emoji_tomato");
                List<String> list_default = EmojiHelper.getEmojiNames(getContext(),"emoji_default");
                List<String> list = new ArrayList<String>();
                if (list_tomato!=null && list_tomato.size()>0){
                    list.addAll(list_tomato);
                }
                if (list_default!=null && list_default.size()>0){
                    list.addAll(list_default);
                }
                if (list.size()<1) return;
                EmojiHelper.EMOJI_MAP.clear();
                for (String s : list) {
                    if (isStopBuildEmojiMap) return;
                    String[] strs = s.split(",");
                    int id = EmojiHelper.getCompentID("com.lanvezo.app.pluginplayer", "drawable", strs[0].substring(0, strs[0].lastIndexOf(".")));
                    EmojiHelper.EMOJI_MAP.put(strs[1], id);
                }
                LogUtil.e("111111", "" + EmojiHelper.EMOJI_MAP.size());
            }
        }.start();
    }

    /**
     * Redraws the list and then, after 50 ms so the new rows are laid out, scrolls to the bottom.
     * range − extent is the largest scroll offset. For example, with range 2000, extent 800 and
     * offset 1000, it scrolls by 200. Gaps of 5 px or less are left alone.
     */
    private void refreshListView() {
        mVideoShowActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();

                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int offset = listView.computeVerticalScrollOffset();
                        int extent = listView.computeVerticalScrollExtent();
                        int range = listView.computeVerticalScrollRange();
                        int itemCount = range - extent;
                        Log.e("itemCount", "offset:" + offset + "----range:" + itemCount);
                        int scrollLength = Math.abs(itemCount - offset);
                        if (scrollLength > 5) {
                            listView.scrollBy(0, scrollLength);
                        }

                    }
                }, 50);
            }
        });

    }

    /**
     * Messages with user type 1 are also passed to the adapter's manager-only list. New messages
     * go to the end of the list, and others are put at the front.
     */
    private void addMessageToList(MessageBean msg, boolean isNewMessage) {
        if (msg.getUserType() == 1) {// 管理员
            messageAdapter.addJustManMsg(msg, true);
        }
        if (isNewMessage) {
            messageList.add(msg);

        } else {
            messageList.add(0, msg);

        }
        refreshListView();
    }

    @Override
    public void onSend(String msg) {
        if (checkErrorCode()) return;
        if (mineUserInfo == null) {
            ToastUtil.showToast(UiUtil.getString(R.string.bestv_live_not_login));
            return;
        }
        mSocket.emit("chat message", msg);
    }

    /**
     * Disposes of any previous socket and watcher thread before building a new one. forceNew
     * avoids reusing an old manager, only the websocket transport is used, and the token travels
     * in the query. Built-in reconnection is off because startThread handles retries. If building
     * fails, mSocket stays null, and the praise and chat gates treat that as not connected.
     */
    private void initSocket() {
        try {
            if (null != mSocket) {
                disconnectSocket();
                stopThread();
            }
            mSocket = null;
            String url = NetProperties.WsUrl;

            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.transports = new String[]{"websocket"};
            opts.path = NetProperties.WsPath;
            opts.query = "token=" + TokenInfo.getToken();
            opts.reconnection = false;
            mSocket = IO.socket(url, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the disconnect time makes a running watcher thread exit without
                    // reconnecting. The room is joined with the id from the detail response, and
                    // the list restarts with a "connected" notice.
                    lastDisconnectTime = 0L;
                    messageList.clear();
                    mSocket.emit("join channel", channelJoined);

                    MessageBean bean = new MessageBean();
                    bean.setMessage(UiUtil.getString(R.string.bestv_live_connect));
                    bean.setToast(true);
                    messageList.add(bean);

                    refreshListView();
                }
            });

        }
    };

    private volatile long lastDisconnectTime = 0L;
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records when the link dropped and starts the watcher, which reconnects once
                    // 5 seconds have passed.
                    lastDisconnectTime = System.currentTimeMillis();
                    setUserNumber(0);

                    MessageBean bean = new MessageBean();
                    bean.setMessage(UiUtil.getString(R.string.bestv_live_disconnect));
                    bean.setToast(true);
                    messageList.add(bean);
                    refreshListView();

                    startThread();
                }
            });
        }
    };

    /**
     * Also bound to "connect_timeout". It shows a network-specific notice when the device is
     * offline, then tears down the socket before starting the same 5-second reconnect watcher.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUserNumber(0);
                    String msg = UiUtil.getString(R.string.bestv_live_connect_error);
                    if (!NetWorkUtil.isNetWorkEnable(mVideoShowActivity)) {
                        msg = UiUtil.getString(R.string.bestv_live_network_error);
                    }

                    MessageBean bean = new MessageBean();
                    bean.setMessage(msg);
                    bean.setToast(true);
                    messageList.add(bean);
                    refreshListView();
                    lastDisconnectTime = System.currentTimeMillis();

                    disconnectSocket();
                    startThread();
                }
            });
        }
    };

    private Emitter.Listener onEventError = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUserNumber(0);
                    // Transport-level EngineIOException arguments are not shown, while other error
                    // payloads appear as a notice in the list. The audience count is reset in both
                    // cases.
                    if (null != objects && objects.length >= 1 && !(objects[0] instanceof EngineIOException)) {
                        MessageBean bean = new MessageBean();
                        bean.setMessage(String.valueOf(objects[0]));
                        bean.setToast(true);
                        messageList.add(bean);
                        refreshListView();
                    }
                }
            });
        }
    };
    private Emitter.Listener onChatMessage = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads type, userName, msg, timestamp and _id as required fields. Any
                        // missing one throws, and the message is then dropped silently.
                        JSONObject data = (JSONObject) objects[0];
                        String type = data.getString("type");
                        String userName = data.getString("userName");
                        String message = data.getString("msg");
                        String time = data.getString("timestamp");

                        // User type is 1 when is_god is 1, 2 when only is_vip is 1, and 0
                        // otherwise. Type 1 skips the filter step and goes into the adapter's
                        // manager-only list.
                        int isVip = 0;
                        int isGod = data.optInt("is_god");
                        int isVipInt = data.optInt("is_vip");
                        Log.e("jun","is_god = "+isGod);
                        if (isGod == 1){
                            isVip = 1;
                        }else if(isVipInt == 1) {
                            isVip = 2;
                        }
                        String id = data.getString("_id");

                        //1、非管理员的消息按敏感词过滤结果处理
                        if (isVip != 1) {
                            JSONObject filterResult = data.getJSONObject("filterResult");
                            int action = filterResult.optInt("action");
                            String owner = data.getString("from");
                            // When the filter action is 1 and the sender is the current user, the
                            // sender sees origin_msg instead of the filtered text. Any missing
                            // field ends in the catch and the message is not shown.
                            if (action == 1 && mineUserInfo != null && mineUserInfo.getUserId().equals(owner)) {
                                try {
                                    String originMsg = filterResult.getString("origin_msg");
                                    message = originMsg;
                                } catch (Exception e) {
                                }
                            }

                            Log.e("jun", "xianyici:action = " + action + "message = " + message + "minuserInfo id = " + (mineUserInfo == null ? null : mineUserInfo.getUserId()) + "owner = " + owner);
                        }
                        //2、组装数据
                        MessageBean messageMsg = new MessageBean();
                        messageMsg.setType(type);
                        messageMsg.setMessage(message);
                        messageMsg.setUserName(userName);
                        messageMsg.setToast(false);
                        messageMsg.setUserType(isVip);
                        messageMsg.setTime(time);
                        messageMsg.setId(id);

                        //3、显示在列表上
                        addMessageToList(messageMsg, true);

                    } catch (Exception e) {
                    }
                }

            });
        }
    };
    /**
     * Stores the user's own name and id from the server. onSend needs this before it sends, and
     * the chat filter uses the id to recognise the user's own messages.
     */
    private Emitter.Listener onUserInfo = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) objects[0];
                        String userName = data.getString("userName");
                        String userId = data.getString("userId");

                        mineUserInfo = new MessageUserInfo();
                        mineUserInfo.setUserName(userName);
                        mineUserInfo.setUserId(userId);
                        mineUserInfo.setUserType(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    private Emitter.Listener onBlocked = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = UiUtil.getString(R.string.bestv_live_be_blocked);
                    // A server-supplied reason replaces the default blocked text when one is
                    // present.
                    if (null != objects && objects.length > 0) {
                        str = String.valueOf(objects[0]);
                    }
                    ToastUtil.showToast(mVideoShowActivity, str);
                }
            });
        }
    };
    private Emitter.Listener onJoinChannelSuccess = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ignores the event when its payload is missing or prints as "null". Otherwise
                    // it adds a notice that ends with the room number from the payload.
                    if (null == objects || objects.length <= 0)
                        return;
                    String msg = String.valueOf(objects[0]);
                    if (TextUtils.isEmpty(msg) || "null".equals(msg))
                        return;
                    String str = UiUtil.getString(R.string.bestv_live_channel_join_success);

                    String chatConnectSucess = str + "\uff0c\u623f\u95f4\u53f7\uff1a" + msg;
                    MessageBean bean = new MessageBean();
                    bean.setMessage(chatConnectSucess);
                    bean.setToast(true);
                    messageList.add(bean);

                    refreshListView();
                }
            });
        }
    };
    private Emitter.Listener onMembers = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The member count arrives as any value whose string form is an integer.
                        // Anything else is caught and leaves the count unchanged.
                        String str = String.valueOf(objects[0]);
                        int num = Integer.parseInt(str);
                        setUserNumber(num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    private Emitter.Listener onCheers = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same parsing as the member count, but it updates the praise total.
                        String str = String.valueOf(objects[0]);
                        int num = Integer.parseInt(str);
                        setUserFav(num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onDeletsMsg = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is parsed from its string form, so either a JSON object or its
                    // text works. The adapter gets the message id and its replacement text, and a
                    // malformed payload is ignored.
                    if (null == objects || objects.length < 1) return;
                    try {
                        JSONObject data = (JSONObject) new JSONTokener(String.valueOf(objects[0])).nextValue();
                        String msgId = data.getString("_id");
                        String replaceWith = data.getString("replaceWith");
                        ReplaceMessageBean bean = new ReplaceMessageBean(msgId, replaceWith);
                        messageAdapter.setReplaceMsg(bean);
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    private Emitter.Listener onBestvError = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            mVideoShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Server errors are shown only while the detail code is 0. Otherwise
                    // checkErrorCode already gates the user with its own dialog.
                    if (errorCode != 0)
                        return;
                    if (null == objects || objects.length < 1) return;
                    try {
                        JSONObject data = (JSONObject) new JSONTokener(String.valueOf(objects[0])).nextValue();
                        String msg = data.getString("error");
                        // This local errorCode is the server's code for this event and leaves the
                        // field untouched. An empty message falls back to a localized default.
                        int errorCode = data.getInt("code");
                        String errorMsg = UiUtil.getString(R.string.bestv_live_bestv_error);

                        if (StringTool.isEmpty(msg)) {
                            msg = errorMsg;
                        }
                        // For 20036, it shows a toast, opens the login dialog and then continues
                        // into the 30005 toast. 401 opens only the login dialog, and any other
                        // code shows a toast.
                        switch (errorCode) {
                            case 20036:
                                ToastUtil.showToast(msg);
                                showLoginDialog(msg);
                                // fall through
                            case 30005:
                                ToastUtil.showToast(mVideoShowActivity, msg);
                                break;
                            case 401:
                                showLoginDialog(msg);
                                break;
                            default:
                                ToastUtil.showToast(mVideoShowActivity, msg);
                        }
                    } catch (Exception e) {
                    }
                }

            });
        }
    };

    /**
     * Replaces any running watcher with a new one that checks every 500 ms. It exits when
     * onConnect has reset the disconnect time to 0. Once more than 5000 ms have passed since the
     * drop, it posts one reconnect to the UI thread and exits: the list is reset, a fresh socket
     * is built, and it connects if a room id is known.
     */
    private void startThread() {
        stopThread();
        mThread = new Thread(){
            @Override
            public void run() {
                try {
                    while (true) {
                        if (lastDisconnectTime == 0L) {
                            break;
                        }
                        if ((System.currentTimeMillis() - lastDisconnectTime) > 5000L) {
                            mVideoShowActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageList.clear();

                                    MessageBean bean = new MessageBean();
                                    bean.setMessage(UiUtil.getString(R.string.bestv_live_connecting));
                                    bean.setToast(true);
                                    messageList.add(bean);
                                    refreshListView();
                                    initSocket();

                                    if (!TextUtils.isEmpty(channelJoined)) {
                                        connectSocket();
                                        layoutChatConnect.setVisibility(View.VISIBLE);
                                        layoutChatNotConnect.setVisibility(View.GONE);
                                    } else {
                                        layoutChatConnect.setVisibility(View.GONE);
                                        layoutChatNotConnect.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                            break;
                        }
                        // An interrupt from stopThread wakes this sleep with an exception, which
                        // is caught, and the thread ends.
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                }
            }
        };
        mThread.start();
    }

    /**
     * Interrupts the watcher if it is still running and forgets it, so that startThread never
     * leaves two watchers racing.
     */
    private void stopThread() {
        if (null == mThread) {
            return;
        }
        if (mThread.isAlive()) {
            mThread.interrupt();
        }
        mThread = null;
    }

    /**
     * All handlers are registered before connect so that the first "connect" event is not missed.
     * Connect errors and timeouts share one handler.
     */
    private void connectSocket() {
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("error", onEventError);
        mSocket.on("bestv error", onBestvError);
        mSocket.on("chat message", onChatMessage);
        mSocket.on("join channel success", onJoinChannelSuccess);
        mSocket.on("blocked", onBlocked);
        mSocket.on("userInfo", onUserInfo);
        mSocket.on("members", onMembers);
        mSocket.on("cheers", onCheers);
        mSocket.on("delete message", onDeletsMsg);
        mSocket.connect();
    }

    /**
     * Removes the handlers so that a socket being closed cannot post into the list, then
     * disconnects. Exceptions here are swallowed. It does nothing when no socket exists.
     */
    private void disconnectSocket() {
        if (null == mSocket) {
            return;
        }
        try {
            mSocket.off("connect", onConnect);
            mSocket.off("disconnect", onDisconnect);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
            mSocket.off("error", onEventError);
            mSocket.off("error", onBestvError);
            mSocket.off("chat message", onChatMessage);
            mSocket.off("join channel success", onJoinChannelSuccess);
            mSocket.off("blocked", onBlocked);
            mSocket.off("userInfo", onUserInfo);
            mSocket.off("members", onMembers);
            mSocket.off("bestv error", onBestvError);
            mSocket.off("delete message", onDeletsMsg);
            mSocket.off("cheers", onCheers);
            mSocket.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * Plain message dialog in which both buttons only close it.
     */
    private void showDialog(String msg) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setContent(msg);
        customDialog.setContentCenter();
        customDialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showVipDialog(String msg) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setContent(msg);
        customDialog.setContentCenter();
        customDialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming marks the page for refresh on return and flags the activity as
                // opening another page. This dialog starts no page of its own.
                needRefresh = true;
                mVideoShowActivity.isOpenLoginActivity = true;
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showLoginDialog(String msg) {
        final CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setContent(msg);
        customDialog.setContentCenter();
        customDialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setPositiveButton("\u767b\u5f55", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the login page and marks this fragment to refetch the detail
                // and rebuild the chat when it resumes.
                needRefresh = true;
                mVideoShowActivity.isOpenLoginActivity = true;
                PluginPlayRouter.getInstance().showLoginActivity(getActivity());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    @Override
    public String getPageName() {
        return "tvlive_page";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches after a login or VIP detour without restarting playback. The response rebuilds
        // the socket with the new token.
        if (needRefresh) {
            needRefresh = false;
            getTVDetail(mTid,mMatchId,false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The chat is dropped only when leaving for a login or VIP page, so that the socket is
        // rebuilt with fresh credentials in onResume.
        if (needRefresh) {
            disconnectSocket();
            stopThread();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket and watcher, stops emoji loading and reports leaving the room before
        // the base class tears down.
        disconnectSocket();
        stopThread();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RecyclerView listView = this.listView;
        }
        isStopBuildEmojiMap = true;

        statistic("leaveLiveRoom");
        super.onDestroy();
    }

    PlayPageSensorObj mSensorObj = null;
    /**
     * Sends a sensor event. With no sensor data from the server, both name fields use the launch
     * title. Otherwise the server's live name, tag, type and charge fields are added. Any JSON or
     * reporting failure is swallowed.
     */
    public void statistic(String name){
        try {
            JSONObject object = new JSONObject();
            object.put("source", StatisticsInfo.getSourcePageName());
            if (mSensorObj == null){
                object.put("videoRecommendName",title);
                object.put("videoName",title);
            }else{
                object.put("videoRecommendName",title);
                object.put("videoName",mSensorObj.liveName);
                object.put("videoTag",mSensorObj.liveTag);
                object.put("videoType",mSensorObj.liveType);
                object.put("isCharge",mSensorObj.isCharge);
                object.put("chargeType",mSensorObj.chargeType);
            }
            object.put("liveType","tvlive_page");
            StatisticsUtil.onSensorEvent(name, object);
        }catch (Exception e){

        }

    }

}
