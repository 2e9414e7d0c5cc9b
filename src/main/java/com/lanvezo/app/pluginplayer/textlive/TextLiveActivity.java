/*
 * Shows a live text broadcast of a basketball game together with a chat room. The header shows
 * logos and scores, and below it sit a per-period score table, team comparison bars and one player
 * stats table per team. onCreate reads the game from the intent JSON, builds the chat views and
 * creates a Socket.IO socket. Each onResume fetches the lineup, and its result starts pollingData,
 * which polls the box score every pollingTime ms on an io thread and posts each response to
 * handleScoreData on the main thread. Socket listeners hop to the UI thread, add messages
 * newest-first to messageList and start a watcher thread that reconnects five seconds after a
 * drop. game_status_str, set from each poll, decides whether sending, praising and the input tip
 * are allowed.
 */
package com.lanvezo.app.pluginplayer.textlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.HttpClient;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.dialog.CustomDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import com.lanvezo.app.pluginplayer.live.adapter.MessageRecyviewAdapter;
import com.lanvezo.app.pluginplayer.live.bean.MessageBean;
import com.lanvezo.app.pluginplayer.live.bean.MessageUserInfo;
import com.lanvezo.app.pluginplayer.live.bean.ReplaceMessageBean;
import com.lanvezo.app.pluginplayer.live.widget.LiveChatPraiseButton;
import com.lanvezo.app.pluginplayer.live.widget.emoji.EmojiHelper;
import com.lanvezo.app.pluginplayer.live.widget.emoji.TextLiveEmojiKeyBoard;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.model.textlive.LineUpDataModel;
import com.lanvezo.app.pluginplayer.model.textlive.PlayerModel;
import com.lanvezo.app.pluginplayer.model.textlive.ScoreModel;
import com.lanvezo.app.pluginplayer.model.textlive.TeamDataModel;
import com.lanvezo.app.pluginplayer.model.textlive.TopScoreDataModel;
import com.lanvezo.app.pluginplayer.net.api.APiTextLive;
import com.lanvezo.app.pluginplayer.net.url.UrlTextLive;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.router.ShareUtil;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import com.lanvezo.app.pluginplayer.widget.textlive.NbaDataGirdFormat;
import com.lanvezo.app.pluginplayer.widget.textlive.TeamCompareView;
import com.lanvezo.app.properties.PropertiesUtil;
import com.lanvezo.app.util.NetWorkUtil;
import bestv.commonlibs.util.StringTool;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.david.form.core.SmartTable;
import com.david.form.core.TableConfig;
import com.david.form.data.column.Column;
import com.david.form.data.format.draw.BitmapDrawFormat;
import com.david.form.data.style.FontStyle;
import com.david.form.data.table.TableData;

import io.socket.emitter.Emitter;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.EngineIOException;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TextLiveActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener, TextLiveEmojiKeyBoard.IEmojiKeyBoardListener {

    private static final int PERCENTAGE_TO_ANIMATE_TOP_SCORE = 20;
    @BindView(R.id.visitor_team_img)
    ImageView visitorTeamImageView;
    @BindView(R.id.home_team_img)
    ImageView homeTeamImageView;
    @BindView(R.id.center_team_text)
    TextView centerTeamTextView;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gaimao_view)
    TeamCompareView gaimaoView;
    @BindView(R.id.fangshoulanban_view)
    TeamCompareView fangshoulanbanView;
    @BindView(R.id.visitor_image)
    ImageView visitorImage;
    @BindView(R.id.visitor_name)
    TextView visitorName;
    @BindView(R.id.visitor_score)
    TextView visitorScore;
    @BindView(R.id.home_score)
    TextView homeScore;
    @BindView(R.id.home_name)
    TextView homeName;
    @BindView(R.id.home_image)
    ImageView homeImage;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.header_time)
    LinearLayout headerTime;
    @BindView(R.id.header_score)
    LinearLayout headerScore;
    @BindView(R.id.jingonglanban_view)
    TeamCompareView jingonglanbanView;
    @BindView(R.id.shiwu_view)
    TeamCompareView shiwuView;
    @BindView(R.id.sanfen_view)
    TeamCompareView sanfenView;
    @BindView(R.id.zugong_view)
    TeamCompareView zugongView;
    @BindView(R.id.qiangduan_view)
    TeamCompareView qiangduanView;
    @BindView(R.id.fangui_view)
    TeamCompareView fanguiView;
    @BindView(R.id.vistorPlayTable)
    SmartTable<PlayerModel> vistorPlayTable;
    @BindView(R.id.homePlayTable)
    SmartTable<PlayerModel> homePlayTable;
    @BindView(R.id.chat_root)
    LinearLayout chatRoot;
    @BindView(R.id.scoreTable)
    SmartTable<ScoreModel> scoreTable;
    @BindView(R.id.bestv_live_praise_btn)
    LiveChatPraiseButton praise_btn;
    @BindView(R.id.top_home_score)
    TextView topHomeScore;
    @BindView(R.id.top_visitor_score)
    TextView topVisitorScore;
    @BindView(R.id.top_home_image)
    ImageView topHomeImage;
    @BindView(R.id.top_visitor_image)
    ImageView topVisitorImage;
    @BindView(R.id.top_fav_number)
    TextView topFavNumber;
    @BindView(R.id.top_score)
    LinearLayout topScore;
    @BindView(R.id.textlive_emoji_keyboard)
    TextLiveEmojiKeyBoard emojiKeyBoard;
    @BindView(R.id.top_fav_root_view)
    FrameLayout topFavRootView;
    @BindView(R.id.bestv_textlive_ib_detail_share)
    ImageButton shareView;
    @BindView(R.id.top_bestv_textlive_ib_detail_share)
    ImageButton topShareView;
    @BindView(R.id.collapsingtoolbarlayout)
    CollapsingToolbarLayout collapsingtoolbarlayout;
    @BindView(R.id.close_data_scroll)
    View closeDataView;
    @BindView(R.id.scrollView_matchdata)
    View matchDataScrollView;
    @BindView(R.id.more_data)
    ImageView moreDataView;
    @BindView(R.id.playerdata_vistor_title)
    TextView playerdata_vistor_title;
    @BindView(R.id.playerdata_home_title)
    TextView playerdata_home_title;
    @BindView(R.id.recyclerview)
    RecyclerView listView;
    @BindView(R.id.fav_number)
    TextView favNumber;
    @BindView(R.id.top_tv_audience)
    TextView topTvAudience;
    @BindView(R.id.tv_audience)
    TextView tvAudience;
    @BindView(R.id.image_top_back)
    ImageView imageTopBack;
    private String imgUrl;
    private String title;
    private MessageRecyviewAdapter messageAdapter;
    private String chatRoomId;
    public String gameId;
    /**
     * Values of the type parameter for the lineup request and the polled box-score URL.
     */
    public String type_lineup = "roster_lineup";
    public String type_boxscore = "boxscore";
    /**
     * Ten seconds between box-score requests. The same delay is used before the lineup is fetched
     * again while the game has not started.
     */
    public long pollingTime = 1000 * 10;//轮询时间间隔

    private Activity mActivity;

    /**
     * Starts as "1", the not-started status, so sending and praising are refused until the first
     * box-score response sets another status.
     */
    private String game_status_str = "1";
    /**
     * When true, onSend and setEmojiKeyBoardTypeSatus enforce the game status. When false, the tip
     * view stays hidden and sending is not gated by status.
     */
    private boolean needContolSednMsg = true;

    /**
     * Created during construction on the main thread, so its posts run there. The poll thread uses
     * it to hand JSON to handleScoreData and to schedule the lineup refetch.
     */
    public Handler uiHandler = new Handler();
    /**
     * Only the first onResume and a resume after the login dialog's positive button reconnect the
     * chat. onResume clears the flag after using it.
     */
    boolean needResumeChat = true;
    /**
     * Set in onPause and cleared in onResume. The poll subscriber checks it before and after each
     * request and stops once it is true.
     */
    boolean isDestory = false;

    private boolean MISTOPSCORESHOWN = false;
    /**
     * Cached on the first offset callback and then reused as the divisor for the collapse
     * fraction.
     */
    private int mMaxScrollSize;//appbarlayout 的 totalscrollrange

    /**
     * Absolute collapse offset of the app bar in pixels. The match-data panel adds it to its
     * height.
     */
    private int mCurrentVerticalOffset = 0;//当前appbarlayout的verticalOffset

    SharePlayDialog shareDialog = null;
    private Socket mSocket;

    /**
     * Time of the last praise emit, used to allow at most one "cheers" per 1000 ms.
     */
    private long praiseButtonTime = 0;

    /**
     * False while a box-score request is in flight. A tick that finds it false is dropped rather
     * than queued, and the finally block resets it.
     */
    private boolean isHandleDataFinish = true;
    /**
     * Raw logo bitmaps from Glide keyed by logo URL. handleScoreData fills it, and the score-table
     * column reads it.
     */
    private Map<String, Bitmap> teamLogoMap = new HashMap<>();
    /**
     * Composed badge bitmaps for the score table, keyed by the same URL as teamLogoMap and built
     * lazily in getBitmap.
     */
    private Map<String, Bitmap> teamLogoTableMap = new HashMap<>();
    private int listViewBottomPosition = 0;
    /**
     * Zero means no reconnect is pending. A non-zero value is the time of the last drop, and the
     * watcher thread loops only while it is non-zero.
     */
    private long lastDisconnectTime = 0;
    /**
     * Reconnect watcher thread. startThread and stopThread keep at most one of them referenced.
     */
    private Thread mThread;
    /**
     * Checked on each iteration of the emoji map build so that loop can be abandoned early.
     */
    private boolean isStopBuildEmojiMap = false;
    /**
     * Input panel top captured 300 ms after setup. A different top later means the panel has been
     * raised, and the list touch handler uses that.
     */
    private int emojiKeyBoardTop = 0;
    private boolean isNeedSetSelectedLastItem = false;
    private LinearLayoutManager layoutManager;
    /**
     * Screen-bright wake lock, acquired in onResume and released in onPause so the display stays
     * on while the page is visible.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    /**
     * Current polling subscription. stopPoll cancels it before a new one is stored, so only one
     * poll runs at a time.
     */
    private Subscription pollSubscribe;
    private String scoreData_time;
    /**
     * Header state shared by handleScoreData, the Glide logo callbacks and initTopScoreViewData,
     * which renders it to both the expanded and collapsed headers.
     */
    private TopScoreDataModel mTopScoreDataModel = new TopScoreDataModel();

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_text_live);
        ButterKnife.bind(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is created here but held only between onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        mActivity = this;
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, and onGlobalLayout relies
        // on that to detect the keyboard.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            // The extra must be JSON with image, name and play_id. A missing extra or key throws
            // into the catch below, which shows the error and finishes the activity.
            String jsonData = getIntent().getStringExtra("json");
            JSONObject jsonObject = new JSONObject(jsonData);//获取数据json
            imgUrl = jsonObject.getString("image");
            title = jsonObject.getString("name");
            String gameId_temp = jsonObject.getString("play_id");
            // Left-pads the id with zeros to ten characters, for example "1234" gives someZero 6
            // and becomes "0000001234". Ids of ten or more characters are left unchanged.
            if (gameId_temp.length() < 10) {
                int someZero = 10 - gameId_temp.length();
                int temp = 0;
                StringBuffer sb = new StringBuffer();
                // The post-increment compares before incrementing, so the loop appends exactly
                // someZero zeros.
                while ((temp++) < someZero) {
                    sb.append("0");
                }
                sb.append("" + gameId_temp);
                gameId_temp = sb.toString();
            }
            gameId = gameId_temp;
            // The chat room id is the same padded id used for the game data requests.
            chatRoomId = gameId_temp;
            // Builds the chat views and the socket object. Connecting happens later in onResume
            // through onChatResume.
            initChat();

            // Reports entry into the live room with the page source and title. leaveLiveRoom in
            // onDestroy sends the same fields.
            JSONObject object = new JSONObject();
            object.put("source", StatisticsInfo.getSourcePageName());
            object.put("videoRecommendName", title);
            object.put("videoName", title);
            object.put("liveType", "wenzilive_page");
            StatisticsUtil.onSensorEvent("goToLiveRoom", object);
        } catch (Exception ex) {
            ToastUtil.showToast("数据有误！：：" + ex.toString());
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume with a loading dialog. A successful fetch restarts the polling
        // that onPause stopped.
        getNbaDataFromNet();
        isDestory = false;
        wakeLock.acquire();
        // needResumeChat keeps the socket from being rebuilt on every resume, only on the first
        // one and after the login prompt.
        if (needResumeChat) {
            onChatResume();
            needResumeChat = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels polling and marks the page inactive, so a request already running on the io
        // thread drops its result.
        stopPoll();
        isDestory = true;
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            JSONObject object = new JSONObject();
            object.put("source", StatisticsInfo.getSourcePageName());
            object.put("videoRecommendName", title);
            object.put("videoName", title);
            object.put("liveType", "wenzilive_page");
            StatisticsUtil.onSensorEvent("leaveLiveRoom", object);
        } catch (Exception ex) {
        }
        // Stops the reconnect watcher before disconnecting, so a pending reconnect cannot fire
        // after the page is gone.
        stopThread();
        onChatPause();
        System.gc();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports negative offsets while collapsing, so the absolute value is the
        // collapsed distance.
        mCurrentVerticalOffset = Math.abs(verticalOffset);
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        if (mMaxScrollSize <= 0)
            return;
        // Collapse fraction from 0 (expanded) to 1 (collapsed). For example, with a range of 400
        // and an offset of -360 the fraction is 0.9: topScore gets alpha 0.9 and the fav view
        // stays hidden because it needs more than 0.9. At -380 (0.95) both are shown.
        float currentScrollPercentage = (float) (Math.abs(verticalOffset) * 1.0 / mMaxScrollSize);

        float precent = currentScrollPercentage;
        topScore.setAlpha(precent);
        if (precent > 0.9f) {
            topFavRootView.setAlpha(precent);
        } else {
            topFavRootView.setAlpha(0f);
        }
    }

    @OnClick({R.id.image_top_back, R.id.more_data, R.id.close_data_scroll, R.id.bestv_textlive_ib_detail_share, R.id.top_bestv_textlive_ib_detail_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bestv_textlive_ib_detail_share:
            case R.id.top_bestv_textlive_ib_detail_share:
                share();
                break;
            case R.id.more_data:
                // Panel height is screen height minus 130dp plus the collapsed distance, so it
                // grows as the bar collapses. For example, 1920 px minus 390 px (130dp at 3x) plus
                // 200 px gives 1730 px.
                matchDataScrollView.getLayoutParams().height = DensityUtil.getScreenHeight() - UiUtil.dp2px(130) + mCurrentVerticalOffset;
                matchDataScrollView.setVisibility(View.VISIBLE);
                closeDataView.setVisibility(View.VISIBLE);
                praise_btn.setVisibility(View.GONE);
                moreDataView.setVisibility(View.GONE);
                break;
            case R.id.close_data_scroll:
                matchDataScrollView.setVisibility(View.GONE);
                closeDataView.setVisibility(View.GONE);
                moreDataView.setVisibility(View.VISIBLE);
                praise_btn.setVisibility(View.VISIBLE);
                // Scrolls the chat back to the newest message at index 0 after the panel closes.
                refreshListView();
                break;
            case R.id.image_top_back:
                finish();
                break;
        }

    }

    public void share() {
        // The dialog is created once and reused. Each chosen item comes back through share(int).
        if (shareDialog == null) {
            shareDialog = new SharePlayDialog(mActivity)
                    .setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
                        @Override
                        public void onClick(int ShareType) {
                            share(ShareType);
                        }
                    });
        }
        shareDialog.show();
    }


    public void share(int shareType) {
        // Appends pid, the URL-encoded title, attr=24 and the encoded image to the base share URL,
        // in that order.
        StringBuffer sb = new StringBuffer(SharePlayDialog.LIVE_SHARE_URL);
        String targeturl = sb.append("&pid=" + gameId).append("&title=" + encodeParam(title)).append("&attr=24").toString();
        // A missing image is replaced with a default, and the default is stored in imgUrl so later
        // shares reuse it.
        if (imgUrl == null || imgUrl.equals("")) {
            imgUrl = "https://media.example/pictures/share_logo.png";
        }
        targeturl += ("&img=" + encodeParam(imgUrl));
        ShareBean shareBean = new ShareBean();
        shareBean.shareType = shareType;
        shareBean.type = 1;
        shareBean.title = "" + "-蒲公英TV";
        shareBean.title2 = "蒲公英TV为您带来精彩视频，邀您去看" + "";
        shareBean.img_url = imgUrl;
        shareBean.target_url = targeturl;
        shareBean.back_name = "返回播放页面";
        // The bean is serialized to JSON and handed to ShareUtil for the selected share type.
        String json = ModelUtil.getjson(shareBean);
        ShareUtil.share(mActivity, json);
    }

    private String encodeParam(String value) {
        try {
            // UTF-8 is always supported by the JVM, so the fallback that returns the raw value is
            // effectively unreachable.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void getNbaDataFromNet() {
        getNbaDataFromNet(true);
    }

    public void getNbaDataFromNet(boolean isShowDialog) {
        if (isShowDialog) LoadingDialog.show(this);
        // Requests the lineup on an io thread and delivers it on the main thread. Code 0 starts
        // polling with the lineup data, and any other code shows the server error in a dialog.
        ApiManager.retrofit_buffer
                .create(APiTextLive.class)
                .getlineup(UrlTextLive.getTextliveUrl(), gameId, type_lineup)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LineUpDataModel>() {

                    @Override
                    public void onCompleted() {
                        // The loading dialog is dismissed on completion or error, whether or not
                        // polling started.
                        LoadingDialog.dismiss();
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {

                        ToastUtil.showToast("网络错误");
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(LineUpDataModel lineUpDataModel) {

                        if (lineUpDataModel.code == 0) {
                            LineUpDataModel.DataBean data = lineUpDataModel.data;
                            pollingData(data);
                        } else {
                            showDialog("" + lineUpDataModel.error);
                        }
                    }
                });
    }

    private void stopPoll() {
        if (pollSubscribe != null && !pollSubscribe.isUnsubscribed()) {
            pollSubscribe.unsubscribe();
        }
        Log.e("hxt", "停止轮询");
    }

    private void pollingData(LineUpDataModel.DataBean data) {//轮询比赛数据接口
        // Cancels any earlier poll first, so repeated lineup fetches do not stack polling streams.
        stopPoll();
        final OkHttpClient client = HttpClient.getNewOkHttpClient();
        String scorUrl = UrlTextLive.getTextliveUrl() + "?gameId=" + gameId + "&type=" + type_boxscore;
        // A relative endpoint gets the base URL as a prefix, and an absolute one (starting with
        // http) is used as is.
        final String url = !scorUrl.startsWith("http") ? NetProperties.BASE_URL + scorUrl : scorUrl;
        // An initial delay of 0 makes the first request go out immediately, then one follows every
        // pollingTime ms. Both subscribeOn and observeOn use io, so the blocking OkHttp call below
        // stays off the main thread.
        pollSubscribe = Observable.interval(0L, pollingTime, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Stops the stream from inside once the page has paused, even if stopPoll
                        // did not reach this subscription.
                        if (isUnsubscribed() || isDestory) {
                            unsubscribe();
                            return;
                        }
                        if (!isHandleDataFinish)
                            return;
                        isHandleDataFinish = false;
                        try {
                            Request request = new Request.Builder()
                                    .url(url)
                                    .get()
                                    .build();
                            // Synchronous call on the io thread. A network failure or a missing
                            // body throws into the catch below, and the next tick retries.
                            final String json = client.newCall(request).execute().body().string();
                            // Re-checks after the blocking call so a response that arrives after
                            // onPause is not applied.
                            if (isUnsubscribed() || isDestory) {
                                return;
                            }
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Any exception from handleScoreData (for example, missing
                                        // JSON keys) leads to a call to onGlobalLayout, and
                                        // exceptions from that call are swallowed.
                                        handleScoreData(json, data);
                                    } catch (Exception ex) {
                                        try {
                                            onGlobalLayout();
                                        } catch (Exception ex_) {
                                        }
                                    }
                                }
                            });
                            // Reads the status again on this thread so the decision to keep
                            // polling does not wait for the UI post.
                            boolean isStarted = !"1".equals(new JSONObject(json).getJSONObject("data").getJSONObject("PeriodTime").getString("Game_Status"));

                            //比赛未开始时，间隔一个轮询周期后重新拉取阵容并停止本次轮询
                            if (!isStarted) {
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getNbaDataFromNet(false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, pollingTime);
                                unsubscribe();
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("textliveactivty", "handleScoreData::" + ex.toString());
                        } finally {
                            isHandleDataFinish = true;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Left empty, so an error ends polling silently until the next onResume.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void handleScoreData(String json, LineUpDataModel.DataBean lineUpDataModel) throws Exception {
        //main thread
        JSONObject joScoreTemp = new JSONObject(json);


        // Everything below reads from the data object. A missing key before the inner try throws
        // out to the caller in pollingData.
        JSONObject joScore = joScoreTemp.getJSONObject("data");//获取小数据json

        JSONObject periodObject = joScore.getJSONObject("GameInfo");
        int period = periodObject.getInt("Period");
        String timePart = getPeriodInfo(period);
        String game_id = periodObject.getString("Game_id");
        // Drops a response whose game id differs from the lineup's game, so a stale lineup never
        // merges with another game's stats.
        if (!lineUpDataModel.Lineups.Game_id.equals(game_id)) return;
        game_status_str = joScore.getJSONObject("PeriodTime").getString("Game_Status");
        setEmojiKeyBoardTypeSatus(emojiKeyBoard, game_status_str);
        // "1" shows not started. "2" shows the period label and the clock, with "00:00" when the
        // clock is empty, so period 2 with clock "05:31" gives "第二节 05:31". Any other status shows
        // finished.
        if (game_status_str.equals("1")) {
            scoreData_time = "未开始";
        } else if (game_status_str.equals("2")) {
            String clock = periodObject.getString("Game_clock");
            if (TextUtils.isEmpty(clock)) clock = "00:00";
            scoreData_time = timePart + " " + clock;
        } else {
            scoreData_time = "完赛";
        }
        mTopScoreDataModel.time = scoreData_time;
        JSONObject jsScore = joScore.getJSONObject("Score");
        JSONObject jsHome = jsScore.getJSONObject("Home");//home小json
        ScoreModel HomeTeamScore = ModelUtil.getModel(jsHome.getJSONObject("Home_score").toString(), ScoreModel.class);// 主队比分model
        // Copies the side-specific total into the shared score field so one "score" column fits
        // both table rows.
        HomeTeamScore.score = HomeTeamScore.Home_score;
        JSONObject jsVisitor = jsScore.getJSONObject("Visitor");//visitor小json
        ScoreModel VisitorScoreModel = ModelUtil.getModel(jsVisitor.getJSONObject("Visitor_score").toString(), ScoreModel.class);//客队比分model
        VisitorScoreModel.score = VisitorScoreModel.Visitor_score;
        // Stops before any Glide.with call, which throws for a destroyed activity.
        if (this.mActivity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.mActivity.isDestroyed()) return;
        }

        try {
            // Stores the team ids in the lineup model, and initPlayerData uses them to split
            // players between home and visitor.
            lineUpDataModel.Lineups.Home_team_id = HomeTeamScore.Team_id;
            lineUpDataModel.Lineups.Visitor_team_id = VisitorScoreModel.Team_id;

            playerdata_home_title.setText("球员统计" + "-" + HomeTeamScore.CN_name);
            playerdata_vistor_title.setText("球员统计" + "-" + VisitorScoreModel.CN_name);
            HomeTeamScore.imgUrl = PropertiesUtil.getWebUrl("https://media.example/nba/" + HomeTeamScore.Team_id + ".png");
            VisitorScoreModel.imgUrl = PropertiesUtil.getWebUrl("https://media.example/nba/" + VisitorScoreModel.Team_id + ".png");

            // On a cache miss the logo loads asynchronously. Its callback caches the bitmap,
            // updates the headers and invalidates the score table so the badge column redraws once
            // the logo exists.
            if (teamLogoMap.get(HomeTeamScore.imgUrl) == null) {
                com.bumptech.glide.Glide.with(this).load(HomeTeamScore.imgUrl).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        teamLogoMap.put(HomeTeamScore.imgUrl, resource);
                        setHomeImg(resource);
                        scoreTable.postInvalidate();
                    }
                });
            } else {
                // On a cache hit the cached bitmap is reused, so each logo downloads at most once
                // per activity.
                mTopScoreDataModel.homeIcon = teamLogoMap.get(HomeTeamScore.imgUrl);
                setHomeImg(teamLogoMap.get(HomeTeamScore.imgUrl));
            }
            if (teamLogoMap.get(VisitorScoreModel.imgUrl) == null) {
                com.bumptech.glide.Glide.with(this).load(VisitorScoreModel.imgUrl).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        teamLogoMap.put(VisitorScoreModel.imgUrl, resource);
                        setVisitorImg(resource);
                        scoreTable.postInvalidate();
                    }
                });
            } else {
                mTopScoreDataModel.vistorIcon = teamLogoMap.get(VisitorScoreModel.imgUrl);
                setVisitorImg(teamLogoMap.get(VisitorScoreModel.imgUrl));
            }


            mTopScoreDataModel.homeTeamName = HomeTeamScore.CN_name;
            mTopScoreDataModel.homeScore = HomeTeamScore.score;
            mTopScoreDataModel.vistorTeamName = VisitorScoreModel.CN_name;
            mTopScoreDataModel.vistorScore = VisitorScoreModel.score;
            // Renders the header immediately. Logos that are still loading show the default
            // drawable until their callback runs.
            initTopScoreViewData();
            messageAdapter.notifyDataSetChanged();
            // The score table is rebuilt on every poll, and the period count decides how many
            // overtime columns it has.
            initScoreTable(HomeTeamScore, VisitorScoreModel, period);

            JSONObject joTeamData = joScore.getJSONObject("TeamData");
            // A missing team id inside TeamData or PlayerData throws, which the catch below logs.
            // Later steps of this block are then skipped for that poll.
            initTeamData(joTeamData, HomeTeamScore, VisitorScoreModel);


            JSONObject joPlayerData = joScore.getJSONObject("PlayerData");
            initPlayerData(joPlayerData, lineUpDataModel);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("textliveactivty", "adll::" + ex.toString());
        }
    }

    private void setVisitorImg(Bitmap resource) {
        mTopScoreDataModel.vistorIcon = resource;
        visitorTeamImageView.setImageBitmap(resource);
        // "VS" appears once the visitor logo has been applied.
        centerTeamTextView.setText("VS");
        initTopScoreViewData();
    }

    private void setHomeImg(Bitmap resource) {
        mTopScoreDataModel.homeIcon = resource;
        homeTeamImageView.setImageBitmap(resource);
        initTopScoreViewData();
    }

    private void initTopScoreViewData() {
        // Every view is written from the model, so calling this after any field changes keeps both
        // headers in sync.
        if (mTopScoreDataModel == null) return;
        visitorScore.setText(mTopScoreDataModel.vistorScore);
        topVisitorScore.setText(mTopScoreDataModel.vistorScore);
        visitorName.setText(mTopScoreDataModel.vistorTeamName);
        homeName.setText(mTopScoreDataModel.homeTeamName);
        homeScore.setText(mTopScoreDataModel.homeScore);
        topHomeScore.setText(mTopScoreDataModel.homeScore);
        time.setText(mTopScoreDataModel.time);
        // Missing logos are filled with the default drawable and stored back in the model. That
        // bitmap is then reused until a real logo replaces it.
        if (mTopScoreDataModel.homeIcon == null) {
            mTopScoreDataModel.homeIcon = BitmapFactory.decodeResource(homeImage.getResources(), R.drawable.textlive_nba_defult);
        }
        homeImage.setImageBitmap(mTopScoreDataModel.homeIcon);
        topHomeImage.setImageBitmap(mTopScoreDataModel.homeIcon);
        homeTeamImageView.setImageBitmap(mTopScoreDataModel.homeIcon);
        if (mTopScoreDataModel.vistorIcon == null) {
            mTopScoreDataModel.vistorIcon = BitmapFactory.decodeResource(visitorImage.getResources(), R.drawable.textlive_nba_defult);
        }
        visitorImage.setImageBitmap(mTopScoreDataModel.vistorIcon);
        topVisitorImage.setImageBitmap(mTopScoreDataModel.vistorIcon);
        visitorTeamImageView.setImageBitmap(mTopScoreDataModel.vistorIcon);
    }

    private void initPlayerData(JSONObject joPlayerData, LineUpDataModel.DataBean lineUpDataModel) throws Exception {
        LineUpDataModel.DataBean.LineupsBean lineUp = lineUpDataModel.Lineups; //球员阵容
        // Joins the roster with the per-person stats. A rostered player without an entry in
        // PlayerData is skipped.
        List<LineUpDataModel.DataBean.PlayersBean> listPlayerPerson = lineUpDataModel.Players;
        Map<String, PlayerModel> tempHMap = new HashMap<>();
        Map<String, PlayerModel> tempAMap = new HashMap<>();
        try {
            for (LineUpDataModel.DataBean.PlayersBean playersBean : listPlayerPerson) {
                String PersonId = playersBean.Person_id;
                if (!joPlayerData.has(PersonId)) continue;

                PlayerModel playerModel = ModelUtil.getModel(joPlayerData.getJSONObject(PersonId).toString(), PlayerModel.class);
                playerModel.Person_id = playersBean.Person_id;
                playerModel.Team_id = playersBean.Team_id;
                playerModel.Player_status = playersBean.Player_status;
                playerModel.CN_Team_name = playersBean.CN_Team_name;
                playerModel.isStarting = "否";
                // Stat pairs become "made/attempted" strings, such as "5/12" for 5 made and 12
                // attempted.
                playerModel.toulan = playerModel.FG_made + "/" + playerModel.FG_attempted;
                playerModel.sanfen = playerModel.Three_made + "/" + playerModel.Three_attempted;
                playerModel.faqiu = playerModel.FT_made + "/" + playerModel.FT_attempted;
                // On-court players ("1") get a red first-column color, and others get 0.
                if ("1".equals(playerModel.OnCrt)) {
                    playerModel.row01Color = Color.rgb(218, 4, 24);
                } else {
                    playerModel.row01Color = 0;
                }

                // Split by the home team id set in handleScoreData. Any other team id lands on the
                // visitor side.
                if (playerModel.Team_id.equals(lineUp.Home_team_id)) {
                    tempHMap.put(PersonId, playerModel);
                } else {
                    tempAMap.put(PersonId, playerModel);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("textliveactivty", "球员分析::" + ex.toString());
        }

        List<PlayerModel> listHP = new ArrayList<>();
        List<PlayerModel> listAP = new ArrayList<>();
        // The five starters go first in a fixed order (forward 1, forward 2, center, guard 1,
        // guard 2) and are removed from the map. The remaining bench players follow in HashMap
        // iteration order, which is not fixed.
        if (tempHMap.size() > 0) {
            listHP.add(tempHMap.get(lineUp.Home_forward_1_id));
            tempHMap.remove(lineUp.Home_forward_1_id);
            listHP.add(tempHMap.get(lineUp.Home_forward_2_id));
            tempHMap.remove(lineUp.Home_forward_2_id);
            listHP.add(tempHMap.get(lineUp.Home_center_id));
            tempHMap.remove(lineUp.Home_center_id);
            listHP.add(tempHMap.get(lineUp.Home_guard_1_id));
            tempHMap.remove(lineUp.Home_guard_1_id);
            listHP.add(tempHMap.get(lineUp.Home_guard_2_id));
            tempHMap.remove(lineUp.Home_guard_2_id);
            for (PlayerModel playerModel : listHP) {
                playerModel.isStarting = "是";
            }
            Iterator<PlayerModel> iteratorHPlayer = tempHMap.values().iterator();
            while (iteratorHPlayer.hasNext()) {
                listHP.add(iteratorHPlayer.next());
            }
            initPlayTable(listHP, homePlayTable);
        }
        if (tempAMap.size() > 0) {
            listAP.add(tempAMap.get(lineUp.Visitor_forward_1_id));
            tempAMap.remove(lineUp.Visitor_forward_1_id);
            listAP.add(tempAMap.get(lineUp.Visitor_forward_2_id));
            tempAMap.remove(lineUp.Visitor_forward_2_id);
            listAP.add(tempAMap.get(lineUp.Visitor_center_id));
            tempAMap.remove(lineUp.Visitor_center_id);
            listAP.add(tempAMap.get(lineUp.Visitor_guard_1_id));
            tempAMap.remove(lineUp.Visitor_guard_1_id);
            listAP.add(tempAMap.get(lineUp.Visitor_guard_2_id));
            tempAMap.remove(lineUp.Visitor_guard_2_id);
            for (PlayerModel playerModel : listAP) {
                playerModel.isStarting = "是";
            }
            Iterator<PlayerModel> iteratorAPlayer = tempAMap.values().iterator();
            while (iteratorAPlayer.hasNext()) {
                listAP.add(iteratorAPlayer.next());
            }
            initPlayTable(listAP, vistorPlayTable);
        }
    }


    private void initPlayTable(List<PlayerModel> playerModelList, SmartTable<PlayerModel> playTable) {
        int mTotalHeight = 0;
        if (playTable == null) return;
        for (PlayerModel playerModel : playerModelList) {
            // Names longer than 12 characters are cut to 12 plus "...". This mutates the shared
            // model objects.
            if (playerModel.CN_name.length() > 12) {
                playerModel.CN_name = playerModel.CN_name.substring(0, 12) + "...";
            }
        }
        List<Column> columns = new ArrayList<>();
        // Each column pairs a header with a PlayerModel field name that the table reads.
        Column player = new Column<>("球员", "CN_name");
        player.setTextAlign(Paint.Align.LEFT);
        // The fixed name column stays visible while the stat columns scroll horizontally.
        player.setFixed(true);
        columns.add(player);
        columns.add(new Column("首发", "isStarting"));
        columns.add(new Column("出场时间", "Minutes"));
        columns.add(new Column("得分", "Points"));
        columns.add(new Column("篮板", "Total_rebounds"));
        columns.add(new Column("助攻", "Assists"));
        columns.add(new Column("投篮", "toulan"));
        columns.add(new Column("三分", "sanfen"));
        columns.add(new Column("罚球", "faqiu"));
        columns.add(new Column("前场板", "Offensive_rebounds"));
        columns.add(new Column("后场板", "Defensive_rebounds"));
        columns.add(new Column("抢断", "Steals"));
        columns.add(new Column("盖帽", "Blocks"));
        columns.add(new Column("失误", "Turnovers"));
        columns.add(new Column("被盖帽", "BlocksAgainst"));
        columns.add(new Column("犯规", "Fouls"));

        for (Column column : columns) {
            column.setMinWidth(UiUtil.dp2px(40));
        }
        TableData<PlayerModel> tableData = new TableData<>("", playerModelList, columns);
        TableConfig config = playTable.getConfig();
        config.setShowTableTitle(false);
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setVerticalPadding(UiUtil.dp2px(5));
        config.setTableGridFormat(new NbaDataGirdFormat());
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_table_content));
        fontStyle.setTextSize(UiUtil.dp2px(12));
        config.setContentStyle(fontStyle);
        FontStyle fontStyle3 = new FontStyle();
        fontStyle3.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_table_top));
        fontStyle3.setTextSize(UiUtil.dp2px(12));
        config.setColumnTitleStyle(fontStyle3);
        // The table is sized to its full content height: each row's measured height plus twice the
        // vertical padding, plus the title row when shown. For example, 13 rows of 40 px text with
        // 15 px padding give 13 × 70 = 910 px before the title.
        for (int i = 0; i < playerModelList.size(); i++) {
            mTotalHeight += player.getDrawFormat()
                    .measureHeight(player, i, config) + config.getVerticalPadding()
                    * 2;
        }
        if (config.isShowColumnTitle()) {
            mTotalHeight += tableData
                    .getTitleDrawFormat()
                    .measureHeight(config)
                    + config.getColumnTitleVerticalPadding() * 2;
        }

        try {
            // -1 is MATCH_PARENT width, and the height is the measured total, so the table does
            // not scroll vertically inside the page.
            playTable.setLayoutParams(new LinearLayout.LayoutParams(-1, mTotalHeight));
            playTable.setTableData(tableData);
        } catch (Exception ex) {
            Log.e("textliveactivty", "球员分析表::" + ex.toString());
        }
    }

    private void initTeamData(JSONObject joTeamData, ScoreModel scoreModelH, ScoreModel scoreModelV) throws Exception {
        // Team stats are keyed by team id. A missing id throws to handleScoreData's inner catch.
        TeamDataModel teamModelH = ModelUtil.getModel(joTeamData.getJSONObject(scoreModelH.Team_id).toString(), TeamDataModel.class);
        TeamDataModel teamModelV = ModelUtil.getModel(joTeamData.getJSONObject(scoreModelV.Team_id).toString(), TeamDataModel.class);
        setTeamCompareViewData(teamModelH.Offensive_rebounds, teamModelV.Offensive_rebounds, jingonglanbanView, "进攻篮板");
        setTeamCompareViewData(teamModelH.Defensive_rebounds, teamModelV.Defensive_rebounds, fangshoulanbanView, "防守篮板");
        setTeamCompareViewData(teamModelH.Assists, teamModelV.Assists, zugongView, "助攻");
        setTeamCompareViewData(teamModelH.Steals, teamModelV.Steals, qiangduanView, "抢断");
        setTeamCompareViewData(teamModelH.Blocks, teamModelV.Blocks, gaimaoView, "盖帽");
        setTeamCompareViewData(teamModelH.Turnovers, teamModelV.Turnovers, shiwuView, "失误");
        setTeamCompareViewData(teamModelH.Three_made, teamModelV.Three_made, sanfenView, "三分");
        setTeamCompareViewData(teamModelH.Fouls, teamModelV.Fouls, fanguiView, "犯规");
    }

    private void setTeamCompareViewData(String Home, String Visitor, TeamCompareView view, String title) {
        // Values that are null or not integers become 0, so "12" against "abc" draws 12 versus 0.
        int H = 0;
        try {
            H = Integer.valueOf(Home);
        } catch (Exception ex) {
        }
        int V = 0;
        try {
            V = Integer.valueOf(Visitor);
        } catch (Exception ex) {
        }
        view.setHomeData(H + "")
                .setVisitorData(V + "")
                .setCompareNameData(title)
                .setCompareLineViewData(H, V);
    }

    private void initScoreTable(ScoreModel scoreModelH, ScoreModel scoreModelV, int period) {
        List<Column> columns = new ArrayList<>();


        // Team badge column at 25dp. getBitmap returns null until the raw logo is in teamLogoMap,
        // then builds a white 32dp rounded square with the logo scaled to 28dp on top and caches
        // the result by URL.
        Column<String> h_imgUrlColumn = new Column<>("球队", "imgUrl", new BitmapDrawFormat<String>(UiUtil.dp2px(25), UiUtil.dp2px(25)) {
            //队标缓存：白色圆角底图上叠加缩小后的队标
            @Override
            protected Bitmap getBitmap(String value, String column, int position) {
                Bitmap obj = teamLogoTableMap.get(value);
                if (obj == null) {
                    Bitmap bitmapRC = teamLogoMap.get(value);
                    if (bitmapRC == null)
                        return null;

                    Bitmap colorBitmap = BitMapUtil.geColorBitMap(Color.parseColor("#ffffff"), UiUtil.dp2px(32), UiUtil.dp2px(32));
                    Bitmap roundBitmap = BitMapUtil.getRoundCornerBitMap(colorBitmap, UiUtil.dp2px(30));
                    // Intermediate bitmaps are recycled once combined. Only the cached composite
                    // is kept and drawn again.
                    colorBitmap.recycle();

                    Bitmap bitmap = BitMapUtil.changeBitMapSize(bitmapRC, UiUtil.dp2px(28), UiUtil.dp2px(28));

                    Bitmap temp = BitMapUtil.combineBitmap(roundBitmap, bitmap);

                    bitmap.recycle();
                    roundBitmap.recycle();

                    teamLogoTableMap.put(value, temp);
                    return temp;
                }
                return (Bitmap) obj;
            }
        });
        h_imgUrlColumn.setFixed(true);
        columns.add(h_imgUrlColumn);
        columns.add(new Column("1st", "Qtr_1_score"));
        columns.add(new Column("2st", "Qtr_2_score"));
        columns.add(new Column("3st", "Qtr_3_score"));
        columns.add(new Column("4st", "Qtr_4_score"));
        // Adds one column per overtime period, so period 6 gives 加时1 and 加时2, bound to OT_1_score
        // and OT_2_score.
        if (period > 4) {
            for (int i = 0; i < period - 4; i++) {
                columns.add(new Column("加时" + (i + 1), "OT_" + (i + 1) + "_score"));
            }
        }
        columns.add(new Column("总分", "score"));
        for (Column column : columns) {
            // Each column is at least a sixth of the screen width minus 28dp, for example (1080 −
            // 84) / 6 = 166 px.
            column.setMinWidth((DensityUtil.getScreenWith() - UiUtil.dp2px(28)) / 6);
        }

        List<ScoreModel> scoreModels = new ArrayList<>();
        // The visitor row is listed before the home row, matching the header's visitor-left
        // layout.
        scoreModels.add(scoreModelV);
        scoreModels.add(scoreModelH);
        TableData<ScoreModel> tableData = new TableData<>("", scoreModels, columns);
        if (scoreTable != null) {
            TableConfig config = scoreTable.getConfig();
            config.setShowTableTitle(false);
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setTableGridFormat(new NbaDataGirdFormat());
            config.setVerticalPadding(UiUtil.dp2px(5));

            FontStyle fontStyle = new FontStyle();
            fontStyle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_table_content));
            fontStyle.setTextSize(UiUtil.dp2px(12));
            config.setContentStyle(fontStyle);
            FontStyle fontStyle3 = new FontStyle();
            fontStyle3.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_table_top));
            fontStyle3.setTextSize(UiUtil.dp2px(12));
            config.setColumnTitleStyle(fontStyle3);

            scoreTable.setTableData(tableData);

        }
    }

    public String getPeriodInfo(int period) {
        // Periods above 4 are overtime, so 5 gives "加时1". Periods 1 to 4 get a Chinese numeral,
        // and any other value keeps the default and yields "第1节".
        if (period > 4) {
            return "加时" + (period - 4);
        }
        String mid = "1";
        switch (period) {
            case 1:
                mid = "一";
                break;
            case 2:
                mid = "二";
                break;
            case 3:
                mid = "三";
                break;
            case 4:
                mid = "四";
                break;
            default:
                break;
        }
        return "第" + mid + "节";
    }


    private void initChat() {
        initChatView();
        initSocket();
    }

    private void initChatView() {
        // The collapsed header views stay invisible until onOffsetChanged raises their alpha.
        topScore.setAlpha(0f);
        topFavRootView.setAlpha(0f);
        closeDataView.setVisibility(View.GONE);
        matchDataScrollView.setVisibility(View.GONE);
        appbarlayout.addOnOffsetChangedListener(this);
        emojiKeyBoard.setEmojiKeyBoardListener(this);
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

        // Waits 300 ms so the panel has been laid out before its resting top is recorded.
        emojiKeyBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiKeyBoardTop = emojiKeyBoard.getTop();
            }
        }, 300);
        buildEmojiMap();
        layoutManager = new LinearLayoutManager(mActivity);
        listView.setLayoutManager(layoutManager);
        // The adapter holds messageList itself, so addMessageToList only needs to notify the
        // adapter after changing the list.
        messageAdapter = new MessageRecyviewAdapter(messageList, this);
        SimpleItemAnimator animator = (SimpleItemAnimator) listView.getItemAnimator();
        // Turning off change animations lets the frequent notifyDataSetChanged calls redraw rows
        // in place.
        animator.setSupportsChangeAnimations(false);
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiKeyBoard == null)
                    return false;
                // While the panel is at its resting top (or the top is not yet known) touches pass
                // to the list. Otherwise the first touch collapses the emoji and keyboard panels
                // and is consumed.
                if (emojiKeyBoardTop == 0 || emojiKeyBoardTop == emojiKeyBoard.getTop()) {
                    return false;
                } else {
                    emojiKeyBoard.hideFaceLayout();
                    emojiKeyBoard.hideKeyborad();
                    emojiKeyBoard.changeInputType();
                    return true;
                }
            }
        });
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        praise_btn.setPraiseImageViewClickListener(new LiveChatPraiseButton.PraiseImageViewClickListener() {
            @Override
            public void onClick(View view) {
                // Praise is refused while the status is empty or "1" and after "3". It also needs
                // a socket, and emits "cheers" with a random value from 0 to 4 at most once per
                // second.
                boolean isNeedReturn = TextUtils.isEmpty(game_status_str) || game_status_str.equalsIgnoreCase("1");
                if (isNeedReturn) {
                    showDialog("比赛暂未开始，敬请期待");
                } else if (game_status_str.equalsIgnoreCase("3")) {
                    showDialog("比赛已结束");
                } else {
                    if (mSocket == null) {
                        showDialog("您还未进入聊天室");
                    } else {
                        if (System.currentTimeMillis() - praiseButtonTime >= 1000) {
                            mSocket.emit("cheers", Integer.valueOf((int) (Math.random() * 5)));
                            praiseButtonTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        });
        // Sets the tip for the initial "1" status before any score data arrives.
        setEmojiKeyBoardTypeSatus(emojiKeyBoard, game_status_str);
    }


    private void onChatPause() {
        disconnectSocket();
    }

    private void onChatResume() {
        // A fresh socket is built each time, because forceNew is set and the old one was
        // disconnected in onChatPause.
        initSocket();
        connectSocket();
    }

    private void startThread() {
        // Ends any earlier watcher first, so only one thread is polling lastDisconnectTime.
        stopThread();
        mThread = new Thread() {
            public void run() {
                try {
                    // Checks every 500 ms while a drop is pending. More than 5000 ms after the
                    // drop it clears the chat, shows a connecting notice and reconnects on the UI
                    // thread, then exits. If onConnect zeroes the time first, the loop just ends.
                    while (lastDisconnectTime != 0) {
                        if (System.currentTimeMillis() - lastDisconnectTime > 5000) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageList.clear();
                                    MessageBean messageBean = new MessageBean();
                                    messageBean.setMessage(UiUtil.getString(R.string.bestv_live_connecting));
                                    messageBean.setToast(true);
                                    addMessageToList(messageBean);
                                    initSocket();
                                    connectSocket();
                                }
                            });
                            return;
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception ex) {
                }
            }
        };
        mThread.start();
    }

    private void stopThread() {
        if (mThread == null)
            return;
        if (mThread.isAlive()) {
            mThread.interrupt();
        }
        mThread = null;
    }

    @Override
    public void onSend(String msg) {
        // With gating on, status "1" and status "3" are refused, and any other status may send.
        if (needContolSednMsg) {
            if (game_status_str.equals("1")) {
                ToastUtil.showToast("比赛暂未开始，敬请期待");
                return;
            }
            if (game_status_str.equals("3")) {
                ToastUtil.showToast("比赛已结束");
                return;
            }
        }

        // mineUserInfo is set only by the server's userInfo event, so sending needs an identified
        // user.
        if (mineUserInfo == null) {
            showLoginDialog(UiUtil.getString(R.string.bestv_live_not_login));
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(UiUtil.getString(R.string.bestv_live_message_not_empty));
            return;
        }
        String json = msg;
        // The raw text is emitted as the message payload. The server echoes it back through
        // onChatMessage.
        mSocket.emit("chat message", json);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = DensityUtil.getScreenHeight();
        // Treats the window as covered by the keyboard when the visible frame is more than a third
        // shorter than the screen. For example, a 1920 px screen with 1000 px visible gives 920 >
        // 640. The status bar height is then subtracted and the rest is passed as the panel
        // height.
        int heightDifference = screenHeight - (r.bottom - r.top);
        boolean isKeyboardShowing = heightDifference > screenHeight / 3;
        if (isKeyboardShowing) {
            heightDifference -= UiUtil.getStatusBarHeight(this);
            emojiKeyBoard.showKeybordView(heightDifference);
        } else {
            emojiKeyBoard.hideKeybordView();
        }
    }

    private void buildEmojiMap() {
        // The emoji map is static and shared, so it is built once per process and later activities
        // skip the work.
        if (EmojiHelper.EMOJI_MAP != null && EmojiHelper.EMOJI_MAP.size() > 0) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                String appendEmoji = "emoji_default";
                // Names from the emoji_tomato set come first, then emoji_default. Nothing is built
                // if both are empty.
                List<String> topping = EmojiHelper.getEmojiNames(mActivity, "emoji_tomato");
                List<String> emojis = EmojiHelper.getEmojiNames(mActivity, appendEmoji);
                List<String> emojist = new ArrayList<String>();

                if (topping != null && topping.size() > 0) {
                    emojist.addAll(topping);
                }
                if (emojis != null && emojis.size() > 0) {
                    emojist.addAll(emojis);
                }
                if (emojist.size() < 1) return;
                // Cleared only after names are found, so a failed lookup leaves any existing map
                // in place.
                EmojiHelper.EMOJI_MAP.clear();
                for (String emoji : emojist) {
                    if (isStopBuildEmojiMap) return;
                    // Each entry is "file.ext,key": the resource name is the text before the last
                    // dot and the key is the second field, so "smile.png,[smile]" maps "[smile]"
                    // to drawable "smile".
                    String[] emojiInfo = emoji.split(",");
                    int resid = EmojiHelper.getCompentID("com.lanvezo.app.pluginplayer", "drawable", emojiInfo[0].substring(0, emojiInfo[0].lastIndexOf(".")));
                    EmojiHelper.EMOJI_MAP.put(emojiInfo[1], resid);
                }
            }
        };
        thread.start();
    }

    private void refreshListView() {
        // The newest messages are at index 0, so refreshing means scrolling to the top.
        layoutManager.scrollToPosition(0);
        messageAdapter.notifyDataSetChanged();
    }


    private void initSocket() {
        try {
            String url = NetProperties.WsUrl;
            IO.Options option = new IO.Options();
            // forceNew gives each call its own connection, only the websocket transport is used,
            // the token goes in the query, and built-in reconnection is off because the watcher
            // thread reconnects instead.
            option.forceNew = true;
            option.transports = new String[]{"websocket"};
            option.path = NetProperties.WsPath;
            option.query = "token=" + TokenInfo.getToken();
            option.reconnection = false;
            // If creating the socket throws, mSocket keeps whatever value it had before.
            mSocket = IO.socket(url, option);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void connectSocket() {
        // Listeners must be registered before connect so the connect and join events are caught.
        // Timeouts share the connect-error handler.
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
        mSocket.on("delete message", onDeletsMsg);
        mSocket.on("cheers", onCheers);
        mSocket.connect();
    }

    private void disconnectSocket() {
        if (mSocket == null) {
            return;
        }
        // Listeners are removed before disconnect, so the disconnect this call causes reaches no
        // handler here and starts no reconnect watcher.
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
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Zeroing the drop time ends any running watcher loop.
                    lastDisconnectTime = 0;
                    messageList.clear();
                    // Joins the game's chat room on every connect, including reconnects, after
                    // clearing the old messages.
                    mSocket.emit("join channel", chatRoomId);
                    MessageBean messageBean = new MessageBean();
                    messageBean.setMessage(UiUtil.getString(R.string.bestv_live_connect));
                    messageBean.setToast(true);
                    addMessageToList(messageBean);
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records the drop time and starts the watcher, which reconnects about five
                    // seconds later.
                    lastDisconnectTime = System.currentTimeMillis();
                    setUserNumber(0);
                    MessageBean messageBean = new MessageBean();
                    messageBean.setMessage(UiUtil.getString(R.string.bestv_live_disconnect));
                    messageBean.setToast(true);
                    addMessageToList(messageBean);
                    startThread();
                }
            });
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUserNumber(0);
                    String error = UiUtil.getString(R.string.bestv_live_connect_error);
                    // Shows the network message instead of the generic one when the device has no
                    // connection.
                    if (!NetWorkUtil.isNetWorkEnable(mActivity)) {
                        error = UiUtil.getString(R.string.bestv_live_network_error);
                    }
                    MessageBean messageBean = new MessageBean();
                    messageBean.setMessage(error);
                    messageBean.setToast(true);
                    addMessageToList(messageBean);
                    lastDisconnectTime = System.currentTimeMillis();
                    // Tears down the failed socket before scheduling the watcher, which builds a
                    // new one.
                    disconnectSocket();
                    startThread();
                }
            });
        }
    };

    private Emitter.Listener onEventError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUserNumber(0);
                    if (args == null || args.length < 1) {
                        return;
                    }
                    // EngineIOException errors produce no chat notice. Other error payloads are
                    // shown as their string form.
                    if (args[0] instanceof EngineIOException)
                        return;
                    MessageBean messageBean = new MessageBean();
                    String error = String.valueOf(args[0]);
                    messageBean.setMessage(error);
                    messageBean.setToast(true);
                    addMessageToList(messageBean);
                }
            });
        }
    };
    private Emitter.Listener onChatMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The payload must be a JSONObject with type, userName, msg, timestamp and
                        // _id. A missing field drops the message through the empty catch.
                        JSONObject data = (JSONObject) args[0];
                        String type = data.getString("type");
                        String userName = data.getString("userName");
                        String message = data.getString("msg");
                        String timeStamp = data.getString("timestamp");
                        int is_god = data.optInt("is_god");
                        int is_vip = data.optInt("is_vip");
                        // 1：管理员，2：VIP，0：普通用户
                        int userType = 0;
                        // is_god 1 gives type 1 (manager), otherwise is_vip 1 gives 2, and
                        // anything else stays 0. So god 0 with vip 1 yields 2.
                        if (is_god == 1) {
                            userType = 1;
                        } else {
                            if (is_vip == 1) {
                                userType = 2;
                            }
                        }
                        String id = data.getString("_id");
                        // Non-manager messages need a filterResult object. When action is 1 and
                        // the sender is the current user, origin_msg replaces the text, so the
                        // author sees their own original wording.
                        if (userType != 1) {
                            JSONObject filterResult = data.getJSONObject("filterResult");
                            int action = filterResult.optInt("action");
                            String owner = data.getString("from");
                            if (action == 1 && mineUserInfo != null && mineUserInfo.getUserId().equals(owner)) {
                                try {
                                    message = filterResult.getString("origin_msg");
                                } catch (Exception ex) {
                                }
                            }
                            Log.e("jun", "xianyici:action = " + action + "message = " + message + "minuserInfo id = " + (mineUserInfo == null ? null : mineUserInfo.getUserId()) + "owner = " + owner);
                        }
                        MessageBean messageBean = new MessageBean();
                        messageBean.setType(type);
                        messageBean.setMessage(message);
                        messageBean.setUserName(userName);
                        messageBean.setToast(false);
                        messageBean.setUserType(userType);
                        messageBean.setTime(timeStamp);
                        messageBean.setId(id);
                        addMessageToList(messageBean);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    };


    /**
     * Identity of the current chat user, set by the userInfo event. Sending is refused while it is
     * null.
     */
    private MessageUserInfo mineUserInfo;
    private Emitter.Listener onUserInfo = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = (JSONObject) args[0];
                        String userName = jsonObject.getString("userName");
                        String userId = jsonObject.getString("userId");
                        mineUserInfo = new MessageUserInfo();
                        mineUserInfo.setUserName(userName);
                        mineUserInfo.setUserId(userId);
                        mineUserInfo.setUserType(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
                    String error = UiUtil.getString(R.string.bestv_live_be_blocked);
                    if (args != null && args.length > 0) {
                        // Shows the server's text when one is sent, otherwise a default blocked
                        // message.
                        error = String.valueOf(args[0]);
                    }
                    ToastUtil.showToast(mActivity, error);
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
                    if (args == null || args.length <= 0) return;
                    String error = String.valueOf(args[0]);
                    // An empty or "null" payload is ignored. Otherwise a fixed success notice is
                    // shown instead of the payload.
                    if (TextUtils.isEmpty(error) || "null".equals(error)) return;
                    error = UiUtil.getString(R.string.bestv_live_channel_join_success);
                    MessageBean messageBean = new MessageBean();
                    messageBean.setMessage(error);
                    messageBean.setToast(true);
                    addMessageToList(messageBean);
                }
            });
        }
    };
    private Emitter.Listener onMembers = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first argument is read as the member count through its string form,
                        // and a bad value is logged and ignored.
                        int memberCount = Integer.parseInt(String.valueOf(args[0]));
                        setUserNumber(memberCount);
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
                    try {
                        if (args == null || args.length < 1) {
                            return;
                        }
                        // The payload is parsed from its string form, so a JSON object or a JSON
                        // string both work. The adapter gets the message id and its replacement
                        // text.
                        JSONObject data = (JSONObject) new JSONTokener(String.valueOf(args[0])).nextValue();
                        String _id = data.getString("_id");
                        String replaceWith = data.getString("replaceWith");
                        ReplaceMessageBean replaceMessageBean = new ReplaceMessageBean(_id, replaceWith);
                        messageAdapter.setReplaceMsg(replaceMessageBean);
                    } catch (Exception ex) {

                    }
                }
            });
        }
    };

    private Emitter.Listener onCheers = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first argument is the praise total for both counters.
                        int fav = Integer.parseInt(String.valueOf(args[0]));
                        setUserFav(fav);
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
                    try {
                        if (args == null || args.length < 1) {
                            return;
                        }
                        JSONObject data = (JSONObject) new JSONTokener(String.valueOf(args[0])).nextValue();
                        String error = data.getString("error");
                        int code = data.getInt("code");
                        String C_error = UiUtil.getString(R.string.bestv_live_bestv_error);
                        // An empty error text falls back to the default message.
                        if (StringTool.isEmpty(error))
                            error = C_error;
                        // 401 shows only the login prompt. 20036 shows a toast and the login
                        // prompt, then falls through to the 30005 branch for a second toast. Every
                        // other code shows one toast.
                        switch (code) {
                            case 401:
                                showLoginDialog(error);
                                break;
                            case 20036:
                                ToastUtil.showToast(error);
                                showLoginDialog(error);
                                // 不中断，继续执行下方提示
                            case 30005:
                                ToastUtil.showToast(mActivity, error);
                                break;
                            default:
                                ToastUtil.showToast(mActivity, error);
                                break;
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
    };

    private void setUserNumber(int count) {
        // The expanded and collapsed audience labels get the same formatted count.
        tvAudience.setText(String.format(UiUtil.getString(R.string.bestv_live_audience_now), numberWithDelimiter(count)));
        topTvAudience.setText(String.format(UiUtil.getString(R.string.bestv_live_audience_now), numberWithDelimiter(count)));
    }


    private void setUserFav(int count) {
        favNumber.setText("" + numberWithDelimiter(count));
        topFavNumber.setText("" + numberWithDelimiter(count));
    }

    /**
     * 给人数加上千分位分隔符
     */
    private String numberWithDelimiter(int number) {
        StringBuilder builder = new StringBuilder();
        builder.append(number);
        int beginPosition = builder.length();
        if (beginPosition <= 3) {
            return builder.toString();
        }
        // Inserts a comma every three digits from the right. For 1234567 (length 7) the commas go
        // at 4 then 1, giving "1,234,567", and numbers of three digits or fewer come back
        // unchanged.
        while ((beginPosition -= 3) > 0) {
            builder.insert(beginPosition, ",");
        }
        return builder.toString();
    }


    /**
     * Newest first, and the same list is shared with the adapter.
     */
    private final List<MessageBean> messageList = new ArrayList<>();

    private void addMessageToList(MessageBean messageBean) {
        // Manager messages also go to the adapter's manager-only list, which the "just manager"
        // filter shows.
        if (messageBean.getUserType() == 1) {
            messageAdapter.addJustManMsg(messageBean);
        }
        messageList.add(0, messageBean);
        refreshListView();


    }

    private void showLoginDialog(String message) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setContent(message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the chat for rebuilding on the next resume and disconnects now, so the
                // socket after login uses the current token.
                needResumeChat = true;
                PluginPlayRouter.getInstance().showLoginActivity(mActivity);
                dialog.dismiss();
                onChatPause();
            }
        });
        dialog.show();
    }

    private void showVipDialog(String message) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setContent(message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both buttons only dismiss the dialog.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDialog(String message) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setContent(message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both buttons only dismiss, so this is an acknowledge-only notice.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setEmojiKeyBoardTypeSatus(TextLiveEmojiKeyBoard emojiKeyBoard, final String status) {
        if (!needContolSednMsg) {
            emojiKeyBoard.getTipView().setVisibility(View.GONE);
            return;
        }
        // The tip is hidden while the game is in progress. Otherwise it is shown, and tapping it
        // toasts not started for "1" or ended for any other status.
        if (status.equals("2")) {
            emojiKeyBoard.getTipView().setVisibility(View.GONE);
            return;
        } else {
            emojiKeyBoard.getTipView().setVisibility(View.VISIBLE);
            // The listener captures the status it was set with. Each poll calls this again, so the
            // captured status tracks the latest one.
            emojiKeyBoard.getTipView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = null;
                            if (status.equals("1")) {
                                msg = "比赛暂未开始，敬请期待";
                            } else {
                                msg = "比赛已结束";
                            }
                            if (!TextUtils.isEmpty(msg))
                                ToastUtil.showToast(msg);
                        }
                    });
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "wordlive_page";
    }
}
