/*
 * Drives the chat pane of a live play page and decides what the hosting VideoShowActivity plays or
 * shows on its hint overlay. It reads ids from the fragment arguments and requests the room and
 * schedule. It compares the start and end times with an NTP clock to tell whether the broadcast is
 * upcoming, running or over. Chat runs over a Socket.IO websocket, and every event listener moves
 * to the UI thread and adds entries to messageList, which the RecyclerView adapter renders. A lost
 * connection stamps lastDisconnectTime and starts a watcher thread that rebuilds the socket five
 * seconds later, because the client's own reconnection is turned off. Replies from the tv_detail
 * check become playback calls, login prompts or purchase controls, and entering and leaving the
 * room are sent as analytics events.
 */
package com.lanvezo.app.pluginplayer.player.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginplayer.dialog.CustomDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.view.dialog.MatchPayDialog;
import com.lanvezo.app.pluginplayer.dialog.MatchPayTypeDialog;
import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import com.lanvezo.app.pluginplayer.live.adapter.LiveChatMessageRecyviewAdapter;
import com.lanvezo.app.pluginplayer.live.bean.MessageBean;
import com.lanvezo.app.pluginplayer.live.bean.MessageUserInfo;
import com.lanvezo.app.pluginplayer.live.bean.ReplaceMessageBean;
import com.lanvezo.app.pluginplayer.live.widget.LiveChatPraiseButton;
import com.lanvezo.app.pluginplayer.live.widget.emoji.EmojiHelper;
import com.lanvezo.app.pluginplayer.live.widget.emoji.TextLiveEmojiKeyBoard;
import com.lanvezo.app.pluginplayer.model.PlayPageSensorObj;
import com.lanvezo.app.pluginplayer.model.SportBean;
import com.lanvezo.app.pluginplayer.model.TVLiveDetailModel;
import com.lanvezo.app.pluginplayer.model.chat.LiveChatModel;
import com.lanvezo.app.pluginplayer.model.livematchid.LiveMatchIdModel;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.net.api.ApiLive;
import com.lanvezo.app.pluginplayer.net.api.ApiLiveMatch;
import com.lanvezo.app.pluginplayer.net.api.ApiPlayPage;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowFragmentCallback;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.router.ShareUtil;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import bestv.commonlibs.util.LogUtil;
import com.lanvezo.app.pluginplayer.util.TimeUtil;
import bestv.commonlibs.util.timeutil.NTPHelper;
import com.lanvezo.app.util.NetWorkUtil;
import bestv.commonlibs.util.StringTool;

import io.socket.emitter.Emitter;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements the emoji keyboard listener, so text typed in the input bar reaches onSend and is
 * emitted on the socket.
 */
public class LiveChatFragment extends bestv.commonlibs.BaseFragment implements TextLiveEmojiKeyBoard.IEmojiKeyBoardListener {

    /**
     * Set in onAttach by casting the attaching Context. It is later cast to VideoShowActivity
     * wherever playback or the hint overlay is needed.
     */
    private Activity mActivity;
    /**
     * Only assigned when the host implements VideoShowFragmentCallback; otherwise it stays null.
     */
    private VideoShowFragmentCallback mCallBack;
    private LiveChatPraiseButton praiseButton;
    private TextView tvAudience;
    private TextView tvFavNum;
    private TextView tvNotice;
    /**
     * Shows the broadcast start time. Each room response fills it from liveStartTime through
     * TimeUtil.getFormatOneTime.
     */
    private TextView viewBeginTime;//直播开始时间
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private LiveChatMessageRecyviewAdapter messageAdapter;
    private TextLiveEmojiKeyBoard emojiKeyBoard;
    private RelativeLayout layoutOtherInfo;
    private View layoutChatConnectOne;
    private RelativeLayout layoutChatNotConnect;
    private View viewLine;
    private ImageView ivIcon;
    private TextView tvText;

    private ImageButton mShare;

    //比赛双方信息
    private LinearLayout layoutHomeInfo;
    private ImageView viewHomeIcon;
    private TextView viewHomeName;

    private TextView viewPerformanceTitle;
    private TextView viewPerformanceSubTitle;

    private LinearLayout layoutGuestInfo;
    private ImageView viewGuestIcon;
    private TextView viewGuestName;

    /**
     * Log tag; used by getShareUrl to log the share link it builds.
     */
    private String TAG = LiveChatFragment.class.getSimpleName();
    /**
     * Program id, read from the "ID" argument. It is sent as tid to the room, tv_detail and
     * live_detail requests and as pid in the share link.
     */
    public String mTid = "";//节目id
    /**
     * Starts as "0", but initData replaces it with an empty string when the arguments lack
     * "tagId".
     */
    public String mTagId = "0";

    // 1 表示直播结束后可回看
    private int is_rec = 0;

    /**
     * Compared as a string in handleSportInfoResponse: "0" selects the two-team VS header and "1"
     * selects the performance title header.
     */
    private String isPerformance;//直播比赛就是0，演出就是1
    private String performanceTitle;//演出直播的第一行标题
    private String subPerformanceTitle;//演出直播的第二行标题
    private String homeIcon;
    private String homeName;
    private String guestIcon;
    private String guestName;

    /**
     * The same list instance is handed to the adapter in initView, so adding or clearing entries
     * here changes what the list shows once refreshListView runs. All the mutations shown run on
     * the UI thread.
     */
    private final List<MessageBean> messageList = new ArrayList<>();

    private static final long FIVE_MINUTE_MILLISECONDS = 300000L;
    private static final int FLAG_POWER_SHOW_ON_PLAYER = 0;
    private static final int FLAG_POWER_SHOW_ON_WINDOW = 1;
    /**
     * Baseline top of the input bar, captured 300 ms after initView. Zero means the baseline has
     * not been measured yet, and the touch handler ignores it until then.
     */
    private int emojiKeyBoardTop = 0;
    private View rootView;
    private View decorView;
    private CountDownTimer timer;
    public boolean isPlay = false;
    /**
     * Built on the first share() call and reused afterwards, so its listener reads title and
     * imageUrl at click time, not at creation.
     */
    SharePlayDialog shareDialog = null;
    /**
     * Time of the last accepted cheer. It throttles the praise button to one emit per second.
     */
    private long praiseButtonTime = 0;
    private int errorCode = 20036;
    private String errorMsg = "";
    int lastPostion = 0;
    /**
     * Set in onDestroy and polled by the emoji-building thread, so a destroyed page stops filling
     * EmojiHelper.EMOJI_MAP.
     */
    private boolean isStopBuildEmojiMap = false;
    /**
     * The values -1, 0 and 1 travel through reqTvDetail and authLiveMatchid to
     * handleErrorCodeOnPlayer, which uses them to choose between live playback, the not-started
     * tip and after-live playback.
     */
    private static final int FLAG_TIME_BEFORE_LIVE = -1;//直播开始时间前
    private static final int FLAG_TIME_ON_LIVE = 0;//直播中
    private static final int FLAG_TIME_AFTER_LIVE = 1;//直播结束时

    /**
     * Static, so it is shared by every instance. It is true while a trailer is playing before the
     * broadcast starts, cleared when the start timer fires or when live playback begins, and
     * exposed through getPlayCircleFlag.
     */
    private static boolean playCircle = false;

    public static final int TAB_VIDEO_PRODUCT = 0;//赛事视频
    public static final int TAB_MATCH_PRODUCT = 1;//赛事直播
    public static final String PRODUCT_TAB_TYPE = "PRODUCT_TAB_TYPE";


    /**
     * 连接Socket
     */
    private void connectSocket() {
        // Every listener is attached before connect() is called, so the connect and error events
        // raised by the connection attempt always find a handler. mSocket must already have been
        // created by initSocket.
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("error", onEventError);
        mSocket.on("bestv error", onBestvError);

        // Room-level events: chat lines, join confirmation, block notice, the current user's
        // identity, the audience count, cheer totals and message replacement.
        mSocket.on("chat message", onChatMessage);
        mSocket.on("join channel success", onJoinChannelSuccess);
        mSocket.on("blocked", onBlocked);
        mSocket.on("userInfo", onUserInfo);
        mSocket.on("members", onMembers);
        mSocket.on("cheers", onCheers);
        mSocket.on("delete message", onDeletsMsg);

        // Opens the connection. The "connect" handler then sends "join channel" with
        // channelJoined, so the room id must be set before this point.
        mSocket.connect();
    }

    /**
     * Listeners are removed before disconnect(), so the disconnect raised here does not reach
     * onDisconnect, which would stamp lastDisconnectTime and start the reconnect watcher again.
     */
    private void disconnectSocket() {
        if (mSocket == null) return;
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

            // Any exception during teardown is swallowed; the fields keep their current values.
            mSocket.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * The Context is cast to Activity without a check. The callback is kept only when the host
     * also implements VideoShowFragmentCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        if (context instanceof VideoShowFragmentCallback) {
            mCallBack = (VideoShowFragmentCallback) context;
        }

    }

    /**
     * The layout inflated by the base fragment; every view that initView looks up must exist in
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    /**
     * Page name for the base class. The same literal is sent as liveType in every statistic event.
     */
    @Override
    public String getPageName() {
        return "hudonglive_page";
    }

    /**
     * rootView has to be stored before initView runs, because every findViewById call there goes
     * through it.
     */
    @Override
    protected void initWidget(View root) {
        rootView = root;
        initView();
    }

    /**
     * Public no-argument constructor. Android needs it to re-create the fragment, and its inputs
     * come only from the arguments Bundle.
     */
    public LiveChatFragment() {

    }


    @Override
    protected void initData() {

        // Resize mode makes the window shrink when the soft keyboard opens, so the input bar stays
        // visible. The moved bar is what the list's touch handler detects through
        // emojiKeyBoardTop.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        decorView = mActivity.getWindow().getDecorView();

        // Without arguments, every id keeps its field default. With arguments, missing keys become
        // empty strings, and ATTR falls back to 21, which is passed unchanged into the share link.
        Bundle bundle = getArguments();

        if (bundle != null) {
            mTid = bundle.getString("ID", "");
            mTagId = bundle.getString("tagId", "");
            attr = bundle.getInt("ATTR", 21);
            matchId = bundle.getString("matchId", "");
            matchType = bundle.getString("matchType", "");
            imageUrl = bundle.getString("img", "");
            title = bundle.getString("name", "");
            live_id = bundle.getString("live_id", "");
        }

        // Runs here so the emoji table is usually ready before the first chat line arrives. It
        // returns at once if the static map is already filled.
        buildEmojiMap();


        // The match header stays hidden until the room response decides between the title-only
        // header and the sports header.
        layoutOtherInfo.setVisibility(View.GONE);
        // The token is appended without URL encoding. matchId is added only when it is non-empty,
        // so a program without a match sends only app, tid and token.
        StringBuilder sb = new StringBuilder("/video/live_detail?app=android");
        sb.append("&tid=").append(mTid);
        sb.append("&token=").append(TokenInfo.getToken());
        if (!StringTool.isEmpty(matchId)) {
            sb.append("&matchId=").append(matchId);
        }
        // The result of this request only feeds analytics: both the success and the error path
        // send "goToLiveRoom", the error path with mSensorObj cleared so statistic falls back to
        // the title.
        ApiManager.retrofit_temp03.create(ApiPlayPage.class)
                .getTVLiveDetailProgram(
                        sb.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doAfterTerminate(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // Runs after success or error alike and closes the shared loading dialog.
                        LoadingDialog.dismiss();
                    }
                })
                .subscribe(new CommonSubsciber<TVLiveDetailModel>() {
                    @Override
                    public void onResponse(TVLiveDetailModel tvLiveDetailModel) {
                        mSensorObj = tvLiveDetailModel.getSensorObj();
                        statistic("goToLiveRoom");
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                        mSensorObj = null;
                        statistic("goToLiveRoom");
                    }
                });
    }

    /**
     * Display title. It starts from the "name" argument, is replaced by each room response and
     * falls back to a default string when empty; it is used in share texts and analytics.
     */
    private String title;
    private String imageUrl;
    private String live_id;
    private String playUrl;
    /**
     * Both start from the arguments. getLiveRoomForMatch overwrites them from its response;
     * getInteractiveInfoFromNet keeps the argument values.
     */
    private String matchId, matchType;

    /**
     * The single pending start or end timer. Keeping only one prevents a timer from an earlier
     * room query firing after a newer query.
     */
    private rx.Subscription liveTimerSubscription;

    /**
     * Cancels any pending timer before storing the new one; passing null just cancels. Every timer
     * in this class goes through here, so at most one is pending at a time.
     */
    private void setLiveTimer(rx.Subscription subscription) {
        if (liveTimerSubscription != null) {
            liveTimerSubscription.unsubscribe();
        }
        liveTimerSubscription = subscription;
    }

    /**
     * Teardown order: remove listeners and close the socket, interrupt the reconnect watcher,
     * cancel the schedule timer, stop the emoji build, then report "leaveLiveRoom" while title and
     * mSensorObj are still set.
     */
    @Override
    public void onDestroy() {
        disconnectSocket();
        stopThread();
        setLiveTimer(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
        isStopBuildEmojiMap = true;
        statistic("leaveLiveRoom");
        super.onDestroy();
    }

    /**
     * 分享对话框
     */
    public void share() {
        // The dialog and its listener are created once. The listener reads the fields when the
        // user picks a target, so later room responses that change title or matchId are reflected.
        if (shareDialog == null) {
            shareDialog = new SharePlayDialog(mActivity)
                    .setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
                        @Override
                        public void onClick(int shareType) {
                            // A missing image is replaced by a fixed logo URL. The field itself is
                            // overwritten, so later share(int) calls also get the logo.
                            if (imageUrl == null || imageUrl.equals("")) {
                                imageUrl = "https://images.example/pictures/share/logo.png";
                            }

                            String url = getShareUrl();
                            ShareBean model = new ShareBean();
                            model.shareType = shareType;
                            model.type = 1;
                            model.title = title + "-蒲公英TV";
                            model.title2 = "蒲公英TV为您带来精彩视频，邀您去看" + title;
                            model.img_url = imageUrl;
                            model.target_url = url;
                            model.back_name = "返回播放页面";
                            String json = ModelUtil.getjson(model);
                            ShareUtil.share(mActivity, json);
                        }
                    });
        }

        shareDialog.show();
    }

    private String getShareUrl() {
        // Builds the link from SharePlayDialog.LIVE_SHARE_URL by appending "&" pairs, so the base
        // URL is expected to already contain a query. The match id is sent under both match_id and
        // matchId.
        StringBuffer sb = new StringBuffer(SharePlayDialog.LIVE_SHARE_URL);
        sb.append("&match_id=" + matchId);
        sb.append("&matchId=" + matchId);
        sb.append("&matchType=" + matchType);
        sb.append("&tagId=" + mTagId);
        // Only img and title go through encodeParam; the ids are appended raw, and a null id
        // becomes the text "null". For example, a title "Final Day" becomes "Final+Day".
        sb.append("&img=" + encodeParam(imageUrl));
        sb.append("&title=" + encodeParam(title));
        sb.append("&attr=" + attr);
        sb.append("&pid=" + mTid);
        sb.append("&live_id=" + live_id);

        String shareUrl = sb.toString();

        LogUtil.e(TAG, shareUrl);
        return shareUrl;
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is always available on Java, so
     * the catch branch, which returns the raw text, is not expected to run.
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Shares straight to the given target without showing the dialog. imageUrl is used as it is,
     * so the logo fallback applies only if the dialog path has already replaced an empty value.
     */
    public void share(int shareType) {
        String url = getShareUrl();

        ShareBean model = new ShareBean();
        model.shareType = shareType;
        model.type = 1;
        model.title = title + "-蒲公英TV";
        model.title2 = "蒲公英TV为您带来精彩视频，邀您去看" + title;
        model.img_url = imageUrl;
        model.target_url = url;
        model.back_name = "返回播放页面";
        String json = ModelUtil.getjson(model);


        ShareUtil.share(mActivity, json);
    }

    private void initView() {
        layoutOtherInfo = (RelativeLayout) rootView.findViewById(R.id.layout_chat_other_info);
        // The view is cast to FrameLayout but kept as a plain View. Only its visibility is
        // switched, together with viewLine and the input bar.
        layoutChatConnectOne = (FrameLayout) rootView.findViewById(R.id.layout_chat_connect_one);
        viewLine = (View) rootView.findViewById(R.id.view_chat_line);
        layoutChatNotConnect = (RelativeLayout) rootView.findViewById(R.id.layout_chat_not_connect);
        ivIcon = (ImageView) rootView.findViewById(R.id.layout_chat_not_connect_iv_icon);
        tvText = (TextView) rootView.findViewById(R.id.layout_chat_not_connect_tv_text);

        // The not-connected panel is shown only when a room response has no room id or has chat
        // turned off.
        layoutChatNotConnect.setVisibility(View.GONE);

        tvText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.layout_chat_not_connect_tv_text_color));

        listView = (RecyclerView) rootView.findViewById(R.id.bestv_live_lv_message);
        layoutManager = new LinearLayoutManager(mActivity);
        listView.setLayoutManager(layoutManager);

        // The adapter receives messageList itself, not a copy, which is why refreshListView only
        // needs notifyDataSetChanged.
        messageAdapter = new LiveChatMessageRecyviewAdapter(messageList, mActivity);
        // When the adapter reports a jump to another page with need false, the next onPause keeps
        // the socket open and the next onResume skips one reload.
        messageAdapter.setmJumpListener(new LiveChatMessageRecyviewAdapter.JumpListener() {
            @Override
            public void onJump2Page(boolean need) {
                needRefresh = need;
            }
        });
        listView.setAdapter(messageAdapter);

        emojiKeyBoard = (TextLiveEmojiKeyBoard) rootView.findViewById(R.id.emoji_keyboard);
        // A touch on the list first closes the input area. If the bar's top differs from the
        // measured baseline, the keyboard or emoji panel is open, so both are hidden and the touch
        // is consumed; otherwise the list scrolls as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (emojiKeyBoardTop != 0 && emojiKeyBoardTop != emojiKeyBoard.getTop()) {
                    emojiKeyBoard.hideFaceLayout();
                    emojiKeyBoard.hideKeyborad();
                    emojiKeyBoard.changeInputType();
                    return true;
                }
                return false;
            }
        });

        emojiKeyBoard.setEmojiKeyBoardListener(this);
        // Switches the adapter between showing only manager messages and showing everyone. The
        // list is refreshed so the filter takes effect and the view scrolls to the end.
        emojiKeyBoard.setViewOnclickListener(new TextLiveEmojiKeyBoard.ViewOnclickListener() {
            @Override
            public void justSeeManager() {
                if (messageAdapter != null) {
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
        // Measuring is delayed 300 ms so the bar has been laid out. A zero top read before layout
        // would leave the touch check off.
        emojiKeyBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiKeyBoardTop = emojiKeyBoard.getTop();
            }
        }, 300);

        tvAudience = (TextView) rootView.findViewById(R.id.bestv_live_tv_audience);
        tvFavNum = (TextView) rootView.findViewById(R.id.bestv_live_tv_fav_number);
        tvNotice = (TextView) rootView.findViewById(R.id.bestv_live_tv_notice_title);
        tvNotice.setText(R.string.bestv_live_notice_title);

        // Counters start at zero until the socket's "members" and "cheers" events report real
        // values.
        setUserNumber(0);
        setUserFav(0);

        praiseButton = (LiveChatPraiseButton) rootView.findViewById(R.id.bestv_live_praise_btn);
        praiseButton.setPraiseImageViewClickListener(new LiveChatPraiseButton.PraiseImageViewClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted cheer are ignored. The timestamp is
                // updated only after a successful emit, so taps made while there is no socket do
                // not restart the window.
                if ((System.currentTimeMillis() - praiseButtonTime) < 1000)
                    return;

                if (mSocket == null) return;
                // Sends a random whole number from 0 to 4; for example, a random value of 0.93
                // gives 4.65, which truncates to 4. The new total arrives back through the
                // "cheers" event.
                mSocket.emit("cheers", (int) (Math.random() * 5));
                praiseButtonTime = System.currentTimeMillis();
            }
        });

        mShare = (ImageButton) rootView.findViewById(R.id.bestv_live_ib_detail_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        layoutHomeInfo = (LinearLayout) rootView.findViewById(R.id.layout_linlay_home_info);
        viewHomeIcon = (ImageView) rootView.findViewById(R.id.view_iv_home_icon);
        viewHomeName = (TextView) rootView.findViewById(R.id.view_tv_home_name);
        viewBeginTime = (TextView) rootView.findViewById(R.id.view_tv_begin_time);
        viewPerformanceTitle = (TextView) rootView.findViewById(R.id.view_tv_performance_title);
        viewPerformanceSubTitle = (TextView) rootView.findViewById(R.id.view_tv_performance_sub_title);

        layoutGuestInfo = (LinearLayout) rootView.findViewById(R.id.layout_linlay_guest_info);
        viewGuestIcon = (ImageView) rootView.findViewById(R.id.view_iv_guest_icon);
        viewGuestName = (TextView) rootView.findViewById(R.id.view_tv_guest_name);

        // Chat controls start visible; each room response hides them again when there is no room
        // id or chat is turned off.
        layoutChatConnectOne.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        emojiKeyBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSend(String message) {
        // mineUserInfo is only created by the socket's "userInfo" event. Until the server has
        // identified the viewer, sending is refused with a not-logged-in toast.
        if (mineUserInfo == null) {
            ToastUtil.showToast(UiUtil.getString(R.string.bestv_live_not_login));
            return;
        }

        // The message is sent as plain text. It appears in the list only when the server
        // broadcasts it back as a "chat message".
        mSocket.emit("chat message", message);
    }

    /**
     * Replaced on every initSocket call. Listeners and handlers reach it through this field, so
     * they always act on the latest socket.
     */
    private Socket mSocket;

    private void setUserFav(int order) {
        // Shows the cheer total with thousands separators, for example 12345 as "12,345".
        tvFavNum.setText(numberWithDelimiter(order));
    }

    private void setUserNumber(int number) {
        // Fills the audience string resource with the formatted count. Disconnect and error
        // handlers reset it to 0.
        tvAudience.setText(String.format(UiUtil.getString(R.string.bestv_live_audience_now), numberWithDelimiter(number)));
    }

    //添加千分位分隔符位置
    private String numberWithDelimiter(int number) {
        // Inserts a comma every three digits from the right. For 1234567 the length is 7: a comma
        // goes at index 4 to give "1234,567", then at index 1 to give "1,234,567", and the next
        // step reaches -2 and returns.
        StringBuilder numberStr = new StringBuilder();
        numberStr.append(number);
        int length = numberStr.length();
        // Numbers of up to three characters are returned unchanged.
        if (length <= 3) {//小于等于3位数不需要加分隔符
            return numberStr.toString();
        }

        while (true) {
            length -= 3;
            if (length <= 0) {
                return numberStr.toString();
            }
            numberStr.insert(length, ",");
        }
    }

    private void addMessageToList(MessageBean mb, boolean appendLast) {
        // Manager messages (userType 1) are also registered with the adapter's manager-only list,
        // so the "just managers" filter can show them. Every message still goes into messageList.
        if (mb.getUserType() == 1) {//管理员消息
            messageAdapter.addJustManMsg(mb, true);
        }


        // appendLast false puts the entry at the top. Chat lines from the socket always pass true.
        if (appendLast)
            messageList.add(mb);
        else
            messageList.add(0, mb);

        refreshListView();
    }

    private void refreshListView() {
        // Posted through runOnUiThread, so it can be called from any thread. The adapter is
        // notified before the scroll check.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
                // Waits 50 ms so the list has laid out the new rows before the scroll distances
                // are measured.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining distance is the scrollable range minus the current offset.
                        // For example, with a content height of 2000, a visible height of 800 and
                        // an offset of 900, the range is 1200 and the list scrolls down by 300 to
                        // show the newest entry. Gaps of 5 px or less are ignored.
                        int offset = listView.computeVerticalScrollOffset();
                        int range = listView.computeVerticalScrollRange() - listView.computeVerticalScrollExtent();
                        Log.e("itemCount", "offset:" + offset + "----range:" + range);
                        int dtance = Math.abs(range - offset);
                        if ((dtance) > 5) {
                            listView.scrollBy(0, dtance);
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * The current reconnect watcher, if any. stopThread interrupts it and clears the field.
     */
    private Thread mThread;
    /*房间ID*/
    private String channelJoined;
    /*表明上次中断时间*/
    private volatile long lastDisconnectTime = 0;
    /**
     * Set by the socket's "userInfo" event. It allows onSend and lets the current user see their
     * own original text for filtered messages.
     */
    private MessageUserInfo mineUserInfo;
    /*是否开启互动0-关闭，1-开启*/
    private int liveChatEnabled;

    /**
     * Start and end times in milliseconds, converted from the response's second values. When
     * either is zero, the room responses skip the schedule check.
     */
    private long liveStartTime;
    private long liveEndTime;

    /**
     * Filled from the response's trailer_id. When it is present before the start, that program is
     * played as a trailer.
     */
    private String trainerId;

    /**
     * 开始重连线程
     */
    private void startThread() {
        // Stops any earlier watcher first, so only one reconnect loop runs at a time.
        stopThread();

        mThread = new Thread() {

            @Override
            public void run() {
                try {
                    // Polls every 500 ms while an outage is pending. If onConnect resets the
                    // timestamp to 0, the loop ends without reconnecting. Otherwise, once more
                    // than 5000 ms have passed, a disconnect at time t is acted on at about t +
                    // 5.5 s.
                    while (lastDisconnectTime != 0) {
                        if ((System.currentTimeMillis() - lastDisconnectTime) > 5000) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The old conversation is cleared and replaced by a single
                                    // connecting notice before the new socket is built.
                                    messageList.clear();
                                    MessageBean messageBean = new MessageBean();
                                    messageBean.setMessage(UiUtil.getString(R.string.bestv_live_connecting));
                                    messageBean.setToast(true);
                                    messageList.add(messageBean);
                                    refreshListView();

                                    // initSocket also calls stopThread, which interrupts and
                                    // clears this watcher. That is harmless, because the loop
                                    // returns right after posting this task.
                                    initSocket();
                                    // Uses the same rule as the room responses: chat connects only
                                    // with a non-empty room id and live_enabled equal to 1.
                                    // Otherwise the not-connected panel replaces the chat area.
                                    if (!TextUtils.isEmpty(channelJoined) && liveChatEnabled == 1) {
                                        connectSocket();
                                        layoutChatConnectOne.setVisibility(View.VISIBLE);
                                        viewLine.setVisibility(View.VISIBLE);
                                        emojiKeyBoard.setVisibility(View.VISIBLE);
                                        layoutChatNotConnect.setVisibility(View.GONE);
                                    } else {
                                        layoutChatConnectOne.setVisibility(View.GONE);
                                        viewLine.setVisibility(View.GONE);
                                        emojiKeyBoard.setVisibility(View.GONE);
                                        layoutChatNotConnect.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Returns after scheduling a single reconnect. A later failure stamps
                            // a new time and starts a new watcher.
                            return;
                        }

                        // An interrupt from stopThread during this sleep throws, and the catch
                        // below ends the thread quietly.
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                }
            }
        };
        mThread.start();
    }

    /**
     * 停止重连 操作
     */
    private void stopThread() {
        // Does nothing if no watcher was started; otherwise it interrupts a live thread and always
        // drops the reference.
        if (mThread == null) return;
        if (mThread.isAlive())
            mThread.interrupt();
        mThread = null;
    }

    private void showLoginDialog(String content) {
        // Both this dialog and the later ones use getActivity, not mActivity.
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContent(content);
        dialog.setContentCenter();
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the page for a reload on return and flags the activity before opening
                // login, so the room is fetched again with the new token when the user comes back.
                needRefresh = true;
                refrshVideoNextResume();
                PluginPlayRouter.getInstance().showLoginActivity(getActivity());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDialog(String content) {
        // Both buttons only close the dialog; no other action is attached.
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContent(content);
        dialog.setContentCenter();
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 连接成功
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the timestamp ends any running watcher loop at its next check.
                    lastDisconnectTime = 0;

                    // Earlier notices and chat lines are cleared. The "join channel" request uses
                    // channelJoined, which the room response set before connectSocket ran.
                    messageList.clear();
                    mSocket.emit("join channel", channelJoined);

                    MessageBean notice = new MessageBean();
                    notice.setMessage(UiUtil.getString(R.string.bestv_live_connect));
                    notice.setToast(true);
                    messageList.add(notice);
                    refreshListView();
                }
            });
        }
    };

    /**
     * 断开连接
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stamping the time starts the five-second wait. The audience count is zeroed
                    // because the server no longer reports it.
                    lastDisconnectTime = System.currentTimeMillis();
                    setUserNumber(0);

                    MessageBean notice = new MessageBean();
                    notice.setMessage(UiUtil.getString(R.string.bestv_live_disconnect));
                    notice.setToast(true);
                    messageList.add(notice);
                    refreshListView();

                    // Starts the watcher only after the timestamp is set, because the loop exits
                    // at once while lastDisconnectTime is 0.
                    startThread();
                }
            });
        }
    };

    /**
     * 连接错误
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Handles both connect_error and connect_timeout. The tip names the network when the
            // device has no connection and a generic connect error otherwise.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUserNumber(0);
                    String tip = UiUtil.getString(R.string.bestv_live_connect_error);
                    if (!NetWorkUtil.isNetWorkEnable(mActivity)) {
                        tip = UiUtil.getString(R.string.bestv_live_network_error);
                    }

                    MessageBean notice = new MessageBean();
                    notice.setMessage(tip);
                    notice.setToast(true);
                    messageList.add(notice);
                    refreshListView();

                    // The timestamp has to be set before startThread, or the watcher loop would
                    // exit at once. The failed socket's listeners are removed before the watcher
                    // replaces it.
                    lastDisconnectTime = System.currentTimeMillis();
                    disconnectSocket();
                    startThread();
                }
            });
        }
    };

    /**
     * 错误监听
     */
    private Emitter.Listener onEventError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count is zeroed even when the payload is then ignored.
                    setUserNumber(0);
                    if (args == null || args.length < 1) return;
                    // Transport exceptions are dropped here. Any other payload is shown in the
                    // list as a notice, using its string form.
                    if (args[0] instanceof EngineIOException) return;
                    MessageBean notice = new MessageBean();
                    notice.setMessage(String.valueOf(args[0]));
                    notice.setToast(true);
                    messageList.add(notice);
                    refreshListView();
                }
            });
        }
    };

    /**
     * 观众获取的聊天消息
     */
    private Emitter.Listener onChatMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = "";
                    try {
                        // type, userName, msg, timestamp and _id are required. A missing key makes
                        // getString throw, and the catch at the end drops the whole message.
                        JSONObject data = (JSONObject) args[0];
                        String type = data.getString("type");
                        String userName = data.getString("userName");
                        msg = data.getString("msg");
                        String timestamp = data.getString("timestamp");
                        int is_god = data.optInt("is_god");
                        int is_vip = data.optInt("is_vip");
                        LogUtil.e("jun","is_god = " + is_god);

                        //0 普通用户，1 管理员，2 会员
                        int userType = 0;
                        // Managers win over members: is_god 1 gives type 1 even when is_vip is
                        // also 1, is_vip 1 alone gives 2, and anything else gives 0.
                        if (is_god == 1) {
                            userType = 1;
                        } else if (is_vip == 1) {
                            userType = 2;
                        }

                        String id = data.getString("_id");

                        // Only non-manager messages carry a required filterResult object; manager
                        // messages skip the filter step.
                        if (userType != 1) {
                            JSONObject filterInfo = data.getJSONObject("filterResult");
                            final int action = filterInfo.optInt("action");

                            final String owner = data.getString("from");
                            // When the filter result's action is 1 and the message came from the
                            // current user, the sender is shown origin_msg while others keep the
                            // server's msg. If origin_msg is missing, msg is kept.
                            if (action == 1 && mineUserInfo != null && mineUserInfo.getUserId().equals(owner)) {
                                try {
                                    msg = filterInfo.getString("origin_msg");
                                } catch (Exception e) {
                                }
                            }

                            LogUtil.e("jun","xianyici:action = " + action + "message = " + msg + "minuserInfo id = " + (mineUserInfo == null ? null : mineUserInfo.getUserId()) + "owner = " + owner);

                        }

                        MessageBean messageBean = new MessageBean();
                        messageBean.setType(type);
                        messageBean.setMessage(msg);
                        messageBean.setUserName(userName);
                        messageBean.setToast(false);
                        messageBean.setUserType(userType);
                        messageBean.setTime(timestamp);
                        messageBean.setId(id);

                        // Chat lines always go to the end of the list, which refreshListView then
                        // scrolls to.
                        addMessageToList(messageBean, true);
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    private Emitter.Listener onDeletsMsg = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is turned into a string and parsed, so it may arrive as either a
                    // JSON object or JSON text.
                    if (args == null || args.length < 1) return;
                    try {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(String.valueOf(args[0])).nextValue();
                        String id = jsonObject.getString("_id");
                        String replaceWith = jsonObject.getString("replaceWith");

                        // The adapter receives the id of the message to change and the text that
                        // replaces it. A payload without both keys is ignored.
                        ReplaceMessageBean msg = new ReplaceMessageBean(id, replaceWith);
                        messageAdapter.setReplaceMsg(msg);

                    } catch (Exception e) {
                        //如果不认识就不管
                    }

                }
            });
        }
    };

    /**
     * 观众的用户信息
     */
    private Emitter.Listener onUserInfo = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Replaces any earlier identity and always stores user type 0. Missing
                        // keys leave the previous value in place and only print the stack trace.
                        JSONObject data = (JSONObject) args[0];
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
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server's text is shown if the event carries one; otherwise a default
                    // blocked message is used.
                    String tip = UiUtil.getString(R.string.bestv_live_be_blocked);
                    if (args != null && args.length > 0) {
                        tip = String.valueOf(args[0]);
                    }
                    ToastUtil.showToast(mActivity, tip);
                }
            });
        }
    };

    private Emitter.Listener onJoinChannelSuccess = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty payload, or a room id that turns into the text "null", adds no
                    // notice.
                    if (args == null || args.length <= 0) return;
                    String roomId = String.valueOf(args[0]);
                    if (TextUtils.isEmpty(roomId) || "null".equals(roomId)) return;
                    String tip = UiUtil.getString(R.string.bestv_live_channel_join_success);
                    // The join message is followed by the room-number label and the id.
                    tip = tip.concat("，房间号：").concat(roomId);

                    MessageBean notice = new MessageBean();
                    notice.setMessage(tip);
                    notice.setToast(true);
                    messageList.add(notice);
                    refreshListView();
                }
            });
        }
    };

    /**
     * 在线人数
     */
    private Emitter.Listener onMembers = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The count is parsed through its string form, so both a number and
                        // numeric text work, for example "1234" shows as "1,234". Other payloads
                        // are logged and ignored.
                        int number = Integer.parseInt(String.valueOf(args[0]));
                        setUserNumber(number);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * 喜欢次数
     */
    private Emitter.Listener onCheers = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same parsing as the audience count; the result replaces the cheer total
                        // shown next to the praise button.
                        int order = Integer.parseInt(String.valueOf(args[0]));
                        setUserFav(order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onBestvError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args == null || args.length < 1) return;
                    try {
                        // Both "error" and "code" are required; if either is missing or the
                        // payload is not JSON, the event is dropped without a message. An empty
                        // error text is replaced by a default string.
                        JSONObject jsonObject = (JSONObject) new JSONTokener(String.valueOf(args[0])).nextValue();
                        String msg = jsonObject.getString("error");
                        int code = jsonObject.getInt("code");

                        String defaultError = UiUtil.getString(R.string.bestv_live_bestv_error);
                        if (StringTool.isEmpty(msg)) {
                            msg = defaultError;
                        }

                        // Code 401 opens the login dialog, code 20036 shows the message and also
                        // opens the login dialog, and 30005 or any other code only shows the
                        // message in a toast.
                        switch (code) {
                            case 30005:
                                ToastUtil.showToast(mActivity, msg);
                                break;
                            case 401:
                                showLoginDialog(msg);
                                break;
                            case 20036:
                                ToastUtil.showToast(msg);
                                showLoginDialog(msg);
                                ToastUtil.showToast(mActivity, msg);
                                break;
                            default:
                                ToastUtil.showToast(mActivity, msg);
                                break;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        }
    };

    private void initSocket() {
        try {
            // An existing socket is torn down and its watcher stopped before a new one is made, so
            // two sockets never share the listener fields.
            if (mSocket != null) {
                disconnectSocket();
                stopThread();
            }

            mSocket = null;
            String url = NetProperties.WsUrl;
            IO.Options opts = new IO.Options();
            // forceNew gives each socket its own connection instead of reusing a cached one, and
            // the transport is limited to websocket.
            opts.forceNew = true;
            opts.transports = new String[]{"websocket"};
            opts.path = NetProperties.WsPath;
            // The current token goes into the handshake query, so a socket built after login
            // carries the new identity.
            opts.query = "token=" + TokenInfo.getToken();
            // Automatic reconnection is off. Outages are handled only by onDisconnect and
            // onConnectError starting the watcher thread.
            opts.reconnection = false;
            mSocket = IO.socket(url, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the "ATTR" argument (default 21) and only used in the share link.
     */
    private int attr;

    /**
     * True by default. The adapter's jump listener sets it false so one onPause keeps the socket
     * and one onResume skips the reload; onResume then sets it back to true.
     */
    private boolean needRefresh = true;

    /**
     * Reset to true by each room query and set to false when a trailer is played before the start;
     * callers read it through isLive().
     */
    private boolean isLive = true;

    private void buildEmojiMap() {

        // The map is static in EmojiHelper, so once one instance has filled it, later pages skip
        // the build.
        if (EmojiHelper.EMOJI_MAP != null && EmojiHelper.EMOJI_MAP.size() > 0) return;

        // Built on a background thread because it reads two name lists through the Context and
        // looks up one drawable id per entry.
        new Thread() {
            @Override
            public void run() {
                List<String> emojiKeys1 = EmojiHelper.getEmojiNames(getContext(), "emoji_tomato");
                List<String> emojiKeys2 = EmojiHelper.getEmojiNames(getContext(), "emoji_default");//emoji表情

                List<String> totalCollection = new ArrayList<String>();
                if (emojiKeys1 != null && emojiKeys1.size() > 0) {
                    totalCollection.addAll(emojiKeys1);
                }

                if (emojiKeys2 != null && emojiKeys2.size() > 0) {
                    totalCollection.addAll(emojiKeys2);
                }


                // The existing map is cleared only when at least one name was found, so a failed
                // read keeps the old entries.
                if (totalCollection.size() < 1) return;
                EmojiHelper.EMOJI_MAP.clear();


                for (String configInfo : totalCollection) {

                    // Stops as soon as the page is destroyed. The map can then be left partly
                    // filled, and because it is no longer empty, later pages will not rebuild it.
                    if (isStopBuildEmojiMap) return;//页面销毁后停止构建
                    // Each entry is "file,key". For example, "smile.png,[smile]" maps the key
                    // "[smile]" to the id of the drawable named "smile"; the extension after the
                    // last dot is removed.
                    String[] str = configInfo.split(",");

                    int emojResId = EmojiHelper.getCompentID("com.lanvezo.app.pluginplayer", "drawable", str[0].substring(0, str[0].lastIndexOf(".")));
                    EmojiHelper.EMOJI_MAP.put(str[1], emojResId);

                }

                LogUtil.e("111111", EmojiHelper.EMOJI_MAP.size() + "");
            }
        }.start();
    }

    public void refreshAfterBuyTicket() {
        // Picks the same source as onResume: the live-room request when a live_id was passed in,
        // otherwise the chat-info request.
        if (!StringTool.isEmpty(live_id)) {
            getLiveRoomForMatch(live_id);
        } else {
            getInteractiveInfoFromNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless the adapter's jump listener cleared the flag. In that
        // case this resume is skipped and the flag is set again for next time.
        if (needRefresh) {
            LogUtil.e("jun", "liveChatFrag live_id = " + live_id);
            if (!StringTool.isEmpty(live_id)) {
                getLiveRoomForMatch(live_id);
            } else {
                getInteractiveInfoFromNet();
            }
        } else {
            needRefresh = true;
        }
    }

    private void getLiveRoomForMatch(final String live_id) {
        // The header is hidden first and shown again only when the pre-start branch fills it.
        layoutOtherInfo.setVisibility(View.GONE);//初始设置为隐藏
        isLive = true;
        // With no network the method returns without a loading dialog, a socket or a play
        // decision. The chat stays as it was until the next resume.
        if (!NetWorkUtil.isNetWorkEnable(mActivity)) {
            return;
        }

        LoadingDialog.show(mContext, false);
        ApiManager.retrofit_buffer.create(ApiPlayPage.class)
                .getLiveRoomForMatch(TokenInfo.getToken(), live_id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<LiveChatModel>() {
                    @Override
                    public void onResponse(LiveChatModel liveChatModel) {
                        LoadingDialog.dismiss();
                        LogUtil.e("jun", "LiveChatModel = " + ModelUtil.getjson(liveChatModel));
                        // Room id, title, replay flag and match ids come from this response and
                        // overwrite the values taken from the arguments.
                        channelJoined = liveChatModel.data.room_id;
                        playUrl = liveChatModel.data.playurl;
                        title = liveChatModel.data.title;
                        is_rec = liveChatModel.data.is_rec;
                        matchId = liveChatModel.data.match_id;
                        matchType = liveChatModel.data.match_type;

                        if (StringTool.isEmpty(title)) {
                            title = UiUtil.getString(R.string.bestv_live_default_title);
                        }
                        // Server times are in seconds; multiplying by 1000 gives milliseconds. For
                        // example, 1700000000 becomes 1700000000000.
                        liveStartTime = (Long.parseLong(liveChatModel.data.tv_start_time)) * 1000;
                        liveEndTime = (Long.parseLong(liveChatModel.data.tv_end_time)) * 1000;
                        viewBeginTime.setText(TimeUtil.getFormatOneTime(liveStartTime));//设置直播开始时间
                        liveChatEnabled = liveChatModel.data.live_enabled;

                        trainerId = liveChatModel.data.trailer_id;
                        LogUtil.e("jun", "trainerId = " + trainerId);

                        // A zero start or end time means there is no schedule, so playback is
                        // requested at once (the else branch) without an NTP lookup.
                        if (liveStartTime != 0 && liveEndTime != 0) {
                            Observable.create(new Observable.OnSubscribe<Long>() {
                                @Override
                                public void call(final Subscriber<? super Long> subscriber) {
                                    // The current time is taken from an NTP clock on the
                                    // computation scheduler, so the device clock does not decide
                                    // the phase.
                                    NTPHelper ntpHelper = new NTPHelper();

                                    subscriber.onNext(ntpHelper.getNtpTime());
                                }
                            })
                                    .subscribeOn(rx.schedulers.Schedulers.computation())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.functions.Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            LoadingDialog.dismiss();
                                            final long nowTime = aLong;
                                            long countdown;
                                            long endCountdown;
                                            // Positive countdown means the start is still ahead.
                                            // For example, a start of 10:00:00 and an NTP time of
                                            // 09:58:00 give 120000 ms.
                                            countdown = liveStartTime - nowTime;
                                            endCountdown = liveEndTime - nowTime;

                                            LogUtil.e("jun", "trainerId == null nowTime = " + TimeUtil.getFormatOneTime(nowTime));
                                            LogUtil.e("jun", "trainerId == null startTime = " + TimeUtil.getFormatOneTime(liveStartTime));
                                            LogUtil.e("jun", "trainerId == null endTime = " + TimeUtil.getFormatOneTime(liveEndTime));
                                            LogUtil.e("jun", "trainerId == null  countdown = " + countdown + " endCountdown = " + endCountdown);

                                            if (countdown > 0) {//直播开始倒计时
                                                LogUtil.e("jun", "trainerId == null 直播开始前");
                                                // Without both match ids, only the title header is
                                                // shown; with both, the team or performance details
                                                // are fetched.
                                                if (StringTool.isEmpty(matchId) || StringTool.isEmpty(matchType)) {
                                                    handleInfo(title);
                                                } else {
                                                    getSportsInfoFromNet();
                                                }

                                                // Without a trailer, the tv_detail check runs with
                                                // isPlay false and flag 0, which leads to the
                                                // not-started tip. With a trailer, the activity
                                                // plays it and the check runs with flag 1, which can
                                                // show the membership offer.
                                                if (StringTool.isEmpty(trainerId)) {
                                                    reqTvDetail(FLAG_TIME_BEFORE_LIVE, false, 0, mTid, matchId);
                                                } else {
                                                    isLive = false;
                                                    playCircle = true;
                                                    ((VideoShowActivity) mActivity).getProgramDetail(trainerId);
                                                    reqTvDetail(FLAG_TIME_BEFORE_LIVE, false, 1, mTid, matchId);
                                                }

                                                // The timer is set in whole seconds, so a countdown
                                                // of 125900 ms fires after 125 s. When it fires, the
                                                // trailer stops and the room is queried again, and
                                                // that query normally falls into the live branch.
                                                setLiveTimer(Observable.timer(countdown / 1000, TimeUnit.SECONDS)
                                                        .subscribeOn(rx.schedulers.Schedulers.computation())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new rx.functions.Action1<Long>() {
                                                            @Override
                                                            public void call(Long aLong) {
                                                                playCircle = false;
                                                                ((VideoShowActivity) mActivity).stopPlay();
                                                                getLiveRoomForMatch(live_id);
                                                            }
                                                        }));

                                            } else if (countdown <= 0 && endCountdown > 0) {//直播中
                                                LogUtil.e("jun", "trainerId == null 直播中");
                                                reqTvDetail(FLAG_TIME_ON_LIVE, true, 0, mTid, matchId);
                                                setLiveTimer(Observable.timer(endCountdown / 1000, TimeUnit.SECONDS)
                                                        .subscribeOn(rx.schedulers.Schedulers.computation())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new rx.functions.Action1<Long>() {
                                                            @Override
                                                            public void call(Long aLong) {
                                                                if (is_rec == 1) {
                                                                    reqTvDetail(FLAG_TIME_AFTER_LIVE, true, 0, mTid, "");
                                                                } else {
                                                                    ((VideoShowActivity) mActivity).stopPlay();
                                                                    showTipOnPlayer("直播已结束");
                                                                }
                                                            }
                                                        }));
                                            } else {//直播已经结束
                                                LogUtil.e("jun", "trainerId == null 直播已结束");
                                                if (is_rec == 1) {
                                                    reqTvDetail(FLAG_TIME_AFTER_LIVE, true, 0, mTid, "");
                                                } else {
                                                    showTipOnPlayer("直播已结束！");
                                                }
                                            }

                                        }
                                    });
                        } else {
                            reqTvDetail(FLAG_TIME_ON_LIVE, true, 0, mTid, matchId);
                        }

                        // The socket is set up right away, while the NTP result is still pending,
                        // so chat starts while the phase is still being worked out.
                        initSocket();
                        if (!TextUtils.isEmpty(channelJoined) && liveChatEnabled == 1) {
                            connectSocket();
                            layoutChatConnectOne.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            emojiKeyBoard.setVisibility(View.VISIBLE);
                            layoutChatNotConnect.setVisibility(View.GONE);
                        } else {
                            layoutChatConnectOne.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            emojiKeyBoard.setVisibility(View.GONE);
                            layoutChatNotConnect.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                        LoadingDialog.dismiss();

                        // Any failure of the room request is shown on the player as the ended tip.
                        showTipOnPlayer("直播已结束");

                    }
                });

    }

    private void getInteractiveInfoFromNet() {
        // Runs the same flow as getLiveRoomForMatch, but against the chat-info request using
        // matchId, tid and tagId. matchId and matchType are not refreshed from the response.
        layoutOtherInfo.setVisibility(View.GONE);//初始设置为隐藏
        isLive = true;
        if (!NetWorkUtil.isNetWorkEnable(mActivity)) {
            return;
        }

        // Shows the loading dialog with the Activity and a single argument, while the live-room
        // path passes mContext and false.
        LoadingDialog.show(mActivity);
        ApiManager.retrofit_temp03.create(ApiPlayPage.class)
                .getLiveChat(matchId, "android", mTid, mTagId + "", TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<LiveChatModel>() {
                    @Override
                    public void onResponse(LiveChatModel liveChatModel) {
                        LogUtil.e("jun", "LiveChatModel = " + ModelUtil.getjson(liveChatModel));
                        channelJoined = liveChatModel.data.room_id;
                        playUrl = liveChatModel.data.playurl;
                        title = liveChatModel.data.title;
                        if (StringTool.isEmpty(title)) {
                            title = UiUtil.getString(R.string.bestv_live_default_title);
                        }
                        is_rec = liveChatModel.data.is_rec;
                        liveStartTime = (Long.parseLong(liveChatModel.data.tv_start_time)) * 1000;
                        liveEndTime = (Long.parseLong(liveChatModel.data.tv_end_time)) * 1000;
                        viewBeginTime.setText(TimeUtil.getFormatOneTime(liveStartTime));//设置直播开始时间
                        liveChatEnabled = liveChatModel.data.live_enabled;

                        trainerId = liveChatModel.data.trailer_id;
                        LogUtil.e("jun", "trainerId = " + trainerId);

                        // As in the live-room path, a zero start or end skips the NTP check and
                        // requests live playback directly.
                        if (liveStartTime != 0 && liveEndTime != 0) {
                            Observable.create(new Observable.OnSubscribe<Long>() {
                                @Override
                                public void call(final Subscriber<? super Long> subscriber) {
                                    NTPHelper ntpHelper = new NTPHelper();

                                    subscriber.onNext(ntpHelper.getNtpTime());
                                }
                            })
                                    .subscribeOn(rx.schedulers.Schedulers.computation())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.functions.Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            LoadingDialog.dismiss();
                                            final long nowTime = aLong;
                                            long countdown;
                                            long endCountdown;
                                            countdown = liveStartTime - nowTime;
                                            endCountdown = liveEndTime - nowTime;

                                            LogUtil.e("jun", "trainerId == null nowTime = " + TimeUtil.getFormatOneTime(nowTime));
                                            LogUtil.e("jun", "trainerId == null startTime = " + TimeUtil.getFormatOneTime(liveStartTime));
                                            LogUtil.e("jun", "trainerId == null endTime = " + TimeUtil.getFormatOneTime(liveEndTime));
                                            LogUtil.e("jun", "trainerId == null  countdown = " + countdown + " endCountdown = " + endCountdown);

                                            // The pre-start header depends on the argument matchId
                                            // and matchType, because this response does not
                                            // replace them.
                                            if (countdown > 0) {//直播开始倒计时
                                                LogUtil.e("jun", "trainerId == null 直播开始前");
                                                if (StringTool.isEmpty(matchId) || StringTool.isEmpty(matchType)) {
                                                    handleInfo(title);
                                                } else {
                                                    getSportsInfoFromNet();
                                                }

                                                if (StringTool.isEmpty(trainerId)) {
                                                    reqTvDetail(FLAG_TIME_BEFORE_LIVE, false, 0, mTid, matchId);
                                                } else {
                                                    isLive = false;
                                                    playCircle = true;
                                                    ((VideoShowActivity) mActivity).getProgramDetail(trainerId);
                                                    reqTvDetail(FLAG_TIME_BEFORE_LIVE, false, 1, mTid, matchId);
                                                }

                                                // When the start timer fires, the trailer stops and
                                                // this method runs again, so the next phase comes
                                                // from this same chat-info request.
                                                setLiveTimer(Observable.timer(countdown / 1000, TimeUnit.SECONDS)
                                                        .subscribeOn(rx.schedulers.Schedulers.computation())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new rx.functions.Action1<Long>() {
                                                            @Override
                                                            public void call(Long aLong) {
                                                                playCircle = false;
                                                                ((VideoShowActivity) mActivity).stopPlay();
                                                                getInteractiveInfoFromNet();
                                                            }
                                                        }));

                                            } else if (countdown <= 0 && endCountdown > 0) {//直播中
                                                // The end timer replaces the start timer through
                                                // setLiveTimer; the replay flag decides what happens
                                                // when the broadcast ends.
                                                LogUtil.e("jun", "trainerId == null 直播中");
                                                reqTvDetail(FLAG_TIME_ON_LIVE, true, 0, mTid, matchId);
                                                setLiveTimer(Observable.timer(endCountdown / 1000, TimeUnit.SECONDS)
                                                        .subscribeOn(rx.schedulers.Schedulers.computation())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new rx.functions.Action1<Long>() {
                                                            @Override
                                                            public void call(Long aLong) {
                                                                if (is_rec == 1) {
                                                                    reqTvDetail(FLAG_TIME_AFTER_LIVE, true, 0, mTid, "");
                                                                } else {
                                                                    ((VideoShowActivity) mActivity).stopPlay();
                                                                    showTipOnPlayer("直播已结束");
                                                                }
                                                            }
                                                        }));
                                            } else {//直播已经结束
                                                // Ended before the page loaded: replay if the
                                                // response allows it, otherwise only the ended tip.
                                                LogUtil.e("jun", "trainerId == null 直播已结束");
                                                if (is_rec == 1) {
                                                    reqTvDetail(FLAG_TIME_AFTER_LIVE, true, 0, mTid, "");
                                                } else {
                                                    showTipOnPlayer("直播已结束");
                                                }
                                            }

                                        }
                                    });
                        } else {
                            reqTvDetail(FLAG_TIME_ON_LIVE, true, 0, mTid, matchId);
                        }

                        // The chat connection is decided from this response's room id and
                        // live_enabled, independently of the schedule branch.
                        initSocket();
                        if (!TextUtils.isEmpty(channelJoined) && liveChatEnabled == 1) {
                            connectSocket();
                            layoutChatConnectOne.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            emojiKeyBoard.setVisibility(View.VISIBLE);
                            layoutChatNotConnect.setVisibility(View.GONE);
                        } else {
                            layoutChatConnectOne.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            emojiKeyBoard.setVisibility(View.GONE);
                            layoutChatNotConnect.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                        LoadingDialog.dismiss();

                        showTipOnPlayer("直播已结束");

                    }
                });
    }

    private void showTipOnPlayer(String tip) {
        // The activity's hint overlay is cleared first, so this tip replaces any purchase or login
        // view shown earlier.
        FrameLayout ppvHintLayout = ((VideoShowActivity) mActivity).getPpvHintLayout();
        ppvHintLayout.removeAllViews();
        View liveEndView = LayoutInflater.from(mActivity).inflate(R.layout.live_chat_match_live_end_view, null);

        TextView tvTip = (TextView) liveEndView.findViewById(R.id.view_tv_tip);
        tvTip.setText(tip);
        ppvHintLayout.addView(liveEndView);

        ppvHintLayout.setVisibility(View.VISIBLE);
    }

    private void handleInfo(String title) {
        // Title-only header for broadcasts without match ids: both team blocks are hidden and a
        // fixed subtitle is used.
        layoutOtherInfo.setVisibility(View.VISIBLE);
        layoutHomeInfo.setVisibility(View.GONE);
        layoutGuestInfo.setVisibility(View.GONE);
        viewBeginTime.setVisibility(View.VISIBLE);
        viewPerformanceTitle.setVisibility(View.VISIBLE);
        viewPerformanceSubTitle.setVisibility(View.VISIBLE);

        viewPerformanceTitle.setText(title);
        viewPerformanceTitle.setTextSize(15);
        viewPerformanceSubTitle.setText("蒲公英 LIVE");
    }

    private void showVipOrderView(boolean visible) {
        // The order view is always inflated and added. visible false just hides the overlay;
        // visible true also wires the image to run the tv_detail check again with isPlay true and
        // flag 1.
        FrameLayout ppvHintLayout = ((VideoShowActivity) mActivity).getPpvHintLayout();
        ppvHintLayout.removeAllViews();
        View vipOrderView = LayoutInflater.from(mActivity).inflate(R.layout.live_chat_match_vip_order_view, null);
        ImageView orderVipIV = (ImageView) vipOrderView.findViewById(R.id.view_iv_order_vip);

        ppvHintLayout.addView(vipOrderView);
        if (visible) {
            ppvHintLayout.setVisibility(View.VISIBLE);

            orderVipIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reqTvDetail(FLAG_TIME_BEFORE_LIVE, true, 1, mTid, matchId);
                }
            });
        } else
            ppvHintLayout.setVisibility(View.GONE);

    }

    public boolean getPlayCircleFlag() {
        // Reads the static flag, so it reflects the last instance that set it.
        return playCircle;
    }

    private void getSportsInfoFromNet() {
        StringBuilder sb = new StringBuilder();
        sb.append("/sport/info?app=android");
        sb.append("&token=" + TokenInfo.getToken());
        sb.append("&match_type=" + matchType);
        sb.append("&product_id=" + matchId);
        sb.append("&package=1");

        // The logged URL has the token removed.
        LogUtil.e("jun", "sports info = " + sb.toString().replace("&token=" + TokenInfo.getToken(), ""));
        ApiManager.retrofit_temp01.create(ApiLive.class)
                .getSportsInfo(sb.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<SportBean>() {
                    @Override
                    public void onResponse(SportBean sportBean) {
                        handleSportInfoResponse(sportBean);
                    }

                    // Errors are ignored, so the header that getLiveRoomForMatch or
                    // getInteractiveInfoFromNet hid stays hidden.
                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {

                    }
                });

    }

    private void handleSportInfoResponse(SportBean sportBean) {
        layoutOtherInfo.setVisibility(View.VISIBLE);
        layoutHomeInfo.setVisibility(View.VISIBLE);
        layoutGuestInfo.setVisibility(View.VISIBLE);
        viewBeginTime.setVisibility(View.VISIBLE);
        viewPerformanceTitle.setVisibility(View.VISIBLE);
        viewPerformanceSubTitle.setVisibility(View.VISIBLE);

        isPerformance = sportBean.data.is_performance;
        performanceTitle = sportBean.data.performance;
        subPerformanceTitle = sportBean.data.sub_title;
        homeIcon = sportBean.data.host_badge;
        homeName = sportBean.data.home_name;
        guestIcon = sportBean.data.guest_badge;
        guestName = sportBean.data.guest_name;

        // An empty subtitle falls back to a fixed label.
        if (StringTool.isEmpty(subPerformanceTitle)) {
            viewPerformanceSubTitle.setText("蒲公英直播");
        } else {
            viewPerformanceSubTitle.setText(subPerformanceTitle);
        }


        // "0" shows the VS header with team names and badges at 24sp; "1" hides the team blocks
        // and shows the performance title at 20sp. Any other value leaves both team blocks visible
        // with empty or earlier text.
        if (!StringTool.isEmpty(isPerformance) && isPerformance.equals("0")) {//比赛
            viewPerformanceTitle.setText("VS");
            viewPerformanceTitle.setTextSize(24);

            layoutHomeInfo.setVisibility(View.VISIBLE);
            layoutGuestInfo.setVisibility(View.VISIBLE);

            viewHomeName.setText(homeName);
            viewGuestName.setText(guestName);

            ImageUtils.loadImage(mActivity, homeIcon, viewHomeIcon);
            ImageUtils.loadImage(mActivity, guestIcon, viewGuestIcon);
        } else if (!StringTool.isEmpty(isPerformance) && isPerformance.equals("1")) {//演出
            layoutHomeInfo.setVisibility(View.GONE);
            layoutGuestInfo.setVisibility(View.GONE);

            viewPerformanceTitle.setText(performanceTitle);
            viewPerformanceTitle.setTextSize(20);
        }


    }

    public boolean isLive() {
        return isLive;
    }

    private void reqTvDetail(final int timeFlag, final boolean isPlay, final int flag, String tid, String matchId) {
        // The loading dialog shown here is closed by whichever handler processes the reply.
        LoadingDialog.show(mContext, true);
        // The path has no leading slash, unlike the live_detail path. matchId is appended only
        // when it is non-empty, which is why the after-live calls pass "" to leave it out.
        StringBuilder sb = new StringBuilder("video/tv_detail?app=android");
        sb.append("&tid=").append(tid);
        sb.append("&token=").append(TokenInfo.getToken());
        if (!StringTool.isEmpty(matchId)) {
            sb.append("&matchId=").append(matchId);
        }

        // When UnicomUtil returns a value, its first two elements are sent as phone and type. The
        // getter is called three times and must return an array of at least two elements.
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            sb.append("&phone=").append(UnicomUtil.getInstance().getFinalMianLiuInfo()[0]);
            sb.append("&type=").append(UnicomUtil.getInstance().getFinalMianLiuInfo()[1]);
        }
        // The token is removed from the logged URL.
        LogUtil.e("jun", "tv_detail_url : " + sb.toString().replace("&token=" + TokenInfo.getToken(), ""));
        authLiveMatchid(timeFlag, isPlay, flag, sb.toString());
    }

    private void authLiveMatchid(final int timeFlag, final boolean isPlay, final int flag, String chatRoomUrl) {
        ApiManager.retrofit_buffer.create(ApiLiveMatch.class).getLiveMatchDetail(chatRoomUrl).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<LiveMatchIdModel>() {
                    @Override
                    public void call(LiveMatchIdModel liveMatchIdModel) {
                        // flag 0 sends the reply to the player-overlay handler, which can start
                        // playback; flag 1 sends it to the dialog handler that controls the
                        // membership offer.
                        switch (flag) {
                            case 0:
                                // The reply is turned back into JSON, so both handlers can read
                                // the common code and error fields and, for the purchase case, the
                                // raw data object.
                                handleErrorCodeOnPlayer(timeFlag, isPlay, ModelUtil.getjson(liveMatchIdModel));
                                break;
                            case 1:
                                handleErrorCode(isPlay, mActivity, ModelUtil.getjson(liveMatchIdModel));
                                break;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        switch (flag) {
                            case 0:
                                // A failed request passes an empty string, which becomes code -1
                                // and ends in the default toast.
                                handleErrorCodeOnPlayer(timeFlag, isPlay, "");
                                break;
                            case 1:
                                // For flag 1, a failed request just shows the order overlay.
                                showVipOrderView(true);
                                break;
                        }
                    }
                });
    }

    private void handleErrorCodeOnPlayer(final int timeFlag, final boolean isPlay, final String json) {
        CommonModel model;
        LoadingDialog.dismiss();

        // An empty reply becomes code -1 with a generic interface-error text, which the switch
        // sends to the default toast.
        if (TextUtils.isEmpty(json)) {
            model = new CommonModel(-1, "接口错误");
        } else {
            model = ModelUtil.getModel(json, CommonModel.class);
        }

        final FrameLayout ppvHintLayout = ((VideoShowActivity) mActivity).getPpvHintLayout();
        ppvHintLayout.removeAllViews();
        View liveEndView = LayoutInflater.from(mActivity).inflate(R.layout.live_chat_match_hint_view, null);
        TextView tvTip = (TextView) liveEndView.findViewById(R.id.live_chat_hint_tv_tip);
        TextView tvTip2 = (TextView) liveEndView.findViewById(R.id.live_chat_hint_tv_tip2);
        ImageView imgCustom = (ImageView) liveEndView.findViewById(R.id.live_chat_hint_custom_btn);
        Button buyOnce = (Button) liveEndView.findViewById(R.id.live_chat_hint_buy_once);
        Button buyPackage = (Button) liveEndView.findViewById(R.id.live_chat_hint_buy_package);

        // The overlay and all its parts start hidden. Each case below shows only the pieces it
        // needs, so a code 0 leaves the overlay hidden.
        ppvHintLayout.setVisibility(View.GONE);
        ppvHintLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
        tvTip.setVisibility(View.GONE);
        tvTip2.setVisibility(View.GONE);
        imgCustom.setVisibility(View.GONE);
        buyOnce.setVisibility(View.GONE);
        buyPackage.setVisibility(View.GONE);

        ppvHintLayout.addView(liveEndView);

        switch (model.code) {
            case 0:
                // Code 0 means playback is allowed. Before or during the broadcast, isPlay true
                // starts live playback with empty arguments, and false shows the not-started tip.
                switch (timeFlag) {
                    case FLAG_TIME_BEFORE_LIVE:
                    case FLAG_TIME_ON_LIVE:
                        if (isPlay) {
                            playCircle = false;
                            ((VideoShowActivity) mActivity).setPlayLive("", "", "");

                        } else {
                            showTipOnPlayer("直播未开始！");
                        }
                        break;
                    case FLAG_TIME_AFTER_LIVE:
                        // For the replay, start and end are turned back into seconds and passed
                        // with the program id.
                        long startTimeTemp = liveStartTime / 1000;
                        long endtimeTemp = liveEndTime / 1000;
                        ((VideoShowActivity) mActivity).setPlayLive(mTid, startTimeTemp, endtimeTemp);
                        break;
                }
                break;
            // Shows the server's text and a login image. Tapping it flags the activity to refresh
            // and opens login.
            case 20013:

                ppvHintLayout.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(model.error);
                imgCustom.setVisibility(View.VISIBLE);
                imgCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refrshVideoNextResume();
                        PluginPlayRouter.getInstance().showLoginActivity(getActivity());
                    }
                });
                break;
            case 20030:
                ppvHintLayout.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);

                // The server uses the marker "LINE" to split its text into two rows. For example,
                // "ABCLINEDEF" shows "ABC" above "DEF".
                if (model.error.contains("LINE")) {
                    tvTip2.setVisibility(View.VISIBLE);
                    String[] temp = model.error.split("LINE");
                    tvTip.setText(temp[0]);
                    tvTip2.setText(temp[1]);
                } else {
                    tvTip.setText(model.error);
                }
                imgCustom.setVisibility(View.VISIBLE);
                imgCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refrshVideoNextResume();
                        PluginPlayRouter.getInstance().showLoginActivity(getActivity());
                    }
                });

                break;
            // Shows the server text, split on "LINE" as above, and a package button relabelled for
            // buying a membership.
            case 20082:
                ppvHintLayout.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);

                LogUtil.e("jun", "model.error = " + model.error);
                if (model.error.contains("LINE")) {
                    tvTip2.setVisibility(View.VISIBLE);
                    String[] temp = model.error.split("LINE");
                    tvTip.setText(temp[0]);
                    tvTip2.setText(temp[1]);
                } else {
                    tvTip.setText(model.error);
                }
                buyPackage.setVisibility(View.VISIBLE);
                buyPackage.setText("购买会员套餐");

                buyPackage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
            // Only the server text is shown, with no action.
            case 20076:
                ppvHintLayout.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(model.error);

                break;
            case 20077:
                ppvHintLayout.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);

                LogUtil.e("jun", "model.error = " + model.error);
                if (model.error.contains("LINE")) {
                    tvTip2.setVisibility(View.VISIBLE);
                    String[] temp = model.error.split("LINE");
                    tvTip.setText(temp[0]);
                    tvTip2.setText(temp[1]);
                } else {
                    tvTip.setText(model.error);

                }
                break;
            // Purchase offer. The data object of the reply supplies the price and the ids used to
            // create the order.
            case 20078:
                try {
                    final JSONObject js = new JSONObject(json);
                    final JSONObject data = js.getJSONObject("data");

                    String coupon_price = "";
                    try {
                        String couponPrice = data.getString("coupon_price");//优惠价
                        String price = data.getString("price");

                        // A coupon price of "0" means there is no discount, so the full price is
                        // shown. For example, coupon "0" and price "6" give a label starting with
                        // 6. If either key is missing, the label starts with an empty price.
                        coupon_price = "0".equals(couponPrice) ? price : couponPrice;
                    } catch (Exception e) {
                    }


                    ppvHintLayout.setVisibility(View.VISIBLE);
                    buyOnce.setVisibility(View.VISIBLE);
                    buyOnce.setText(coupon_price + "元购买本场直播");
                    buyPackage.setVisibility(View.VISIBLE);

                    buyOnce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pay-type dialog receives the same data object. Confirming it
                            // builds the order parameters.
                            new MatchPayTypeDialog(mActivity, data, new MatchPayTypeDialog.Callback() {
                                @Override
                                public void onClickOk() {
                                    String matchDetailId = "";
                                    String channelId = "";
                                    try {
                                        matchDetailId = data.getString("match_id");
                                        channelId = data.getString("match_type");
                                    } catch (Exception e) {
                                    } finally {
                                        // A TreeMap keeps the parameters sorted by key. Missing
                                        // ids are sent as empty strings, because the finally block
                                        // runs even when getString throws.
                                        TreeMap<String, String> paramMap = new TreeMap<>();
                                        paramMap.put("token", TokenInfo.getToken());
                                        paramMap.put("package", String.valueOf(1));
                                        paramMap.put("productId", matchDetailId);
                                        paramMap.put("matchType", channelId);

                                        ((VideoShowActivity) mActivity).showPayTypeDialog("sport/createOrder", paramMap);
                                    }
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            }).show();
                        }
                    });

                    buyPackage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The package button only starts the page transition through PageUtil.
                            PageUtil.doPageAnimStartActivity(mActivity);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any other code shows the server's error text in a toast.
            default:
                ToastUtil.showToast(mActivity, model.error);
                break;
        }
    }

    private void handleErrorCode(boolean isPlay, Context context, String json) {
        CommonModel model;
        LoadingDialog.dismiss();

        if (TextUtils.isEmpty(json)) {
            model = new CommonModel(-1, "接口错误");
        } else {
            model = ModelUtil.getModel(json, CommonModel.class);
        }

        if (!TextUtils.isEmpty(model.error)) {
            // Here the "LINE" marker becomes a newline instead of a second view.
            model.error = model.error.replace("LINE", "\n");
        }

        // This runs before the isPlay check, so any non-zero code shows the order overlay even
        // when no playback was requested.
        if (model.code == 0) {
            showVipOrderView(false);
        } else {
            showVipOrderView(true);
        }

        // Without a play request, only the overlay reflects the result; the dialogs below need
        // isPlay.
        if (!isPlay)
            return;
        switch (model.code) {
            case 0:
                showVipOrderView(false);
                break;
            case 20030:
            // Both codes open a confirm dialog whose positive button flags a refresh and opens
            // login.
            case 20013:
                final ConfirmDialog zhiboFinishDialog = new ConfirmDialog(context);
                zhiboFinishDialog.setContent(model.error);
                zhiboFinishDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zhiboFinishDialog.dismiss();
                    }
                });
                zhiboFinishDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zhiboFinishDialog.dismiss();
                        refrshVideoNextResume();
                        PluginPlayRouter.getInstance().showLoginActivity(getActivity());
                    }
                });
                zhiboFinishDialog.show();
                break;
            // This code shows no dialog; the overlay shown above is the only feedback.
            case 20082:
                break;
            case 20076:
                ToastUtil.showToast(context, "比赛还未开始");
                break;
            case 20077:
                final ConfirmDialog vipDialog = new ConfirmDialog(context);
                vipDialog.setContent(model.error);
                vipDialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.setPositiveButton("购买会员", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.show();
                break;
            case 20078:
                try {
                    final JSONObject js = new JSONObject(json);
                    final JSONObject data = js.getJSONObject("data");
                    // The match pay dialog comes first. Only payType 1 goes on to the pay-type
                    // dialog and the order request.
                    new MatchPayDialog(context, data, new MatchPayDialog.OnClickPay() {
                        @Override
                        public void getPayType(int payType) {
                            if (payType == 1) {
                                new MatchPayTypeDialog(mActivity, data, new MatchPayTypeDialog.Callback() {
                                    @Override
                                    public void onClickOk() {
                                        String matchDetailId = "";
                                        String channelId = "";
                                        try {
                                            matchDetailId = data.getString("match_id");
                                            channelId = data.getString("match_type");
                                        } catch (Exception e) {
                                        } finally {
                                            TreeMap<String, String> paramMap = new TreeMap<>();
                                            paramMap.put("token", TokenInfo.getToken());
                                            paramMap.put("package", String.valueOf(1));
                                            paramMap.put("productId", matchDetailId);
                                            paramMap.put("matchType", channelId);

                                            ((VideoShowActivity) mActivity).showPayTypeDialog("sport/createOrder", paramMap);
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                }).show();
                            }
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtil.showToast(context, model.error);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the adapter has cleared needRefresh for a jump, the socket and watcher keep running
        // through the pause, and the skipped reload in onResume keeps the same connection.
        if (needRefresh) {
            disconnectSocket();
            stopThread();
        }
    }

    public void refrshVideoNextResume() {
        // The flag is set only when the host is a VideoShowActivity. It tells the activity that
        // returning from login should refresh the video.
        if (mActivity != null && mActivity instanceof VideoShowActivity) {
            ((VideoShowActivity) mActivity).isOpenLoginActivity = true;
        }
    }

    /*统计*/
    PlayPageSensorObj mSensorObj = null;

    public void statistic(String EventName) {
        try {
            JSONObject sensorObj = new JSONObject();
            // The source page name always comes from StatisticsInfo. Without a live_detail result,
            // both video names fall back to the current title.
            sensorObj.put("source", StatisticsInfo.getSourcePageName());
            if (mSensorObj == null) {
                sensorObj.put("videoRecommendName", title);
                sensorObj.put("videoName", title);
            } else {
                sensorObj.put("videoRecommendName", title);
                sensorObj.put("videoName", mSensorObj.liveName);
                sensorObj.put("videoTag", mSensorObj.liveTag);
                sensorObj.put("videoType", mSensorObj.liveType);

                sensorObj.put("isCharge", mSensorObj.isCharge);
                sensorObj.put("chargeType", mSensorObj.chargeType);

            }
            // Every event is marked with this page's name, and any JSON or reporting exception is
            // swallowed so analytics cannot interrupt the page.
            sensorObj.put("liveType", "hudonglive_page");
            StatisticsUtil.onSensorEvent(EventName, sensorObj);
        } catch (Exception e) {
        }
    }
}
