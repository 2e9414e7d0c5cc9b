/*
 * Plays video in several modes, chosen by play_flag in the JSON launch extra: on-demand, TV live,
 * TV replay, buffered on-demand and a live chat room. onCreate parses the parameters and wires the
 * VideoViewShell controller callbacks. getArgument then either adds the matching content fragment
 * or starts playback directly when a match ID or full-screen flag is set. Shared fields (mVid,
 * mFdn, mTid, mDay, mTime, title, start, episodes, isShowAd) remember the last request, so a
 * network change, a return from login, the mobile-data button or a purchase can replay it. The
 * class also runs tip overlays, DLNA and set-top-box casting, payment orders and statistics.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.StatisticsModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.util.AppUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StatisticsTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.skin.observe.SkinObservable;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.dialog.AlertDialog;
import com.lanvezo.app.pluginplayer.dialog.CustomDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.dialog.PayTypeDialog;
import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import com.lanvezo.app.pluginplayer.download.DownloadUtil;
import com.lanvezo.app.pluginplayer.model.EpisodesBean;
import com.lanvezo.app.pluginplayer.model.PlayPageSensorObj;
import com.lanvezo.app.pluginplayer.model.VODDetailBean;
import com.lanvezo.app.pluginplayer.model.VODDetailProgramModel;
import com.lanvezo.app.pluginplayer.model.VideoActivityParam;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.net.api.ApiPay;
import com.lanvezo.app.pluginplayer.net.url.UrlPlay;
import com.lanvezo.app.pluginplayer.pay.AliOrder;
import com.lanvezo.app.pluginplayer.pay.AliPayResult;
import com.lanvezo.app.pluginplayer.pay.PayUtil;
import com.lanvezo.app.pluginplayer.pay.WXOrder;
import com.lanvezo.app.pluginplayer.pay.model.AliPayOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.WXPayOrderModel;
import com.lanvezo.app.pluginplayer.player.adapter.VODEpisodesAdapter;
import com.lanvezo.app.pluginplayer.player.fragment.BufferVODFragment;
import com.lanvezo.app.pluginplayer.player.fragment.LiveChatFragment;
import com.lanvezo.app.pluginplayer.player.fragment.TVLiveFragment;
import com.lanvezo.app.pluginplayer.player.fragment.VODFragment;
import com.lanvezo.app.pluginplayer.player.fragment.VotePageFragment;
import com.lanvezo.app.pluginplayer.router.PluginPlayRouter;
import com.lanvezo.app.pluginplayer.router.ShareUtil;
import com.lanvezo.app.pluginplayer.statistics.StatisticsUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import bestv.commonlibs.util.LogUtil;
import com.lanvezo.app.pluginplayer.util.MediaUtil;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.commonlibs.util.StringTool;
import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderCallBack;
import com.lanvezo.app.stbbinder.StbBinderData;
import com.lanvezo.app.stbbinder.StbToast;
import com.lanvezo.app.util.ScreenUtil;
import com.lanvezo.app.view.VideoViewShell;
import com.lanvezo.app.view.VideoViewUI;
import com.lanvezo.dlna.DlnaDeviceListDialog;
import com.lanvezo.dlna.callback.IDlnaCallback;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Handles clicks on its own buttons, the controller's DLNA button callback and the DLNA device
 * dialog's success callback.
 */
public class VideoShowActivity extends BaseActivity implements View.OnClickListener, VideoViewUI.DlnaClickCallback, IDlnaCallback {

    /**
     * Tags stored on btnVip by setErrorUI, setVipTip and showVideoVipView, and read back in
     * onClick. PPV shows a toast. LOGIN, or any tag while no user ID is set, opens login. VIP with
     * a logged-in user shows a toast.
     */
    private static final int BTN_TAG_LOGIN = 1;
    private static final int BTN_TAG_VIP = 2;
    private static final int BTN_TAG_PPV = 3;
    public static final String EXTRA_STRING_VOTE_URL = "EXTRA_STRING_VOTE_URL";
    public static final String EXTRA_STRING_IMAGE = "EXTRA_STRING_IMAGE";
    public static final String EXTRA_STRING_NAME = "EXTRA_STRING_NAME";
    public static final String EXTRA_STRING_INDEX = "index";    //播放列表的index

    /**
     * Values of VideoActivityParam.play_flag, copied into mPlayFlag in onCreate. Any other value
     * gets no fragment in getArgument and no next/previous listener.
     */
    public static final int PLAY_FLAG_VOD = 0;
    public static final int PLAY_FLAG_TV_LIVE = 1;
    public static final int PLAY_FLAG_TV_REPLAY = 2;
    public static final int PLAY_FLAG_BUFFER_VOD = 3;
    public static final int PLAY_FLAG_LIVE_CHAT = 100;//聊天室播放标识

    private VotePageFragment mVotePageFragment;

    private FrameLayout mShowContentLayout;
    private FrameLayout ppvHintLayout;

    private LinearLayout tipLayout;

    private TextView tvTipText;

    private ImageView btnVip;

    private ImageView btnMobilePlay;

    private TextView tvDetailTip;

    private LinearLayout llDlnaContainer;
    private TextView btnDlnaTV;
    private TextView btnDlnaSTB;

    private TVLiveFragment mTVLiveFragment;

    private BufferVODFragment mBufferVODFragment;
    private VODFragment mVODContentFragment;
    private LiveChatFragment mLiveChatFragment;

    private VideoViewShell mUIVideoView;
    private VideoActivityParam mVideoActivityParams;
    private PowerManager.WakeLock mWakeLock;
    private String daoImage;
    private String daoTitle;
    private int daoVid;
    /**
     * Program ID used for on-demand playback, history and statistics. In live chat it holds the
     * play ID too, and setVid replaces it while emptying mFdn.
     */
    String mVid = null;
    /**
     * Episode code passed to StartPlay. setPlayVod takes it from the episode, and replay paths
     * empty it before restarting.
     */
    private String mFdn = null;
    private String mTid = null;
    /**
     * Day and time of the last setPlayLive request. setPlayLive skips a call whose non-empty day
     * and time equal these, so every replay path saves and clears them first.
     */
    private String mDay = null;
    private String mTime = null;
    /**
     * Records which setPlayLive variant ran last, so getContent and the replay paths call the same
     * one again.
     */
    private boolean isSpecial = false;
    private int mPlayFlag = PLAY_FLAG_VOD;

    private long mLastWatchedPosition = 0;
    private String voteUrl;
    public static final String VIDEO_PLAY_FLAG = "play_flag";
    public static final String VIDEO_PLAY_FDN = "play_fdn";
    public static final String VIDEO_PLAY_ID = "play_id";
    /**
     * Set when the login page opens. onResume clears it and reloads the play address. A successful
     * order reply also clears it, so returning from payment does not reload.
     */
    public boolean isOpenLoginActivity = false;//是否打开了登录页面
    /**
     * Set by the clickable free-flow tip. onResume reloads only if free-flow info exists by the
     * time the user comes back.
     */
    private boolean isActiveFreeFlow=false;//是否点击免流激活按钮
    /**
     * The connectivity receiver ignores every broadcast while this is false.
     */
    private boolean isVideoViewResume = false;//视频播放窗口是否在前台
    /**
     * onResume compares this with the current state to detect a switch between mobile data and
     * other networks while in the background.
     */
    private boolean isMobileOnPause = false;//暂停时是否为移动网络

    private CustomDialog mCustomDialog;
    /**
     * Passed inverted to setAllowMobileNetPlay, so the controller allows mobile-data play only
     * after this is cleared. It is cleared by the mobile-play button or by a stored
     * mobileNet_remain of "1".
     */
    private boolean isFirstTimePlay= true;//是否首次播放
    private DlnaDeviceListDialog mDlnaDialog;

    /**
     * title, start, episodes and isShowAd hold the arguments of the last setPlayVod. The
     * mobile-play button, Wi-Fi reconnect and purchase success use them to restart the same
     * episode.
     */
    private String title = "";   //保存影片名称和集数
    private long start = 0;  //保存指定开始播放的时间
    private EpisodesBean episodes = null;   //保存当前播放的选集数据
    private boolean isShowAd = true;        //是否显示前贴广告

    /**
     * Set when a set-top-box push starts. onDestroy then sends the clear request through
     * clearBoxService.
     */
    private boolean isStartBoxService = false;
    SharePlayDialog shareDialog =null;
    private VODEpisodesAdapter mAllEpisodesAdapter;

    private PayResultReceiver payResultReceiver;//订购支付结果广播接收者
    private PlayPageSensorObj mPlayPageSensor;

    /**
     * Acts on connectivity changes only after the first delivery, outside buffered mode, while
     * resumed. If the active network is available, its type goes to switchNetWork with toasts on.
     * If neither mobile nor Wi-Fi is available, a playing video is paused. The else branch clears
     * isFirtReceive, so the broadcast delivered on registration is consumed there; later
     * broadcasts that fail the other conditions pass through harmlessly.
     */
    private BroadcastReceiver mNetTypeReceiver = new BroadcastReceiver() {
        private boolean isFirtReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            //注册广播后会立即收到一次通知, 忽略第一次通知
            if (!isFirtReceive && mPlayFlag != PLAY_FLAG_BUFFER_VOD && isVideoViewResume) {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {//网络可用的情况下
                        String netName = activeNetInfo.getTypeName();
                        switchNetWork(activeNetInfo.getType(), true);

                        LogUtil.d("VideoShowActivity", "network name:" + netName);
                    } else {
                        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if ((mobNetInfo != null && mobNetInfo.isAvailable()) || (wifiNetInfo != null && wifiNetInfo.isAvailable())) {
                            if ((mobNetInfo == null || !mobNetInfo.isAvailable()) && wifiNetInfo != null) {
                                wifiNetInfo.isAvailable();
                            }
                        } else {
                            if (mUIVideoView != null && mUIVideoView.IsPlaying()) {
                                mUIVideoView.onPause();
                                LogUtil.d("VideoShowActivity", "==========无网路可用");
                            }
                        }
                    }
                    NetworkInfo mo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mo != null)
                        LogUtil.d("VideoShowActivity", "mobile:" + mo.isAvailable() + "," + mo.isConnected() + "," + mo.isConnectedOrConnecting());
                    LogUtil.d("VideoShowActivity", "wifi:" + wi.isAvailable() + "," + wi.isConnected() + "," + wi.isConnectedOrConnecting());
                }
            } else {
                isFirtReceive = false;
            }
        }
    };
    /**
     * Set on the VS event and subtracted on VE to give the time spent playing.
     */
    private long mStartPlayTime = 0;
    /**
     * Passed to PayUtil.payAli in parseAliOrder.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    @Override
    public String getPageName() {
        return "";
    }


    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity reachable. A message that arrives after the activity is collected is dropped.
     */
    private class WeakHandler extends Handler {
        private final WeakReference<VideoShowActivity> weakReference;

        public WeakHandler(VideoShowActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoShowActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // The 9990 message carries the raw result string in obj, which AliPayResult
                // parses. Only status 9000 opens the success dialog through payRsult. 8000, 6001
                // and 6002 each get their own toast, and any other status gets a failure toast.
                case 9990://支付宝支付结果
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.e("VideoShowActivity","resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        payRsult(true);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showToast("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.showToast("网络连接出错");
                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtil.showToast("支付失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Window flags, audio focus, a broadcast and SDK initialisation all run before super.onCreate.
     * If checkOnCreate fails, an alert is shown and the method returns before any view lookup.
     * mUIVideoView then stays null, no receiver is registered, and the lifecycle methods fall into
     * their null checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        MediaUtil.requestAudioFocus();
        Intent intent = new Intent();
        intent.setAction("GbPlayerBroadcastAction");
        intent.putExtra("GBFLAG", 0);
        sendBroadcast(intent);
        //从其他模块直接启动时SDK可能还未初始化,在此补充初始化
        if (!BestvClientSdk.IsInitializedComplete()) {
            MainApplication.getInstance().initShell();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        LogUtil.d("ShareTest", "VideoShowActivity is onCreate " + (this.mVODContentFragment == null));

        // 检查是否存在视频播放ID,如果不存在退出此Activity
        if (!checkOnCreate()) {
            errorIdOnCreate();
            return;
        }
        // The lock is acquired in onResume and released in onPause, so it is held only while the
        // activity is in front.
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //播放时保持屏幕常亮
        if (pManager != null) {
            mWakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyLock");
        }
        mUIVideoView = (VideoViewShell) findViewById(R.id.ui_video_view);
        mUIVideoView.initActivity(this);
        mUIVideoView.SetUIControllerEnabled(true);
        mUIVideoView.SetVideoLayout(1, 0);
        mUIVideoView.getUIControllerView().setDlnaClickCallback(this);
        mShowContentLayout = (FrameLayout) findViewById(R.id.show_content_layout);
        tipLayout = (LinearLayout) findViewById(R.id.vip_hint_layout);
        ppvHintLayout = (FrameLayout) findViewById(R.id.ppv_hint_layout);

        tvTipText = (TextView) findViewById(R.id.tv_vip_tip);
        btnVip = (ImageView) findViewById(R.id.btn_vip);
        btnMobilePlay = (ImageView) findViewById(R.id.btn_mobile_play);
        tvDetailTip = (TextView) findViewById(R.id.tv_detail_tip);
        llDlnaContainer = (LinearLayout) findViewById(R.id.ll_dlna_container);
        btnDlnaTV = (TextView) findViewById(R.id.btn_dlna_tv);
        btnDlnaSTB = (TextView) findViewById(R.id.btn_dlna_stb);

        btnDlnaTV.setOnClickListener(this);
        btnDlnaSTB.setOnClickListener(this);
        btnMobilePlay.setOnClickListener(this);

        tipLayout.setOnClickListener(this);
        btnVip.setOnClickListener(this);
        tipLayout.setVisibility(View.GONE);
        // Set before the listeners below and before getArgument, since all of them branch on
        // mPlayFlag.
        mPlayFlag = mVideoActivityParams.getPlay_flag();

        if (mPlayFlag == PLAY_FLAG_VOD || mPlayFlag == PLAY_FLAG_TV_LIVE || mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_BUFFER_VOD || mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
            mUIVideoView.getUIControllerView().setOnPlayNextListener(new VideoViewUI.OnFastSwitchPlayListener() {
                @Override
                public boolean onPlayPrevious() {
                    LogUtil.d("VideoViewListener", "onPlayNext");
                    BStatistics("VE");
                    if (mPlayFlag == PLAY_FLAG_VOD) {
                        mVODContentFragment.playPreVod();
                    }
                    return true;
                }

                @Override
                public boolean onSwitchRate(boolean vipOnly) {
                    if (vipOnly) {
                        return UserInfo.getIsVip();
                    } else {
                        return true;
                    }
                }

                @Override
                public boolean onPlayNext() {
                    LogUtil.d("VideoViewListener", "onPlayNext");
                    boolean isPlayed = false;
                    switch (mPlayFlag) {
                        case PLAY_FLAG_VOD:
                            if (mVODContentFragment == null) {
                                isPlayed = false;
                            } else if (mVODContentFragment.isLastVideo()) {
                                ToastUtil.showToast("已经是最后一集啦");
                                isPlayed = false;
                            } else {
                                isPlayed = mVODContentFragment.playNextVod();
                            }
                            break;
                        case PLAY_FLAG_TV_LIVE:
                        case PLAY_FLAG_TV_REPLAY:
                            isPlayed = mTVLiveFragment != null && mTVLiveFragment.playNext();
                            break;
                        case PLAY_FLAG_BUFFER_VOD:
                            if (mBufferVODFragment != null) {
                                isPlayed = mBufferVODFragment.playNext();
                            }
                            break;
                        case PLAY_FLAG_LIVE_CHAT:
                            if (mLiveChatFragment != null && mLiveChatFragment.getPlayCircleFlag()) {//循环播放时从头重新播放
                                mUIVideoView.RestartPlay(0);
                            }
                            break;
                        default:
                            break;
                    }
                    return isPlayed;
                }
            });

        }

        // Download is offered only in on-demand mode. It uses the current episode's fdn code and
        // the saved title. Type defaults to 1 and image to empty when the fragment or params are
        // absent. A missing episode or any exception ends the attempt silently.
        if (mPlayFlag == PLAY_FLAG_VOD) {
            mUIVideoView.getUIControllerView().setOnDownloadActionListner(new VideoViewUI.OnDownloadActionListner() {
                @Override
                public void onDonwload() {
                    try {
                        if (episodes == null) return;
                        //影片类型默认单集
                        int typeTemp = 1;
                        if (mVODContentFragment != null) {
                            typeTemp = mVODContentFragment.getVideoType();
                        }
                        String title = VideoShowActivity.this.title;
                        String image = "";
                        if (mVideoActivityParams != null)
                            image = mVideoActivityParams.getImage();
                        DownloadUtil.startDownload(VideoShowActivity.this, mVid, typeTemp, title, image,episodes.getFdn_code(),false);

                        LogUtil.d("VideoShowActivity", "======title:" + title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mUIVideoView.getUIControllerView().setOnVideoViewUIListener(new VideoViewUI.OnVideoViewUIListener() {
            @Override
            public void setErrorUI(int errorCode) {
                // Error 20084 builds a purchase prompt from the SDK's last error text, turning
                // LINE and LI3E markers into line breaks, with a default text when empty. The
                // button is tagged PPV.
                if (errorCode == 20084) {
                    String result = BestvClientSdk.getInstance().getLastError();
                    if (TextUtils.isEmpty(result)) result = "应版权方要求完整版需购买";
                    else {
                        result = result.replaceAll("LINE", "\n");
                        result = result.replaceAll("LI3E", "\n");
                    }
                    tvTipText.setText(result);
                    btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.icon_buy_video));
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.VISIBLE);
                    btnVip.setTag(BTN_TAG_PPV);
                    tipLayout.setVisibility(View.VISIBLE);
                    btnMobilePlay.setVisibility(View.GONE);
                    tvDetailTip.setVisibility(View.GONE);
                } else {
                    String message = "";
                    if (errorCode == 20082) {
                        message = "亲，此节目为VIP会员专享，请开通VIP后观看";
                    } else if (errorCode == 20030) {
                        message = "本节目为会员内容，请登录后观看LINE注册即享120天免费试用";
                    }
                    setVipTip(errorCode, message);
                    BStatistics("ERROR_PLAY");
                }
            }

            @Override
            public void setPlayUI(int status) {
                if (mPlayFlag == PLAY_FLAG_BUFFER_VOD) return;
                //播放中,隐藏所有按钮
                if (status == 0) {
                    tipLayout.setVisibility(View.GONE);
                    btnMobilePlay.setVisibility(View.GONE);
                    tvDetailTip.setVisibility(View.GONE);
                } else if (status == 1) {
                    if (UnicomUtil.getInstance().is3G() && isFirstTimePlay) {//当前网络为移动网络.提示使用移动网络
                        tipLayout.setVisibility(View.VISIBLE);
                        btnVip.setVisibility(View.GONE);
                        btnMobilePlay.setVisibility(View.VISIBLE);
                        btnMobilePlay.setImageResource((R.mipmap.icon_continue_play));
                        tvTipText.setVisibility(View.VISIBLE);
                        tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                        tvDetailTip.setVisibility(View.GONE);
                        if (mUIVideoView.IsPlaying()) {
                            mUIVideoView.onPause();
                        }
                    }

                } else if (status == 2) {//显示移动网络播放提示
                    tipLayout.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.GONE);
                    btnMobilePlay.setVisibility(View.VISIBLE);
                    btnMobilePlay.setImageResource((R.mipmap.icon_continue_play));
                    tvTipText.setVisibility(View.VISIBLE);
                    tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                }

            }

            @Override
            public void showShare() {
                shareListView();
            }

        });

        //开始加载内容
        getArgument();
        //缓存点播不监听网络变化
        if (mPlayFlag != PLAY_FLAG_BUFFER_VOD) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mNetTypeReceiver, filter);
            if (!NetWorkUtil.isNetWorkConnected(this)) {
                ToastUtil.showToast("当前网络不可用");
            }
        }

    }

    /**
     * Builds the content area from mVideoActivityParams and mPlayFlag, adding each fragment to
     * show_content_layout in one committed transaction with its inputs in a Bundle. In TV and
     * on-demand modes, a match ID or full-screen flag plays directly and leaves the fragment field
     * null. getContent and shareListView rely on that null to choose the direct path.
     */
    private void getArgument() {
        if (mVideoActivityParams == null) {
            return;
        }
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();
        String url = "";
        switch (mPlayFlag) {
            case PLAY_FLAG_TV_LIVE:
            case PLAY_FLAG_TV_REPLAY:
                // setPlayLive plays mTid, not its tid argument, so this must be set before any
                // live call.
                mTid = mVideoActivityParams.getPlay_id();
                //有比赛ID或全屏播放时直接播放, 否则加载电视直播页
                if (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()) || mVideoActivityParams.getPlay_full_screen() == 1) {
                    mUIVideoView.getUIControllerView().setHalfScreenEnable(false);
                    mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());
                    setPlayLive("", mVideoActivityParams.getDay(), mVideoActivityParams.getTime());
                    break;
                }
                mTVLiveFragment = new TVLiveFragment();
                args.putString("ID", mTid);
                args.putString("COVER", mVideoActivityParams.getImage());
                args.putInt("ATTR", mVideoActivityParams.getAttr());
                args.putString("name", mVideoActivityParams.getName());
                mTVLiveFragment.setArguments(args);
                ft.add(R.id.show_content_layout, mTVLiveFragment).commit();
                break;
            case PLAY_FLAG_VOD:
                mVid = mVideoActivityParams.getPlay_id();
                mFdn = mVideoActivityParams.getFdn();
                url = mVideoActivityParams.getUrl();
                //有比赛ID或全屏播放时直接播放, 有url时加载网页, 否则加载点播页
                if (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()) || mVideoActivityParams.getPlay_full_screen() == 1) {
                    mUIVideoView.getUIControllerView().setHalfScreenEnable(false);
                    mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());
                    // Direct on-demand play: the detail request ends in setPlayVod with a
                    // single-episode bean.
                    getProgramDetail();
                    break;
                }
                // A non-empty url shows the vote page but still requests details to start
                // playback. onDestroy sends the leave event only in this mode.
                if (!TextUtils.isEmpty(url)) {
                    mVotePageFragment = new VotePageFragment();
                    mVotePageFragment.setActivity(this);
                    args.putString("url", url);
                    mVotePageFragment.setArguments(args);
                    ft.add(R.id.show_content_layout, mVotePageFragment).commit();

                    //请求节目详情
                    getProgramDetail();

                    break;
                }
                mVODContentFragment = new VODFragment();
                mVODContentFragment.setActivity(this);
                args.putString("id", mVid);
                args.putString("cover_url", mVideoActivityParams.getImage());
                args.putInt("index", mVideoActivityParams.getIndex());      //播放列表的数据下标
                args.putString("video_name", mVideoActivityParams.getName());
                mVODContentFragment.setArguments(args);
                ft.add(R.id.show_content_layout, mVODContentFragment).commit();
                break;
            case PLAY_FLAG_LIVE_CHAT:
                if (mVideoActivityParams.getPlay_full_screen() == 1) {
                    mUIVideoView.getUIControllerView().setHalfScreenEnable(false);
                }


                // Both IDs take the play ID: setPlayLive needs a non-empty mTid, and statistics
                // and history use mVid.
                mTid = mVideoActivityParams.getPlay_id();
                mVid = mVideoActivityParams.getPlay_id();
                mLiveChatFragment = new LiveChatFragment();

                mUIVideoView.getUIControllerView().setPlayFlag(4);
                mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());
                args.putString("ID", mVid);
                args.putString("tagId", mVideoActivityParams.getTag_id());
                args.putInt("ATTR", mVideoActivityParams.getAttr());
                args.putString("matchId", mVideoActivityParams.getMatchId());
                args.putString("matchType", mVideoActivityParams.getMatchType());
                args.putString("img", mVideoActivityParams.getImage());
                args.putString("name", mVideoActivityParams.getName());
                args.putString("live_id", mVideoActivityParams.getLive_id());
                LogUtil.e("jun", "VideoShowActivity matchId = " + mVideoActivityParams.getMatchId());
                mLiveChatFragment.setArguments(args);
                ft.add(R.id.show_content_layout, mLiveChatFragment).commit();
                break;
            case PLAY_FLAG_BUFFER_VOD:
                try {
                    mVid = mVideoActivityParams.getPlay_id();
                    mUIVideoView.getUIControllerView().setPlayFlag(3);
                    mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());

                    mBufferVODFragment = new BufferVODFragment();
                    mBufferVODFragment.setActvity(this);
                    args.putString("ID", mVid);
                    args.putString("FDN", mVideoActivityParams.getFdn());
                    args.putString("video_name", mVideoActivityParams.getName());
                    mBufferVODFragment.setArguments(args);
                    ft.add(R.id.show_content_layout, mBufferVODFragment).commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mUIVideoView != null && mUIVideoView.getUIControllerView() != null) {
            if (mUIVideoView.getUIControllerView().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("hxt", "videoshow-->onResume");
        isVideoViewResume = true;
        if (mUIVideoView == null) {
            return;
        }
        VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
        if (mVideoViewUI != null)
            mVideoViewUI.setVisableToUser(true);
        if(mUIVideoView!=null&&!mUIVideoView.IsStop()&&!mUIVideoView.IsComplete()){
            if(UserInfo.getIsVip()){//VIP用户直接结束前贴广告
                mUIVideoView.stopPreAd();
                LogUtil.d("VIdeoShowActivity", "======is vip user stop pre ad");
            }
            if (mPlayFlag == PLAY_FLAG_BUFFER_VOD) {
                if(mUIVideoView.IsPaused()){
                    LogUtil.d("onResume", "==============1");
                    mUIVideoView.onResume();
                }
            } else {
                if (isMobileOnPause != NetWorkUtil.is3gConnected(this)) {//暂停前后网络类型不一致时切换网络
                    LogUtil.d("onResume", "==============2");
                    // 1 XOR the mobile flag gives a ConnectivityManager type. With mobile
                    // connected, 1 ^ 1 = 0, which is TYPE_MOBILE. Otherwise 1 ^ 0 = 1, which is
                    // TYPE_WIFI.
                    switchNetWork(1 ^ (NetWorkUtil.is3gConnected(this) ? 1 : 0), false);
                } else if (mUIVideoView.IsPaused()) {
                    if (NetWorkUtil.isWifiConnected(this)) {
                        if (mUIVideoView.IsPaused()) {
                            LogUtil.d("onResume", "==============3");
                            mUIVideoView.onResume();
                        }
                    } else if (UnicomUtil.getInstance().is3G()) {//当前网络为移动网络
                        VideoViewUI mUIControllerView = mUIVideoView.getUIControllerView();
                        if (mUIControllerView != null && mUIControllerView.isAllowMoblieNetPlay()) {//允许使用移动网络
                            if (mUIVideoView.IsPaused()) {
                                LogUtil.d("onResume", "==============4");
                                mUIVideoView.onResume();
                            }
                        }
                    }
                }
            }
        }



        // Clearing mFdn, mDay and mTime and resetting the view makes getContent request a fresh
        // address, instead of replaying stale codes or tripping setPlayLive's duplicate guard.
        if ((isOpenLoginActivity) || (isActiveFreeFlow && UnicomUtil.getInstance().getFinalMianLiuInfo() != null)) {//从登录页返回后需刷新一次播放地址
            isOpenLoginActivity = false;
            isActiveFreeFlow = false;
            tvTipText.setVisibility(View.GONE);
            btnVip.setVisibility(View.GONE);
            mFdn = null;
            mDay = null;
            mTime = null;
            if (mUIVideoView != null) {
                mUIVideoView.reset();
            }
            getContent();
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
            Log.d("VideoShowActivity", "========保持屏幕常亮");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        LogUtil.e("hxt", "videoshow-->onPause");
        isVideoViewResume = false;
        isMobileOnPause = NetWorkUtil.is3gConnected(this);
        if (mUIVideoView == null) {
            return;
        }
        VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
        if (mVideoViewUI != null)
            mVideoViewUI.setVisableToUser(false);
        if (mUIVideoView.IsStop() || mUIVideoView.IsComplete()) {

        } else if (mUIVideoView != null && mUIVideoView.IsPlaying()) {
            mUIVideoView.onPause();
            LogUtil.d("VideoShowActivity", "1video status:" + mUIVideoView.IsPaused() + "," + mUIVideoView.IsPlaying());
        } else if (mUIVideoView != null) {
            mUIVideoView.onPause();
            LogUtil.d("VideoShowActivity", "2video status:" + mUIVideoView.IsPaused() + "," + mUIVideoView.IsPlaying());
        }
        // History is written only when a position above 0 exists, the duration is known and no
        // pre-roll ad is playing. An existing history entry for mVid is updated in place.
        if (mVODContentFragment != null && mUIVideoView != null && !mUIVideoView.IsStop()) {
            long watched = mUIVideoView.getCurrentPosition();
            if (watched > 0) {
                History history = PluginPlayRouter.getInstance().getPlayHistory(mVid);
                if (history == null) {
                    history = new History();
                }
                try {
                    // A non-numeric mVid leaves the history's vid unchanged.
                    history.vid = Integer.parseInt(mVid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                history.num = mVODContentFragment.getCurrentNum();
                long duration = mUIVideoView.getDuration();
                if (duration > 0) {
                    history.length = duration;
                    if (!mUIVideoView.isPreAdPlaying()) {
                        // A completed video, or one within 1000 ms of its end, stores watched = 0
                        // so the next play starts from the start. Example: duration 600000 and
                        // position 599400 differ by 600 and store 0. Position 300000 is stored as
                        // is.
                        if (mUIVideoView.IsComplete()) {
                            history.watched = 0;
                        } else if ((duration - watched) < 1000) {
                            history.watched = 0;
                        } else {
                            history.watched = watched;
                        }
                        LogUtil.e("zp-zp-zp", history.length + " , " + history.watched);
                        mVODContentFragment.updateHistory(history, true);
                    }
                }

            }
        }


    }

    /**
     * Requests content again for the current mode, after a login return or a Wi-Fi reconnect. An
     * existing fragment reloads itself. Without one, direct mode calls getProgramDetail or
     * setPlayLive. Live chat replays only when its fragment reports isPlay, reusing the variant
     * recorded in isSpecial. Buffered mode does nothing.
     */
    private void getContent() {
        switch (mPlayFlag) {
            case PLAY_FLAG_VOD:
                if (mVODContentFragment != null) {
                    mVODContentFragment.getContent(mVid);
                    break;
                }
                if (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()) || mVideoActivityParams.getPlay_full_screen() == 1){
                    getProgramDetail();
                }
                break;

            case PLAY_FLAG_TV_LIVE:
            case PLAY_FLAG_TV_REPLAY:
                if (mTVLiveFragment != null) {
                    String matchId = "";
                    if (mVideoActivityParams != null) {
                        matchId = mVideoActivityParams.getMatchId();
                    }
                    mTVLiveFragment.getTVDetail (mTid,matchId);
                    break;
                }
                if (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()) || mVideoActivityParams.getPlay_full_screen() == 1)
                    setPlayLive("", mVideoActivityParams.getDay(), mVideoActivityParams.getTime());
                break;
            case PLAY_FLAG_LIVE_CHAT:
                if (mLiveChatFragment != null && mLiveChatFragment.isPlay) {
                    if (isSpecial) {
                        setPlayLive("", mVideoActivityParams.getDay(), mVideoActivityParams.getTime(),true);
                    } else {
                        setPlayLive("", mVideoActivityParams.getDay(), mVideoActivityParams.getTime());
                    }
                }
                break;

        }
    }

    /**
     * Uses the current mVid.
     */
    private void getProgramDetail(){

        getProgramDetail(mVid);
    }

    /**
     * Shows a loading dialog and fetches details for vid with the match ID, dismissing the dialog
     * in both callbacks. A reply with code 0 and data logs an entry event with charge info when
     * the sensor object exists. Unless attr is "2", it plays the program as episode "1" marked
     * playing, with the pre-roll ad only when result_code is 0. Any other reply shows a toast and
     * logs the entry without charge info.
     */
    public void getProgramDetail(String vid) {
        LoadingDialog.show(this, false);
        UrlPlay.getProgramDetail(vid, mVideoActivityParams.getMatchId(), new CommonSubsciber<VODDetailProgramModel>() {
            @Override
            public void onResponse(VODDetailProgramModel detail) {
                LoadingDialog.dismiss();
                if(detail!=null&&detail.code==0&&detail.getData()!=null){
                    VODDetailBean model = detail.getData();
                    mPlayPageSensor = model.getSensorObj();
                    if (mPlayPageSensor == null) {
                        statistics(model.getTitle(), "goToVideoRoom", false, "");
                    } else {
                        statistics(model.getTitle(), "goToVideoRoom",
                                mPlayPageSensor.isCharge, mPlayPageSensor.chargeType);
                    }

                    if (!"2".equals(model.getAttr())) {  //相关数据只是相关播放列表,不用处理

                        String fdnCode = model.getFdn_code();
                        EpisodesBean episodes = new EpisodesBean();
                        episodes.setFdn_code(fdnCode);
                        episodes.setNum("1");
                        episodes.setPlayurl(model.getPlayurl());
                        episodes.setPlaying(true);
                        setPlayVod(model.getTitle(), episodes, model.getResult_code() == 0 ? true : false);
                    }

                }else{
                    ToastUtil.showToast("获取视频资源失败");
                    statistics(mVideoActivityParams.getName(), "goToVideoRoom", false, "");
                }

            }
            @Override
            public void onErrorResponse(Throwable arg0, CommonModel commonModel) {
                LoadingDialog.dismiss();
                if (mUIVideoView != null && mUIVideoView.IsStop()) {
                    if (!TextUtils.isEmpty(commonModel.error)) {
                        ToastUtil.showToast(commonModel.error);
                    } else {
                        ToastUtil.showToast("获取播放详情失败");
                    }
                } else {
                    setVipTip(commonModel.code, "",commonModel.error);
                }
            }

        });
    }

    /**
     * Runs from the error alert's button. Saves the last position, or 0 without a view. Restores
     * the system UI on KitKat and later, releases the player and dismisses any loading dialog
     * before finishing.
     */
    protected void onFinish() {
        if (mUIVideoView != null) {
            mLastWatchedPosition = mUIVideoView.getCurrentPosition();
        } else {
            mLastWatchedPosition = 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (mUIVideoView != null) {
            mUIVideoView.release();
        }
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mUIVideoView != null) {
            mUIVideoView.release();
        }
        if (mPlayFlag != PLAY_FLAG_BUFFER_VOD && mNetTypeReceiver != null) {
            // onCreate returns before registering when checkOnCreate fails, and mPlayFlag is still
            // VOD then, so this call can reach an unregistered receiver.
            try {
                unregisterReceiver(mNetTypeReceiver);
            } catch (Exception e) {
                //广播可能未注册, 忽略
            }
        }

        if (mDlnaDialog != null) {
            mDlnaDialog.release();
        }
        mWakeLock = null;
        if (isStartBoxService) {
            clearBoxService(this);
        }
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        MediaUtil.abandonAudioFocus();

        // The leave event is sent only for on-demand launches that carried a url. Charge info is
        // included when getProgramDetail stored a sensor object.
        if (mPlayFlag == PLAY_FLAG_VOD &&
                !(mVideoActivityParams == null || TextUtils.isEmpty(mVideoActivityParams.getUrl()))) {
            if (mPlayPageSensor == null) {
                statistics(mVideoActivityParams.getName(), "leaveVideoRoom",
                        false, "");
            } else {
                statistics(mVideoActivityParams.getName(), "leaveVideoRoom",
                        mPlayPageSensor.isCharge, mPlayPageSensor.chargeType);
            }
        }

        mTVLiveFragment = null;
        mVODContentFragment = null;
        // Disabling the controller and passing null to initActivity removes the view's link back
        // to this activity before the field is dropped.
        if (mUIVideoView != null) {
            mUIVideoView.SetUIControllerEnabled(false);
            mUIVideoView.initActivity(null);
        }
        mUIVideoView = null;
        super.onDestroy();
    }

    private boolean checkOnCreate() {
        // Parses the json extra into mVideoActivityParams with Gson. Returns false for an empty
        // extra, a null result or an empty play_id, and onCreate then shows the error alert.
        String jsonStr = getIntent().getStringExtra("json");
        if (StringTool.isEmpty(jsonStr)) {
            return false;
        }
        LogUtil.d("VideoShowActivity", "start param:" + jsonStr);
        Gson gson = new Gson();
        mVideoActivityParams = gson.fromJson(jsonStr, VideoActivityParam.class);
        return mVideoActivityParams != null && !StringTool.isEmpty(mVideoActivityParams.getPlay_id());
    }

    protected void errorIdOnCreate(String... msg) {
        // With no message argument the default ID-empty text is shown. Otherwise only the first
        // message is shown.
        if (msg == null || msg.length < 1) {
            errorAlertAndFinish("视频播放失败", "视频ID为空\n点击确定后退出播放");
            return;
        }
        errorAlertAndFinish("视频播放失败", msg[0]);
    }

    private void errorAlertAndFinish(String title, String msg) {
        // The OK button is the only way out, and it ends the activity through onFinish, which
        // releases the player first.
        TextView tv = new TextView(this);
        tv.setTextSize(16f);
        tv.setTextColor(getResources().getColorStateList(R.color.black));
        tv.setLineSpacing(1.0f, 1.5f);
        tv.setPadding(15, 0, 0, 0);
        tv.setGravity(Gravity.LEFT);
        tv.setText(msg);
        AlertDialog.show(this, title, tv, R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.dismiss();
                onFinish();
            }
        }, 0, null, false);
    }

    /**
     * 播放或切换点播, isShowAd:是否显示贴片广告, true显示
     */
    public void setPlayVod(final String name, final long start, final EpisodesBean episodes, boolean isShowAd) {
        // Returns with no change when the view or the episode is missing. Otherwise it stores the
        // request in the replay fields and takes mFdn from the episode. If the SDK is not ready,
        // it starts initialisation and posts the same call after 2000 ms. On mobile data,
        // getPlaySettingStatus can stop playback here. Both paths report VS once StartPlay is
        // called.
        if (mUIVideoView == null || episodes == null) {
            return;
        }
        tipLayout.setVisibility(View.GONE);
        if (mUIVideoView.getUIControllerView() != null) {
            mUIVideoView.getUIControllerView().setTitle(name);
        }
        this.title = name;
        this.episodes = episodes;
        this.start = start;
        this.isShowAd = isShowAd;
        if (episodes != null) {
            mFdn = episodes.getFdn_code();
        }
        // Refreshes the episode grid built in setEpisodesList after the current episode changes.
        if (mAllEpisodesAdapter != null)
            mAllEpisodesAdapter.notifyDataSetChanged();
        if (episodes == null) {
            return;
        }
        if (!BestvClientSdk.IsInitializedComplete()) {
            MainApplication.getInstance().initShell();
            //SDK未初始化完成,延迟2秒后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayVod(name, start, episodes, isShowAd);
                }
            }, 2000);
            return;
        }
        if (UnicomUtil.getInstance().is3G() && mPlayFlag != PLAY_FLAG_BUFFER_VOD) {//当前网络为移动网络.提示使用移动网络
            if (!getPlaySettingStatus(true)) {
                return;
            }
            VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
            if (mVideoViewUI != null) {
                mVideoViewUI.setAllowMobileNetPlay(!isFirstTimePlay);
            }
            // The pre-roll ad plays only for a non-VIP user with isShowAd true. A VIP user, or
            // isShowAd false, gives false.
            mUIVideoView.StartPlay(mVid, mFdn, start, !UserInfo.getIsVip() && isShowAd, null);
        } else {
            VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
            if (mVideoViewUI != null) {
                mVideoViewUI.setAllowMobileNetPlay(!isFirstTimePlay);
            }
            mUIVideoView.StartPlay(mVid, mFdn, start, !UserInfo.getIsVip() && isShowAd, null);
        }
        BStatistics("VS");
    }

    public void setPlayVod(final String name, final EpisodesBean episodes, boolean isShowAd) {
        // Starts from position 0.
        setPlayVod(name, 0, episodes, isShowAd);
    }

    public void setPlayLive(String channelId, long day, long time) {
        // The numeric variant always passes isSpecial true, so on mobile data its day and time are
        // parsed back as longs.
        setPlayLive(channelId, String.valueOf(day), String.valueOf(time),true);
    }

    public void setPlayLive(final String tid, final String day, final String time) {
        // The string variant passes isSpecial false.
        setPlayLive(tid,day,time,false);
    }

    /**
     * isSpecial 是否为节目回看
     *
     * @param tid
     * @param day
     * @param time
     */
    public void setPlayLive(final String tid, final String day, final String time, boolean isSpecial) {
        // Playback always uses mTid; the tid argument is only logged and forwarded to the delayed
        // call. The call is skipped when the view is missing or mTid is empty. It is also skipped
        // when day and time are both non-empty and equal mDay and mTime. Example: a stored "3" and
        // "1800" with the same arguments returns. An empty time proceeds.
        if (mUIVideoView == null || TextUtils.isEmpty(mTid) || (!TextUtils.isEmpty(day) && day.equals(mDay) && !TextUtils.isEmpty(time) && time.equals(mTime))) {
            return;
        }
        tipLayout.setVisibility(View.GONE);
        if (mUIVideoView.getUIControllerView() != null && mVideoActivityParams != null) {
            mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());
        }
        // mDay, mTime and isSpecial are written before the SDK check, so they already hold this
        // request when the delayed call below runs.
        mDay = day;
        mTime = time;
        this.isSpecial = isSpecial;
        if (!BestvClientSdk.IsInitializedComplete()) {
            MainApplication.getInstance().initShell();
            //SDK未初始化完成,延迟2秒后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSpecial)
                        setPlayLive(tid, day, time, true);
                    else
                        setPlayLive(tid, day, time);
                }
            }, 2000);
            return;
        }
        LogUtil.e("VideoShowActivity", tid + ":" + day + ":" + time);
        // On mobile data, getPlaySettingStatus can stop playback and the unicom play URL is
        // switched off. isSpecial then decides whether day and time are parsed as numbers.
        if (UnicomUtil.getInstance().is3G()) {//当前网络为移动网络.提示使用移动网络
            if (!getPlaySettingStatus(true)) {
                return;
            }
            VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
            if (mVideoViewUI != null) {
                mVideoViewUI.setAllowMobileNetPlay(!isFirstTimePlay);
            }
            mUIVideoView.SetEnableUnicomPlayUrl(false);
            // Empty day and time play the live stream itself. Otherwise the request is
            // time-shifted.
            if (TextUtils.isEmpty(day) && TextUtils.isEmpty(time)) {
                mUIVideoView.StartPlayLive(mTid, null);
            } else {
                if (isSpecial) {
                    try {
                        mUIVideoView.StartPlayLive(mTid, Long.parseLong(day), Long.parseLong(time), null);
                    } catch (Exception e) {
                        ToastUtil.showToast(VideoShowActivity.this, "回看时间异常");
                        return;
                    }

                } else {
                    mUIVideoView.StartPlayLive(mTid, day, time, null);
                }
            }
        } else {
            VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
            if (mVideoViewUI != null) {
                mVideoViewUI.setAllowMobileNetPlay(!isFirstTimePlay);
            }
            if (TextUtils.isEmpty(day) && TextUtils.isEmpty(time)) {
                mUIVideoView.StartPlayLive(mTid, null);
            } else {
                // Off mobile data, numeric parsing is chosen by live chat mode instead of
                // isSpecial.
                if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
                    try {
                        mUIVideoView.StartPlayLive(mTid, Long.parseLong(day), Long.parseLong(time), null);
                    } catch (Exception e) {
                        ToastUtil.showToast(VideoShowActivity.this, "回看时间异常");
                        return;
                    }

                } else {
                    mUIVideoView.StartPlayLive(mTid, day, time, null);
                }
            }
        }
        BStatistics("VS");
    }

    /**
     * Returns false when there is no free-flow info or its phone or type entry is empty. Otherwise
     * the ternary groups as (no view, or neither playing nor paused) ? true :
     * IsUnicomPlayUrlModel(). So an idle player counts as free flow, and an active one only if it
     * is using the unicom URL.
     */
    private boolean isOpenFreeFlow() {
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            String phone = UnicomUtil.getInstance().getFinalMianLiuInfo()[0];
            String type = UnicomUtil.getInstance().getFinalMianLiuInfo()[1];
            if ("".equals(phone) || "".equals(type)) {
                return false;
            }
        } else {
            LogUtil.d("VideoShowActvity", "测试畅视");
            return false;
        }
        return mUIVideoView == null ||
                !(mUIVideoView.IsPlaying() || mUIVideoView.IsPaused()) ? true : mUIVideoView.IsUnicomPlayUrlModel();//如果没在播放或联通流地址正在播放时,返回true
    }

    @NonNull
    private Map<String, String> getRequestPlayParams() {
        Map<String, String> params = new HashMap<>();
        if (mVideoActivityParams != null) {
            String matchId = mVideoActivityParams.getMatchId();
            if (!StringTool.isEmpty(matchId)) {
                params.put("matchId", matchId);
            }
        }
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            String phone = UnicomUtil.getInstance().getFinalMianLiuInfo()[0];
            String type = UnicomUtil.getInstance().getFinalMianLiuInfo()[1];
            //免流号码和类型
            params.put("phone", phone);
            params.put("type", type);
        } else {
            if (MainApplication.isDebug) {
                LogUtil.d("VideoShowActvity", "测试畅视");
            }
        }
        return params;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns null once onDestroy has dropped the view.
     */
    public VideoViewUI getVideoViewUI() {
        if (mUIVideoView != null) {
            return mUIVideoView.getUIControllerView();
        }
        return null;
    }

    /**
     * Status 0 or -1 hides the tip. On-demand mode defers to showVideoVipView. In live chat, a
     * visible purchase overlay takes priority. Otherwise LINE markers in tips become line breaks,
     * so tips must be non-null here, and the status picks the text and button tag. Unknown
     * statuses show msg[0] if given, else tips, else a default, with no button.
     */
    public void setVipTip(int status, String tips, String... msg) {
        if (status == 0 || status == -1) {
            tipLayout.setVisibility(View.GONE);
            return;
        }
        if (mPlayFlag == PLAY_FLAG_VOD) {
            showVideoVipView(status, tips, msg);
            return;
        }
        //如有付费悬浮框,不显示
        if (mPlayFlag == PLAY_FLAG_LIVE_CHAT && ppvHintLayout != null) {
            if (ppvHintLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        String tipText = tips.replace("LINE", "\n");
        switch (status) {
            case 20013://需要登录
                tvTipText.setText("亲，观看免费直播，请您先登录吧");
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip_login));
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_LOGIN);
                break;
            case 20030:
                tvTipText.setText("亲，成为会员就可免费观看本节目啦"+ "\n" +"本节目为会员内容，请登录后观看\n注册即享120天免费试用");
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            case 20082://需要VIP
                tvTipText.setText(tipText);
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            default:
                String text = !TextUtils.isEmpty(tipText) ? tipText : "加载视频失败~";
                if (msg != null && msg.length > 0) {
                    text = msg[0];
                }
                tvTipText.setText(text);
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setVisibility(View.GONE);
                break;
        }
        tipLayout.setVisibility(View.VISIBLE);
        btnMobilePlay.setVisibility(View.GONE);
        tvDetailTip.setVisibility(View.GONE);
    }


    /**
     * 点播的错误提示, msg不为空时显示msg[0]
     *
     * @param status
     * @param tips
     * @param msg
     */
    protected void showVideoVipView(int status, String tips, String... msg) {
        String text;
        tipLayout.setVisibility(View.VISIBLE);
        tvTipText.setVisibility(View.VISIBLE);


        btnMobilePlay.setVisibility(View.GONE);
        tvDetailTip.setVisibility(View.GONE);
        btnVip.setVisibility(View.GONE);

        switch (status) {

            case 20013://未登录
                tvTipText.setText("亲，请您先登录吧");
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip_login));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_LOGIN);
                break;
            case 20030:
                tvTipText.setText("亲，成为会员就可免费观看本节目啦");
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            case 20078:
                tvTipText.setText("请购买本场比赛");
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            case 40004:
                tvTipText.setText("亲，成为会员就可免费观看本节目啦");
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            default:
                text = "本节目为会员内容，请登录后观看\n注册即享120天免费试用";
                tvTipText.setText(text);
                btnVip.setVisibility(View.GONE);

                break;
        }
        if (msg != null && msg.length > 0) {
            text = msg[0];
            tvTipText.setText(text);


        }
    }

    /**
     * Returns whether playback may start now; off mobile data it is always true. A stored
     * only_wifi_play of "1" shows a blocking dialog whose button finishes the activity, and
     * returns false. If the controller already allows mobile play, it shows a toast and returns
     * true. With mobileNet_remain "0" or empty, a first play with nothing playing shows the mobile
     * prompt and returns false. With "1", mobile play is allowed and isFirstTimePlay is cleared.
     */
    private boolean getPlaySettingStatus(boolean needTip) {
        if (UnicomUtil.getInstance().is3G()) {//检查是否允许使用移动网络
            String only_wifi_play = InfoUtils.getString("only_wifi_play");
            String mobileNet_remain = InfoUtils.getString("mobileNet_remain");
            if ("1".equals(only_wifi_play)) {//仅Wifi播放
                mCustomDialog = new CustomDialog(this);
                mCustomDialog.setContent("您设置了\"仅在Wi-Fi下播放视频和广播，如果继续，请在\"设置\"中关闭");
                mCustomDialog.setNegativeButton(null, null);
                mCustomDialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                        finish();
                    }
                });
                mCustomDialog.setCanceledOnTouchOutside(false);
                mCustomDialog.setCancelable(false);
                mCustomDialog.show();
                return false;
            } else {
                if (mUIVideoView != null && mUIVideoView.getUIControllerView() != null && mUIVideoView.getUIControllerView().isAllowMoblieNetPlay()) {
                    ToastUtil.showToast("您正在使用移动网络播放");
                    return true;
                } else {
                    if ("0".equals(mobileNet_remain) || "".equals(mobileNet_remain)) {
                        if (isFirstTimePlay && mUIVideoView != null && mUIVideoView.IsStop()) {//首次播放且视频没有在播放
                            //提示使用移动网络
                            tipLayout.setVisibility(View.VISIBLE);
                            btnVip.setVisibility(View.GONE);
                            btnMobilePlay.setVisibility(View.VISIBLE);
                            tvTipText.setVisibility(View.VISIBLE);
                            tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                            btnMobilePlay.setImageResource((R.mipmap.icon_continue_play));
                            tvDetailTip.setVisibility(View.GONE);
                            LogUtil.d("MianLiu", "==============getPlaySettingStatus");
                            return false;
                        }
                    } else if ("1".equals(mobileNet_remain)) {
                        if (mUIVideoView != null && mUIVideoView.getUIControllerView() != null) {
                            mUIVideoView.getUIControllerView().setAllowMobileNetPlay(true);
                            isFirstTimePlay = false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip:
                // The tag is whatever the last tip method stored. A missing tag counts as 0.
                int tag = 0;
                if (btnVip.getTag() != null) {
                    tag = (int) btnVip.getTag();
                }
                if (tag == BTN_TAG_PPV) {//要求完整需购买特殊处理
                    ToastUtil.showToast("暂未开通，敬请期待");
                    return;
                }
                //需要登录或未登录时打开登录页
                if (tag == BTN_TAG_LOGIN||StringTool.isEmpty(UserInfo.getUserId())) {
                    String url = "{\"jump_page\":\"com.lanvezo.app.pluginhome.operation.personcenter.account.VipActivity\",\"plugin\":\"pluginhome\"}";
                    PluginPlayRouter.getInstance().showLoginActivity(this, url);
                    isOpenLoginActivity = true;
                } else {
                    ToastUtil.showToast("暂未开通，敬请期待");
                }
                break;
            case R.id.btn_mobile_play://使用移动网络继续播放
                // Accepting mobile play clears isFirstTimePlay. A stopped video restarts the saved
                // request, clearing mDay and mTime so the duplicate guard passes, and mFdn for
                // on-demand. Live chat picks live or on-demand through the fragment's isLive, and
                // defaults to live without a fragment. Otherwise a pending pre-roll ad or a paused
                // video is started.
                tipLayout.setVisibility(View.GONE);
                isFirstTimePlay = false;
                if (mUIVideoView != null) {
                    if (mUIVideoView.IsStop()) {
                        if (mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_TV_LIVE) {
                            String day = mDay;
                            String time = mTime;
                            mDay = "";
                            mTime = "";
                            setPlayLive("", day, time);
                        } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
                            boolean isCurrentLive = true;
                            if (mLiveChatFragment != null) {
                                isCurrentLive = mLiveChatFragment.isLive();
                            }
                            if (isCurrentLive) {
                                String day = mDay;
                                String time = mTime;
                                mDay = "";
                                mTime = "";
                                if (isSpecial) {
                                    setPlayLive("", day, time,true);
                                } else {
                                    setPlayLive("", day, time);
                                }
                            } else {
                                mFdn = "";
                                setPlayVod(title, start, episodes, isShowAd);
                            }
                        } else if (mPlayFlag == PLAY_FLAG_VOD) {
                            mFdn = "";
                            setPlayVod(title, start, episodes, isShowAd);
                        }
                    } else if (mUIVideoView.GetAdState() == 3) {//前贴广告状态
                        if (!mUIVideoView.isPreAdPlaying())
                            mUIVideoView.startPreAd();
                    } else if (mUIVideoView.IsPaused()) {//点击播放,如果视频有暂停
                        mUIVideoView.play();
                    }
                    if (mUIVideoView.getUIControllerView() != null && UnicomUtil.getInstance().is3G()) {//只有移动网络中才有效
                        mUIVideoView.getUIControllerView().setAllowMobileNetPlay(true);
                    }
                }
                break;
            case R.id.btn_dlna_tv:
                dlna(true);
                break;
            case R.id.btn_dlna_stb:
                dlna(false);
                break;
        }
    }

    /**
     * 发起支付请求
     *
     * @param url
     * @param params
     * @param payType
     */
    private void requstOrder(String url, TreeMap<String, String> params, int payType) {
        // Type 1 requests an Ali order, type 2 a WX order, and any other type does nothing.
        if (payType == 1) {
            requestAlipayCreateOrder(url, params);
        } else if (payType == 2) {
            requestWXCreateOrder(url, params);
        }

    }

    public void showPayTypeDialog(final String url, final TreeMap<String, String> params) {
        // For type 2, the pay receiver and WX API are registered before checking WX availability.
        // A non-empty result string from checkWXApi is shown and stops the order. Type 1 needs the
        // payment app's package installed. The chosen type is written into the caller's params map
        // as payType before the request.
        new PayTypeDialog(this, new PayTypeDialog.IgetPayType() {

            @Override
            public void getPayType(int payType) {
                LogUtil.e("jun", "choosePayType begin>>2");
                if (payType == 2) {// 微信支付
                    registerPaytReceiver();
                    LogUtil.e("jun", "choosePayType begin>>3");
                    String result = PayUtil.checkWXApi();
                    if (!StringTool.isEmpty(result)) {
                        LogUtil.e("jun", "choosePayType begin>>4");
                        ToastUtil.showToast(result);
                        return;
                    }
                }
                LogUtil.e("jun", "choosePayType begin>>5");
                if (payType == 1 && !AppUtil.isPkgInstalled(VideoShowActivity.this, "com.eg.android.AlipayGphone")) {
                    ToastUtil.showToast(getResources().getString(R.string.alipay_not_install_hint));
                    return;
                }
                params.put("payType", String.valueOf(payType));
                requstOrder(url, params, payType);

            }
        }).show();
    }

    @Override
    public View dlnaClick(View view) {
        boolean isVod = false;
        if (UserInfo.getTvBoxInfo() != null && mPlayFlag == PLAY_FLAG_VOD) {
            isVod = true;
        }
        boolean tvBoxOpen = UserInfo.isTvBoxOpen();
        if (!tvBoxOpen || !isVod) {
            dlna(true);
        } else {
            if (llDlnaContainer.getVisibility() == View.GONE) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int offX = (int) (location[0] + view.getWidth() / 2 + ScreenUtil.dp2px(this, 100.0F) / 2.0F);
                int offY = location[1];
                ScreenUtil.dp2px(this, 20.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDlnaContainer.getLayoutParams();
                int rightMargin = ScreenUtil.getScreenWidth(this) - offX;
                params.rightMargin = rightMargin;
                llDlnaContainer.setLayoutParams(params);
                llDlnaContainer.setVisibility(View.VISIBLE);
            } else {
                llDlnaContainer.setVisibility(View.GONE);
            }
            return llDlnaContainer;
        }
        return null;
    }

    /**
     * true opens the DLNA device list for the current play URL, stopping with a toast when the URL
     * is empty; success comes back through onDlnaSuccess. false pushes the current on-demand
     * program to the bound set-top box and needs the VOD fragment.
     */
    private void dlna(boolean showDlna) {
        if (showDlna) {
            String url = "";
            if (mUIVideoView != null) {
                url = mUIVideoView.GetCurrentPlayUrl();
                LogUtil.d("VideoShowActivity", "dlna url:" + url);
            }

            if (StringTool.isEmpty(url)) {
               ToastUtil.showToast("视频地址为空!");
               return;
            }
            try {
                mDlnaDialog = DlnaDeviceListDialog.getInstance(this);
                mDlnaDialog.setmUrl(url);
                mDlnaDialog.setDlnaCallback(this);
                mDlnaDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mVODContentFragment == null) {
                ToastUtil.showToast("当前视频暂不支持投屏到机顶盒");
                return;
            }
            try {
                // The box button stays disabled until a binder callback or an exception enables it
                // again, so a second push cannot start meanwhile. isStartBoxService makes
                // onDestroy send the clear request.
                btnDlnaSTB.setEnabled(false);
                isStartBoxService = true;
                StbBinder stbBinder = StbBinder.getStbBinder(this);
                StbBinderData data = new StbBinderData();
                BindBoxModel bindBoxModel = UserInfo.getTvBoxInfo();
                data.setUuID(UserInfo.getUserId());
                // Falls back to the phone number when the user has no name.
                if (StringTool.isEmpty(UserInfo.getName())) {
                    data.setNickName(UserInfo.getPhone());
                } else {
                    data.setNickName(UserInfo.getName());
                }
                data.setBoxUrl(bindBoxModel.mob_domain);
                data.setXmppUrl(bindBoxModel.xmpp_domain);
                int port = 0;
                // An unparsable port becomes 0.
                try {
                    port = Integer.parseInt(bindBoxModel.mob_port);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                data.setPortID(port);
                stbBinder.setBinderData(data);
                // Defaults to episode 1 when there is no episode or its number is not numeric.
                int episode = 1;
                if (episodes != null) {

                    try {
                        episode = Integer.parseInt(episodes.getNum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The position is divided by 1000 with integer division, e.g. 125400 becomes 125.
                stbBinder.setFlimData(new ProgramInfo(mVODContentFragment.getItemCode(), "0", title, mUIVideoView.getCurrentPosition() / 1000, episode));
                stbBinder.setCallBack(new StbBinderCallBack() {
                    @Override
                    public void binderSuccessCallBack() {
                        llDlnaContainer.setVisibility(View.GONE);
                        LogUtil.d("VideoShowActivity", "1=======binderSuccessCallBack");
                        ToastUtil.showToast("投屏成功");
                        btnDlnaSTB.setEnabled(true);
                    }

                    @Override
                    public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
                        LogUtil.d("VideoShowActivity", "2=======binderSuccessCallBack");
                        llDlnaContainer.setVisibility(View.GONE);
                        btnDlnaSTB.setEnabled(true);
                    }

                    @Override
                    public void binderFailCallBack(int code, String des) {
                        llDlnaContainer.setVisibility(View.GONE);
                        LogUtil.d("VideoShowActivity", "=======binderFailCallBack：" + code);
                        // Code -100 shows a toast and asks the server to unbind the box. On
                        // success that clears the local box info.
                        if (code == -100) {
                            StbToast.showToast(VideoShowActivity.this, "请在个人中心绑定机顶盒");
                            requestUnBindBox();
                        } else {
                            if (!TextUtils.isEmpty(des)) {
                                ToastUtil.showToast(des);
                            } else {
                                ToastUtil.showToast("投屏失败,请稍后重试!");
                            }
                        }
                        btnDlnaSTB.setEnabled(true);
                    }
                });
                stbBinder.init(1004);
            } catch (Exception e) {
                e.printStackTrace();
                btnDlnaSTB.setEnabled(true);
            }
            LogUtil.d("VideoShowActivity", "=======init STBBinder");
        }
    }

    private void requestUnBindBox() {
        // Clears the local box info only when the server answers code 0. Errors are ignored.
        UrlPlay.requestUnBindBox(new CommonSubsciber<CommonModel>() {
            @Override
            public void onResponse(CommonModel unBindData) {
                if (unBindData.code == 0) {
                    UserInfo.clearTvBoxInfo();
                }
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
            }
        });
    }


    /**
     * Sends a binder request carrying only the user ID. The flag is checked here as well as by the
     * caller, and exceptions are swallowed.
     */
    private void clearBoxService(Context context) {
        try {
            if (isStartBoxService) {
                StbBinder binder = StbBinder.getStbBinder(context);
                StbBinderData data = new StbBinderData();
                data.setUuID(UserInfo.getUserId());
                binder.setBinderData(data);
                binder.init(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDlnaSuccess() {
        ToastUtil.showToast(this, "投屏成功");
        llDlnaContainer.setVisibility(View.GONE);
    }

    private void setMianLiuTip() {
        // Makes two ranges of the free-flow tip string clickable: offsets 8 to 10, and 18 to the
        // end. Both open the flow store and set isActiveFreeFlow so onResume can reload. The
        // offsets are tied to the resource text, so editing that string means updating them.
        try {
            SpannableString ss = new SpannableString(getResources().getString(R.string.tip_order_free_flow_play));
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PluginPlayRouter.invokeFlowStore(VideoShowActivity.this);
                    isActiveFreeFlow = true;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PluginPlayRouter.invokeFlowStore(VideoShowActivity.this);
                    isActiveFreeFlow = true;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, 18, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets ClickableSpan receive taps. The transparent
            // highlight hides the selection colour on tap.
            tvDetailTip.setHighlightColor(getResources().getColor(R.color.transparent));
            tvDetailTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvDetailTip.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one share source, in order: the VOD fragment (only without a match ID), the live chat
     * fragment, the TV fragment, then a share built here in direct mode. The built share appends
     * URL-encoded match_id (when present), title, img and pid (mTid) to LIVE_SHARE_URL. It uses a
     * default image when none is set and passes the bean to ShareUtil as JSON.
     */
    private void shareListView() {
        if (mVODContentFragment != null && TextUtils.isEmpty(mVideoActivityParams.getMatchId())) {
            mVODContentFragment.share(-1);
        } else if (mLiveChatFragment != null) {
            mLiveChatFragment.share(-1);
        } else if (mTVLiveFragment != null) {
            mTVLiveFragment.share(-1);
        } else if (mVideoActivityParams != null && (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()) || mVideoActivityParams.getPlay_full_screen() == 1)) {
            String img_url = mVideoActivityParams.getImage();
            if (img_url == null || img_url.equals("")) {
                img_url = "https://images.example/pictures/pgytv/PGYtv.png";
            }
            StringBuffer shareUrlBuffer = new StringBuffer(SharePlayDialog.LIVE_SHARE_URL);
            if (!TextUtils.isEmpty(mVideoActivityParams.getMatchId()))
                shareUrlBuffer.append("&match_id=" + Uri.encode(mVideoActivityParams.getMatchId()));
            shareUrlBuffer.append("&title=" + Uri.encode(mVideoActivityParams.getName()));
            shareUrlBuffer.append("&img=" + Uri.encode(img_url));
            shareUrlBuffer.append("&pid=" + Uri.encode(mTid));
            String videoUrl = shareUrlBuffer.toString();
            ShareBean bean = new ShareBean();
            bean.shareType = -1;
            bean.type = 1;
            bean.title = mVideoActivityParams.getName() + "-" + "蒲公英TV";
            bean.title2 = "蒲公英TV为您带来精彩视频，邀您去看" + mVideoActivityParams.getName();
            bean.img_url = img_url;
            bean.target_url = videoUrl;
            bean.back_name = "返回播放页面";

            ShareUtil.share(VideoShowActivity.this, ModelUtil.getjson(bean));
        }
    }

    /**
     * 设置选集列表
     *
     * @param urls
     */
    public void setEpisodesList(List<EpisodesBean> urls) {
        // null removes the episode list from the controller. Otherwise a six-column grid is added,
        // centred over the player. In on-demand mode, a tap plays that index through the VOD
        // fragment and hides the list. The adapter is kept in a field so setPlayVod can refresh
        // it.
        if (urls == null) {
            mUIVideoView.getUIControllerView().addEpisodeListView(null, null);
            return;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAllEpisodesAdapter = new VODEpisodesAdapter(this);
        recyclerView.setAdapter(mAllEpisodesAdapter);
        mAllEpisodesAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (mPlayFlag == PLAY_FLAG_VOD) {
                    mVODContentFragment.playVod(position);
                    mAllEpisodesAdapter.notifyDataSetChanged();
                    mUIVideoView.getUIControllerView().setEpisodeListViewVisibility(View.GONE);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mUIVideoView.getUIControllerView().addEpisodeListView(recyclerView, params);
        mAllEpisodesAdapter.setData(urls);
        mAllEpisodesAdapter.notifyDataSetChanged();
    }

    /**
     * @param type  网络类型
     * @param onNet 是否提示当前使用的网络
     */
    private void switchNetWork(int type, boolean onNet) {
        // type is a ConnectivityManager type; onNet says whether to show a toast. With nothing
        // playing, or in buffered mode, only Wi-Fi matters. Content is requested again when the
        // on-demand episode or replay time is missing, and always for TV live. Failing that, if
        // the only-Wi-Fi dialog is open, a stopped or finished request is replayed and the dialog
        // closed.
        if (mUIVideoView == null || mUIVideoView.IsStop() || mPlayFlag == PLAY_FLAG_BUFFER_VOD) {
            if (type == ConnectivityManager.TYPE_WIFI) {//没有在播放时请求播放地址
                if (mPlayFlag == PLAY_FLAG_VOD && (TextUtils.isEmpty(mFdn) || episodes == null)) {
                    getContent();
                } else if (mPlayFlag == PLAY_FLAG_TV_LIVE) {
                    getContent();
                } else if (mPlayFlag == PLAY_FLAG_TV_REPLAY && (TextUtils.isEmpty(mDay) || TextUtils.isEmpty(mTime))) {
                    getContent();
                } else if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    if (mUIVideoView != null && (mUIVideoView.IsComplete() || mUIVideoView.IsStop())) {
                        if (mPlayFlag == PLAY_FLAG_VOD) {
                            mFdn = "";
                            setPlayVod(title, start, episodes, isShowAd);
                        } else if (mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_TV_LIVE) {
                            String day = mDay;
                            String time = mTime;
                            mDay = "";
                            mTime = "";
                            setPlayLive("", day, time);
                        } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
                            boolean isCurrentLive = true;
                            if (mLiveChatFragment != null) {
                                isCurrentLive = mLiveChatFragment.isLive();
                            }
                            if (isCurrentLive) {
                                String day = mDay;
                                String time = mTime;
                                mDay = "";
                                mTime = "";
                                if (isSpecial) {
                                    setPlayLive("", day, time, true);
                                } else {
                                    setPlayLive("", day, time);
                                }
                            } else {
                                mFdn = "";
                                setPlayVod(title, start, episodes, isShowAd);
                            }
                        }
                    }
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                }
            }
            return;
        }
        VideoViewUI mVideoViewUI = mUIVideoView.getUIControllerView();
        switch (type) {
            // The only-Wi-Fi setting pauses and replaces any open dialog with a blocking one that
            // finishes the activity. Returning here skips the tip hiding at the end.
            case ConnectivityManager.TYPE_MOBILE:
                if (UserInfo.getOnlyWifiPlayEnable()) {//设置了仅Wifi播放
                    mUIVideoView.onPause();
                    if (mCustomDialog != null && mCustomDialog.isShowing()) {
                        mCustomDialog.dismiss();
                    }
                    mCustomDialog = new CustomDialog(VideoShowActivity.this);
                    mCustomDialog.setContent("您设置了\"仅在Wi-Fi下播放视频和广播，如果继续，请在\"设置\"中关闭");
                    mCustomDialog.setNegativeButton("", null);
                    mCustomDialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCustomDialog.dismiss();
                            finish();
                        }
                    });
                    mCustomDialog.setCanceledOnTouchOutside(false);
                    mCustomDialog.setCancelable(false);
                    mCustomDialog.show();
                    return;
                }
                // Without permission the video pauses and, unless stopped, the mobile prompt is
                // shown. Returning keeps that prompt visible.
                if (!mVideoViewUI.isAllowMoblieNetPlay()) {
                    mUIVideoView.onPause();
                    if (mUIVideoView != null && !mUIVideoView.IsStop()) {
                        //提示使用移动网络
                        tipLayout.setVisibility(View.VISIBLE);
                        btnVip.setVisibility(View.GONE);
                        btnMobilePlay.setVisibility(View.VISIBLE);
                        tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                        tvTipText.setVisibility(View.VISIBLE);
                        LogUtil.d("MianLiu", "==============switchNetWork");
                        tvDetailTip.setVisibility(View.GONE);
                    }
                    return;
                }
                if (mVideoViewUI.isAllowMoblieNetPlay()) {
                    if (mUIVideoView.IsPaused()) {
                        mUIVideoView.onResume();
                    }
                    if (onNet) {
                        ToastUtil.showToast("您正在使用移动网络播放");
                    }
                }
                break;
            // A paused free-flow stream switches off the unicom URL and refreshes the play UI
            // instead of resuming; a paused normal stream resumes. A playing free-flow stream also
            // drops the unicom URL. The free-flow flag is reset to 0 in both cases.
            case ConnectivityManager.TYPE_WIFI:
                if (mUIVideoView != null && mUIVideoView.IsPaused()) {
                    LogUtil.e("onReceive", String.valueOf(mUIVideoView.IsPaused()));
                    if (mVideoViewUI != null && mVideoViewUI.getFreeFlowType() != 0) {//当前免流
                        mUIVideoView.SetEnableUnicomPlayUrl(false);
                        if (!mUIVideoView.IsStop() && !mUIVideoView.IsComplete() && mVideoViewUI != null) {
                            mVideoViewUI.setPlayUI();
                        }
                    } else if (mUIVideoView.IsPaused()) {
                        mUIVideoView.onResume();
                    }
                    if (mVideoViewUI != null) {
                        mVideoViewUI.setFreeFlowFlag(0);
                    }
                    if (onNet) {
                        ToastUtil.showToast("正在使用Wifi网络播放");
                    }
                } else if (mUIVideoView != null && mUIVideoView.IsPlaying() && mVideoViewUI != null
                        && mVideoViewUI.getFreeFlowType() != 0) {//当前免流
                    mUIVideoView.SetEnableUnicomPlayUrl(false);
                    mVideoViewUI.setFreeFlowFlag(0);
                    if (onNet) {
                        ToastUtil.showToast("正在使用Wifi网络播放");
                    }
                }
                break;
        }
        // Reached only when no branch returned, so a leftover prompt is hidden after the switch.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a different non-empty ID. First, if the VOD fragment exists and the old video is
     * playing or paused with position and duration above 0, its history is saved with the position
     * capped at the duration. Example: position 601000 with duration 600000 stores 600000. mFdn is
     * then emptied along with the ID change.
     */
    public void setVid(String vid) {
        if (!TextUtils.isEmpty(vid) && !vid.equals(mVid)) {
            if (mVODContentFragment != null && mUIVideoView != null && (mUIVideoView.IsPaused() || mUIVideoView.IsPlaying())) {
                long position = mUIVideoView.getCurrentPosition();
                long length = mUIVideoView.getDuration();
                if (position > 0 && length > 0) {
                    if (position >= length) {
                        position = length;
                    }
                    History history = new History();
                    try {
                        history.vid = Integer.parseInt(mVid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    history.time = System.currentTimeMillis();
                    history.num = mVODContentFragment.getCurrentNum();
                    history.length = mUIVideoView.getDuration();
                    if (position == 0 && !mUIVideoView.IsPrepared()) {
                        history.watched = 0;
                    } else {
                        history.watched = position;
                    }
                    LogUtil.e("zp-zp-zp", history.length + " , " + history.watched);
                    mVODContentFragment.updateHistory(history, true);
                }
            }
            mVid = vid;
            mFdn = "";
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // The TV live fragment gets the skin change as well.
        super.updateSkin(observable, o);
        if (mTVLiveFragment != null) {
            mTVLiveFragment.applySKin();
        }
    }

    //播放状态变化 上传

    private void BStatistics(String event) {
        // Keys the report by mTid for TV live and replay, with type live and no fdn. Otherwise,
        // including live chat, it uses mVid and mFdn. VS stores the start time and reports. VE
        // reports spend as now minus that time, e.g. VS at 1000 and VE at 61000 gives 60000.
        // ERROR_PLAY adds the current play URL. Exceptions are printed and dropped.
        boolean isTVPlayFlag = (mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_TV_LIVE);
        String id = isTVPlayFlag? mTid: mVid;
        String fdn = isTVPlayFlag? "":mFdn;
        String type = isTVPlayFlag? "live":"vod";
        StatisticsModel model = new StatisticsModel();
        model.vidOrTid = id;
        model.fdnCode = fdn;
        model.type = type;
        try {
            if ("VS".equals(event)) {

                mStartPlayTime = System.currentTimeMillis();
                String json = new Gson().toJson(model);
                StatisticsTool.onPlayerVS(getApplicationContext(), json);

            } else if ("VP".equals(event) || "VR".equals(event)) {
                //暂停和恢复不上报
            } else if ("VE".equals(event)) {
                model.spend = System.currentTimeMillis() - mStartPlayTime;
                String json = new Gson().toJson(model);
                StatisticsTool.onPlayerVE(getApplicationContext(), json);

            }else if ("ERROR_PLAY".equals(event)){
                //播放错误数据统计
                String url = mUIVideoView.GetCurrentPlayUrl();
                model.playUrl = url;
                String json = new Gson().toJson(model);
                StatisticsTool.onPlayerErroPlay(getApplicationContext(), json);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * setVipTip skips its tip in live chat while this layout is visible.
     */
    public FrameLayout getPpvHintLayout() {
        return ppvHintLayout;
    }

    public void stopPlay() {
        if (mUIVideoView != null) {
            mUIVideoView.stop();
        }
    }

    /**
     * Creates and registers the receiver only once, but registers the WX API on every call.
     * onDestroy unregisters the receiver when it exists.
     */
    public void registerPaytReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("PayResultBroadcastAction");
            registerReceiver(payResultReceiver, filter);
        }
        PayUtil.registerWXApi(this);
    }

    /**
     * Copies the server's order fields into a WXOrder and hands its JSON to PayUtil.payWX.
     * PayResultReceiver, registered before this path in showPayTypeDialog, listens for
     * PayResultBroadcastAction.
     */
    public void parseWXOrder(WXPayOrderModel.DataBean data) {
        bestv.commonlibs.util.LogUtil.e("jun", "parseWXOrder -- > start1");
        WXOrder wXOrder = new WXOrder();
        wXOrder.setAppid(data.appid);
        wXOrder.setPartnerid(data.partnerid);
        wXOrder.setPrepayid(data.prepayid);
        wXOrder.setNoncestr(data.noncestr);
        wXOrder.setTimestamp(data.timestamp);
        wXOrder.setPkg(data.pkg);
        wXOrder.setSign(data.sign);
        PayUtil.payWX(this, ApiManager.gson.toJson(wXOrder));
        LogUtil.e("jun", ApiManager.gson.toJson(wXOrder));
        LogUtil.e("jun", "parseWXOrder -- > start2");
    }

    /**
     * Copies the server's order fields into an AliOrder. mHandler is passed along; its 9990 case
     * parses the AliPayResult.
     */
    public void parseAliOrder(AliPayOrderModel.DataBean data) {
        AliOrder aliOrder = new AliOrder();
        aliOrder.setOutTradeNo(data.out_trade_no);
        aliOrder.setPayType(data.payType);
        aliOrder.setTotalFee(data.total_fee);
        aliOrder.setSubject(data.subject);
        aliOrder.setBody(data.body);
        aliOrder.setPartner(data.partner);
        aliOrder.setSeller(data.seller);
        aliOrder.setPrivatePem(data.private_pem);
        aliOrder.setPublicPem(data.public_pem);
        aliOrder.setReturnUrl(data.return_url);
        aliOrder.setNotifyUrl(data.notify_url);

        PayUtil.payAli(this, mHandler, ApiManager.gson.toJson(aliOrder));
    }

    protected class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result;
            int payType;
            try {
                result = intent.getExtras().getInt("pay_result_code");
                payType = intent.getExtras().getInt("pay_type");
            } catch (Exception e) {
                LogUtil.e("VideoShowActivity", "PayResultReceiver#onReceive catch exception:" + e.getMessage());
                return;
            }
            if (payType == 0) {
                LogUtil.e("VideoShowActivity", "PayResultReceiver#onReceive pay_type == 0, 错误的支付方式");
                return;
            }
            if (payType == 2) {//微信支付
                switch (result) {
                    case 0:
                        payRsult(true);
                        ToastUtil.showToast("支付成功");
                        break;
                    case -1:
                        ToastUtil.showToast("系统繁忙,请稍后再试");
                        break;
                    case -2:
                        ToastUtil.showToast("支付取消");
                        break;
                    default:
                        ToastUtil.showToast("支付失败");
                        break;
                }

            }
        }

    }

    /**
     * Sends the map as a raw body on the IO scheduler and handles the reply on the main thread. A
     * reply with data clears isOpenLoginActivity and starts the payment. Error code 20000 opens
     * login, and any other failure shows a toast.
     */
    public void requestAlipayCreateOrder(String url, final TreeMap<String, String> map) {
        LoadingDialog.show(this, false);
        RequestBody body = ApiManager.getRawRequesrBody(map);
        ApiManager.retrofit_temp03.create(ApiPay.class).createAliOrder(url, body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<AliPayOrderModel>() {

            @Override
            public void onResponse(AliPayOrderModel bean) {
                LoadingDialog.dismiss();
                if (bean != null && bean.data != null) {
                    isOpenLoginActivity = false;
                    parseAliOrder(bean.data);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
                LogUtil.d("CreatOrder", "订单信息:" + bean);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                LoadingDialog.dismiss();
                LogUtil.d("CreatOrder", "获取订单详情失败！");
                if (commonModel != null && commonModel.code == 20000) {//需要登录
                    PluginPlayRouter pluginPlayRouter = PluginPlayRouter.getInstance();
                    pluginPlayRouter.showLoginActivity(VideoShowActivity.this);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
            }
        });

    }

    /**
     * Same flow as requestAlipayCreateOrder, with the WX order endpoint and parseWXOrder.
     */
    public void requestWXCreateOrder(String url, final TreeMap<String, String> map) {
        LoadingDialog.show(this, false);
        RequestBody body = ApiManager.getRawRequesrBody(map);
        ApiManager.retrofit_temp03.create(ApiPay.class).createWXOrder(url, body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<WXPayOrderModel>() {

            @Override
            public void onResponse(WXPayOrderModel bean) {
                LoadingDialog.dismiss();
                if (bean != null && bean.data != null) {
                    isOpenLoginActivity = false;
                    parseWXOrder(bean.data);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
                LogUtil.d("CreatOrder", "订单信息:" + bean);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                LoadingDialog.dismiss();
                LogUtil.d("CreatOrder", "获取订单详情失败！");
                if (commonModel != null && commonModel.code == 20000) {//需要登录
                    PluginPlayRouter pluginPlayRouter = PluginPlayRouter.getInstance();
                    pluginPlayRouter.showLoginActivity(VideoShowActivity.this);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
            }
        });
    }

    /**
     * The local title hides the field, so the replay below reads VideoShowActivity.this.title.
     * After a success, confirming makes on-demand empty mFdn and replay the saved request, while
     * live chat asks its fragment to refresh. Other modes only close the dialog and use the
     * generic text.
     */
    private void payRsult(final boolean isSucess) {
        String title = isSucess ? "购买成功" : "购买失败";
        String content = "恭喜您!已成功购买";
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        if (mPlayFlag == PLAY_FLAG_VOD) {
            content = "恭喜您！已成功订购本影片";
        } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
            content = "恭喜您！已成功购买本场赛事观看权限";
        }
        dialog.setContent(content);
        dialog.setNegativeButton("查看购买历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //购买成功后刷新播放
                if (isSucess) {
                    if (mPlayFlag == PLAY_FLAG_VOD) {//影片订购成功回调刷新播放
                        mFdn = "";
                        setPlayVod(VideoShowActivity.this.title, start, episodes, isShowAd);

                    } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {//比赛订购成功后回调刷新播放
                        if (mLiveChatFragment != null) {
                            mLiveChatFragment.refreshAfterBuyTicket();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * setDRM stores this and forwards it to the controller when the view exists.
     */
    private boolean isDRM = false;

    /**
     * 设置DRM参数
     *
     * @param isDRM
     */
    public void setDRM(boolean isDRM) {
        this.isDRM = isDRM;
        if (mUIVideoView != null) {
            VideoViewUI videoViewUI = mUIVideoView.getUIControllerView();
            if (videoViewUI != null) {
                videoViewUI.setDRM(isDRM);
            }
        }
    }

    /**
     * Sends a sensor event with the source page, the name under two keys, the charge flag and
     * type, and a fixed playType. JSON errors are swallowed.
     */
    private void statistics(String name, String event, boolean isCharge, String chargeType) {
        try {
            JSONObject prob = new JSONObject();
            prob.put("source", StatisticsInfo.getSourcePageName());
            prob.put("videoRecommendName", name);
            prob.put("videoName", name);
            prob.put("isCharge", isCharge);
            prob.put("chargeType", chargeType);
            prob.put("playType", "shpplay_page");
            StatisticsUtil.onSensorEvent(event, prob);
        } catch (Exception e) {
        }
    }

}
