/*
 * Hosts the portrait video player: it reads launch parameters from a JSON extra, then either
 * attaches a buffered-VOD fragment or fetches the program detail and starts playback through
 * VideoViewShellVertical with request parameters that may carry free-flow data. One tip layout is
 * shared by the error, membership, purchase and mobile-network prompts, so every path sets which
 * of its text and buttons show. Network changes, lifecycle callbacks and the continue button all
 * lead into setPlayVod, setPlayLive or switchNetWork. Those skip a request unless mFdn, mDay and
 * mTime differ from it, so callers clear those fields to force a replay. Around playback the
 * activity saves watch history, toggles favorites, casts to DLNA devices or a bound set-top box,
 * shares, reports statistics and takes payment through two order flows.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import bestv.commonlibs.net.url.UrlShare;
import bestv.commonlibs.util.AppUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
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
import bestv.commonlibs.net.info.TokenInfo;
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
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import bestv.commonlibs.model.ShareBean;
import com.lanvezo.app.pluginplayer.net.api.ApiPay;
import com.lanvezo.app.pluginplayer.net.api.ApiUser;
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
import com.lanvezo.app.view.VideoViewShellVertical;
import com.lanvezo.app.view.VideoViewUIVertical;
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
import rx.Subscriber;

/**
 * Implements View.OnClickListener for the mobile-play, VIP and two cast buttons, DlnaClickCallback
 * for the controller's cast button, and IDlnaCallback for the success report from the DLNA dialog.
 */
public class VideoShowVerticalActivity extends BaseActivity implements View.OnClickListener, VideoViewUIVertical.DlnaClickCallback, IDlnaCallback {
    public static final String VIDEO_PLAY_ID = "play_id";
    public static final String VIDEO_PLAY_FDN = "play_fdn";
    public static final String VIDEO_PLAY_FLAG = "play_flag";
    /**
     * Playback modes read from the launch parameters into mPlayFlag. VOD gets download, history
     * and detail handling. BUFFER_VOD skips network monitoring and the setPlayUI tips. The live
     * modes restart through setPlayLive.
     */
    public static final int PLAY_FLAG_VOD = 0;
    public static final int PLAY_FLAG_TV_LIVE = 1;
    public static final int PLAY_FLAG_TV_REPLAY = 2;
    public static final int PLAY_FLAG_BUFFER_VOD = 3;
    public static final int PLAY_FLAG_LIVE_CHAT = 100;
    public static final String EXTRA_STRING_INDEX = "index";
    public static final String EXTRA_STRING_IMAGE = "EXTRA_STRING_IMAGE";
    public static final String EXTRA_STRING_VOTE_URL = "EXTRA_STRING_VOTE_URL";
    public static final String EXTRA_STRING_NAME = "EXTRA_STRING_NAME";
    /**
     * Tags that the tip code stores on btnVip, so onClick knows whether the button leads to login,
     * membership or the purchase notice.
     */
    private static final int BTN_TAG_LOGIN = 1;
    private static final int BTN_TAG_VIP = 2;
    private static final int BTN_TAG_PPV = 3;
    /**
     * Program id from the launch parameters, used in history, bookmarks, detail requests and share
     * links. It is parsed to an int for History; a non-numeric id leaves the history vid as it
     * was.
     */
    String mVid = null;
    /**
     * Episode code of the item last handed to the player. setPlayVod skips a request whose code
     * equals it, so replay paths first set it to an empty string.
     */
    private String mFdn = null;
    private String mTid = null;
    /**
     * Day and time of the last live or replay request. setPlayLive skips a repeat of the same
     * non-empty pair, and the reload paths clear them.
     */
    private String mDay = null;
    private String mTime = null;
    private int mPlayFlag = 0;
    /**
     * Position captured in onFinish just before the player is released.
     */
    private long mLastWatchedPosition = 0;

    private VideoViewShellVertical mUIVideoView;
    private PowerManager.WakeLock mWakeLock;
    private FrameLayout mShowContentLayout;
    private VODEpisodesAdapter mAllEpisodesAdapter;
    private LinearLayout tipLayout;
    private FrameLayout ppvHintLayout;
    private TextView tvTipText;
    private ImageView btnVip;
    private ImageView btnMobilePlay;
    private TextView tvDetailTip;
    /**
     * Set when the VIP button opens the login page. The next onResume clears it, resets the player
     * and reloads the detail so the new login takes effect. A created payment order also clears
     * it.
     */
    private boolean isOpenLoginActivity = false;
    /**
     * Set when a free-flow link in the detail tip is tapped. onResume reloads only once free-flow
     * info is then available.
     */
    private boolean isActiveFreeFlow = false;
    /**
     * True between onResume and onPause. The network receiver ignores changes while it is false.
     */
    private boolean isVideoViewResume = false;
    /**
     * Whether the device was on mobile data at the last onPause. onResume compares it with the
     * current state to spot a network switch that happened while the activity was away.
     */
    private boolean isMobileOnPause = false;
    /**
     * True until the user taps continue or the stored mobile-play setting is "1". While it is true
     * the controller is told not to allow mobile-network play, and the first start of a stopped
     * player on mobile data is held behind the tip.
     */
    private boolean isFirstTimePlay = true;
    private CustomDialog mCustomDialog;

    /**
     * Title, start position, episode and ad flag of the last setPlayVod call. They are kept so the
     * same item can be replayed after network, purchase or continue events.
     */
    private String title = "";
    private long start = 0;
    private EpisodesBean episodes = null;
    private boolean isShowAd = true;

    /**
     * Program detail from the last successful request. share, box casting and the leave statistic
     * read it.
     */
    private VODDetailBean vodDetail;
    private BufferVODFragment mBufferVODFragment;
    private LiveChatFragment mLiveChatFragment;
    private PayResultReceiver payResultReceiver;
    private VotePageFragment mVotePageFragment;
    private com.lanvezo.dlna.DlnaDeviceListDialog mDlnaDialog;
    private boolean isStartBoxService = false;
    private LinearLayout llDlnaContainer;
    private TextView btnDlnaTV;
    private TextView btnDlnaSTB;
    private VideoActivityParam mVideoActivityParams;
    /**
     * Created on first use by shareListView and reused after that.
     */
    SharePlayDialog shareDialog = null;
    private String daoTitle;
    private String daoImage;
    private int daoVid;
    private String voteUrl;

    /**
     * Window flags, audio focus and shell initialization come before super.onCreate and the
     * layout. Setup stops after the error dialog if checkOnCreate rejects the launch parameters.
     * Otherwise the views and controller listeners are wired, getArgument starts loading, and a
     * connectivity receiver is registered for every mode except buffered VOD.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //请求竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //全屏显示
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Audio focus taken here is given up in onDestroy.
        MediaUtil.requestAudioFocus();
        Intent intent = new Intent();
        intent.setAction("GbPlayerBroadcastAction");
        intent.putExtra("GBFLAG", 0);
        this.sendBroadcast(intent);
        // The player shell must be initialized before StartPlay. It is requested here, and
        // setPlayVod and setPlayLive initialize it again and retry two seconds later if it is
        // still not complete when they run.
        if (!VideoViewShellVertical.IsInitializedComplete()) {
            MainApplication.getInstance().initShell();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_vertical);
        // Returns after showing the error dialog and leaves mUIVideoView and the other views
        // unset, which is why later lifecycle methods null-check the player.
        if (!checkOnCreate()) {
            errorIdOnCreate();
            return;
        }
        // 设置保持屏幕常亮
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here. onResume acquires it and onPause releases it, which
        // keeps this reference-counted lock balanced across pauses.
        if (null != mPowerManager) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyLock");
        }

        mUIVideoView = (VideoViewShellVertical) this.findViewById(R.id.ui_video_view);
        mUIVideoView.initActivity(this);
        mUIVideoView.SetUIControllerEnabled(true);
        mUIVideoView.SetVideoLayout(1, 0.0F);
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

        // checkOnCreate has filled mVideoActivityParams, so it is non-null here. The flag decides
        // which listeners and which loading path apply.
        mPlayFlag = mVideoActivityParams.getPlay_flag();
        if (mPlayFlag == PLAY_FLAG_VOD) {
            //竖屏VOD播放页面中设置下载监听
            mUIVideoView.getUIControllerView().setOnDownloadActionListner(new VideoViewUIVertical.OnDownloadActionListner() {
                // A download needs the current episode's code, so nothing happens before
                // setPlayVod has stored an episode. The image falls back to an empty string when
                // there are no params.
                @Override
                public void onDonwload() {
                    if (null == episodes) {
                        return;
                    }
                    String title = VideoShowVerticalActivity.this.title;
                    String image = (null != mVideoActivityParams ? mVideoActivityParams.getImage() : "");
                    DownloadUtil.startDownload(VideoShowVerticalActivity.this, mVid, 1, title, image, episodes.getFdn_code(), false, 1);
                    LogUtil.d("VideoShowActivity", "======title:" + VideoShowVerticalActivity.this.title);
                }
            });
        }

        mUIVideoView.getUIControllerView().setOnPlayNextListener(new VideoViewUIVertical.OnFastSwitchPlayListener() {
            // A rate that needs identity is allowed only for VIP users; every other switch passes.
            @Override
            public boolean onSwitchRate(boolean needIdentity) {
                if (needIdentity) {
                    return UserInfo.getIsVip();
                }
                return true;
            }

            // Returns false on every path. When playback has completed and a history record
            // exists, the record is reset to the first item with no watched position and saved, so
            // the next visit starts from the beginning.
            @Override
            public boolean onPlayNext() {
                if (mUIVideoView.IsComplete()) {
                    History mHistory = PluginPlayRouter.getInstance().getPlayHistory(mVid);
                    if (mHistory == null) {
                        return false;
                    }
                    try {
                        mHistory.vid = Integer.parseInt(mVid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // 下一集默认是第一集
                    mHistory.num = 0;
                    // 下一集默认标记为0
                    mHistory.watched = 0;
                    PluginPlayRouter.getInstance().getHostUpdateHistoryOnFinish(mHistory);//更新观看记录
                }
                return false;
            }

            @Override
            public boolean onPlayPrevious() {
                return true;
            }
        });

        mUIVideoView.getUIControllerView().setOnFavActionListner(new VideoViewUIVertical.OnFavActionListner() {
            @Override
            public void onFav(View btnBestvFav) {
                // The button stays disabled until the add or delete request answers, so repeated
                // taps cannot send overlapping requests.
                btnBestvFav.setEnabled(false);
                if (mVideoActivityParams != null) {
                    RecordFav mRecordFav = new RecordFav();
                    mRecordFav.vid = mVid;
                    mRecordFav.name = mVideoActivityParams.getName();
                    //已收藏则取消收藏，否则添加收藏
                    if (PluginPlayRouter.getInstance().getFavedState(mVid)) {
                        deleteBookmark(btnBestvFav, mVid);//取消收藏
                    } else {
                        addBookmark(btnBestvFav, mVid);
                    }
                }
            }
        });
        mUIVideoView.getUIControllerView().setOnVideoViewUIListener(new VideoViewUIVertical.OnVideoViewUIListener() {
            // Code 20084 shows a purchase prompt built from the SDK's last error and tags the
            // button as PPV; the markers LINE and LI3E in that error become line breaks. Any other
            // code goes through setVipTip and is reported as an ERROR_PLAY event. Codes 20082 and
            // 20030 get their own tip text; other codes pass an empty tip.
            @Override
            public void setErrorUI(int errorCode) {
                if (errorCode == 20084) {
                    //后端返回PPV错误
                    String tip = BestvClientSdk.getInstance().getLastError();
                    // An empty SDK error falls back to the built-in purchase text.
                    if (TextUtils.isEmpty(tip)) {
                        tip = "应版权方要求完整版需购买";
                    } else {
                        tip = tip.replaceAll("LINE", "\n").replaceAll("LI3E", "\n");
                    }
                    tvTipText.setText(tip);
                    btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.icon_buy_video));
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.VISIBLE);
                    btnVip.setTag(BTN_TAG_PPV);
                    tipLayout.setVisibility(View.VISIBLE);
                    btnMobilePlay.setVisibility(View.GONE);
                    tvDetailTip.setVisibility(View.GONE);
                } else {
                    String tip = "";
                    if (errorCode == 20082) {
                        tip = "亲，此节目为VIP会员专享，请开通VIP后观看";
                    } else if (errorCode == 20030) {
                        tip = "本节目为会员内容，请登录后观看LINE注册即享120天免费试用";
                    }
                    setVipTip(errorCode, tip);
                    BStatistics("ERROR_PLAY");
                }
            }


            // uiId 0 hides the tip. uiId 1 applies the mobile-data rules on first play. uiId 2
            // shows the Wi-Fi tip with a continue button. Buffered VOD ignores all of them.
            @Override
            public void setPlayUI(int uiId) {
                if (mPlayFlag == PLAY_FLAG_BUFFER_VOD) {
                    return;
                }
                if (uiId == 0) {
                    tipLayout.setVisibility(View.GONE);
                    btnMobilePlay.setVisibility(View.GONE);
                    tvDetailTip.setVisibility(View.GONE);
                } else if (uiId == 1) {
                    // Only the first play on mobile data is held back. After the user taps
                    // continue, isFirstTimePlay is false and this whole block is skipped.
                    if (UnicomUtil.getInstance().is3G() && isFirstTimePlay) {// 当前为移动网络且首次播放
                        String is_mian_liu = InfoUtils.getString("mobileNet_remain");
                        // With a free-flow play URL the tip offers a free-flow start button, and a
                        // playing video is paused until the user taps it.
                        if (mUIVideoView.IsUnicomPlayUrlModel()) {//是联通免流
                            tipLayout.setVisibility(View.VISIBLE);
                            btnVip.setVisibility(View.GONE);
                            btnMobilePlay.setVisibility(View.VISIBLE);
                            btnMobilePlay.setImageResource(R.mipmap.icon_ml_start);
                            tvTipText.setVisibility(View.VISIBLE);
                            tvTipText.setText(getResources().getString(R.string.tip_free_flow_play));
                            tvDetailTip.setVisibility(View.GONE);
                            if (mUIVideoView.IsPlaying()) {
                                mUIVideoView.onPause();
                            }
                        } else if (TextUtils.isEmpty(is_mian_liu) || "0".equals(is_mian_liu)) {
                            // 未开启移动网络播放，将播放动作停止
                            if (!mUIVideoView.IsStop()) {
                                // Mobile play is off in settings here (stored value empty or "0").
                                // If the player is not stopped, the Wi-Fi tip and the continue
                                // button appear. The free-flow order link is added only when the
                                // asynchronous carrier check reports true.
                                tipLayout.setVisibility(View.VISIBLE);
                                btnVip.setVisibility(View.GONE);
                                btnMobilePlay.setVisibility(View.VISIBLE);
                                btnMobilePlay.setImageResource(R.mipmap.icon_continue_play);
                                tvTipText.setVisibility(View.VISIBLE);
                                tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                                LogUtil.d("MianLiu", "==============sePlayUI");
                                UnicomUtil.getInstance().isUnicom3G(new UnicomUtil.CallbackListener() {
                                    @Override
                                    public void callback(boolean isUnicom) {
                                        if (isUnicom) {
                                            tvDetailTip.setVisibility(View.VISIBLE);
                                            setMianLiuTip();
                                        } else {
                                            tvDetailTip.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            if (mUIVideoView.IsPlaying()) {
                                mUIVideoView.onPause();
                            }
                        }
                    }
                } else if (uiId == 2) {
                    tipLayout.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.GONE);
                    btnMobilePlay.setVisibility(View.VISIBLE);
                    btnMobilePlay.setImageResource(R.mipmap.icon_continue_play);
                    tvTipText.setVisibility(View.VISIBLE);
                    tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                }
            }

            // shareListView creates the dialog on the first call and reuses it after that, so show
            // always gets the same instance.
            @Override
            public void showShare() {
                shareListView();
                if (shareDialog != null) {
                    shareDialog.show();
                }
            }
        });
        getArgument();

        // 非录播时监听网络变化
        if (mPlayFlag != PLAY_FLAG_BUFFER_VOD) {
            // Registration happens only here, which is why onDestroy unregisters only for the same
            // non-buffered modes. The connectivity action is sticky, so the current state is
            // delivered right after registration, and the receiver skips that first delivery.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(mNetTypeReceiver, intentFilter);
            if (!NetWorkUtil.isNetWorkConnected(this)) {
                ToastUtil.showToast("当前网络不可用");
            }
        }
    }

    /**
     * Buffered VOD sets up the controller for half-screen with the program name. It then hands the
     * id, episode code and name to a BufferVODFragment in the content area. Every other mode
     * fetches the program detail instead. mVid is copied from the params first so both paths see
     * it.
     */
    private void getArgument() {
        if (null == mVideoActivityParams) {
            return;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Bundle mBundle = new Bundle();
        mVid = mVideoActivityParams.getPlay_id();
        if (mVideoActivityParams.getPlay_flag() == PLAY_FLAG_BUFFER_VOD) {
            mUIVideoView.getUIControllerView().setPlayFlag(PLAY_FLAG_BUFFER_VOD);
            mUIVideoView.getUIControllerView().setHalfScreenEnable(true);
            mUIVideoView.getUIControllerView().setTitle(mVideoActivityParams.getName());

            mBufferVODFragment = new BufferVODFragment();
            mBufferVODFragment.setActvity(VideoShowVerticalActivity.this);
            mBundle.putString("ID", mVid);
            mBundle.putString("FDN", mVideoActivityParams.getFdn());
            mBundle.putString("video_name", mVideoActivityParams.getName());
            mBufferVODFragment.setArguments(mBundle);
            mFragmentTransaction.add(R.id.show_content_layout, mBufferVODFragment).commit();
        } else {
            getProgramDetail();
        }
    }

    /**
     * Back is offered to the controller first. If the controller consumes the key the activity
     * stays open; otherwise default handling closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mUIVideoView && null != mUIVideoView.getUIControllerView() && mUIVideoView.getUIControllerView().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-acquires the wake lock and decides how playback continues. VIP users have the pre-roll ad
     * stopped, and buffered VOD simply resumes. A network change since onPause goes through
     * switchNetWork. Otherwise a paused video resumes on Wi-Fi, or on mobile data only when the
     * controller allows it. A return from login, or from an activated free-flow order, triggers a
     * full reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("hxt", "videoshow-->onResume");
        isVideoViewResume = true;
        // The player is null when onCreate stopped at the parameter check. The early return then
        // also skips the wake lock, which was never created.
        if (mUIVideoView == null) {
            return;
        }
        VideoViewUIVertical uiControllerView = mUIVideoView.getUIControllerView();
        if (uiControllerView != null) {
            uiControllerView.setVisableToUser(true);
        }
        if (null != mUIVideoView && !mUIVideoView.IsStop() && !mUIVideoView.IsComplete()) {
            if (UserInfo.getIsVip()) {
                mUIVideoView.stopPreAd();
                LogUtil.d("VIdeoShowActivity", "======is vip user stop pre ad");
            }

            if (mPlayFlag == PLAY_FLAG_BUFFER_VOD) {
                if (mUIVideoView.IsPaused()) {
                    LogUtil.d("onResume", "==============1");
                    mUIVideoView.onResume();
                }
            } else if (isMobileOnPause != NetWorkUtil.is3gConnected(this)) {
                // Reached when the network type changed while the activity was away. Paused on
                // Wi-Fi means isMobileOnPause is false; if it resumes on mobile data,
                // is3gConnected is true, so switchNetWork gets state 0 for mobile. The reverse
                // gives state 1 for Wi-Fi. Neither case shows a toast.
                LogUtil.d("onResume", "==============2");
                switchNetWork(!NetWorkUtil.is3gConnected(this) ? 1 : 0, false);
            } else {
                if (mUIVideoView.IsPaused()) {
                    if (NetWorkUtil.isWifiConnected(this)) {
                        if (mUIVideoView.IsPaused()) {
                            LogUtil.d("onResume", "==============3");
                            mUIVideoView.onResume();
                        }
                    } else if (UnicomUtil.getInstance().is3G()) {
                        VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();
                        if (mUIControllerView != null && mUIControllerView.isAllowMoblieNetPlay() && mUIVideoView.IsPaused()) {
                            LogUtil.d("onResume", "==============4");
                            mUIVideoView.onResume();
                        }
                    }
                }
            }
        }

        // Clearing mFdn, mDay and mTime removes the duplicate guards in setPlayVod and
        // setPlayLive. The reload after reset then starts the same program again instead of being
        // skipped.
        if (isOpenLoginActivity || (isActiveFreeFlow && UnicomUtil.getInstance().getFinalMianLiuInfo() != null)) {
            isOpenLoginActivity = false;
            isActiveFreeFlow = false;
            tvTipText.setVisibility(View.GONE);
            btnVip.setVisibility(View.GONE);
            mFdn = null;
            mDay = null;
            mTime = null;
            if (null != mUIVideoView) {
                mUIVideoView.reset();
            }
            getContent();
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
            Log.d("VideoShowActivity", "========保持屏幕常亮");
        }
    }

    /**
     * Releases the wake lock and records whether mobile data is active, for onResume. It then
     * pauses unfinished playback and saves the watch position into the existing history record.
     */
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

        VideoViewUIVertical uiControllerView = mUIVideoView.getUIControllerView();
        if (uiControllerView != null) {
            uiControllerView.setVisableToUser(false);
        }
        if (!mUIVideoView.IsStop() && !mUIVideoView.IsComplete()) {
            //暂停视频
            if (mUIVideoView != null && mUIVideoView.IsPlaying()) {
                mUIVideoView.onPause();
                LogUtil.d("VideoShowActivity", "1video status:" + mUIVideoView.IsPaused() + "," + mUIVideoView.IsPlaying());
            } else if (mUIVideoView != null) {
                mUIVideoView.onPause();
                LogUtil.d("VideoShowActivity", "2video status:" + mUIVideoView.IsPaused() + "," + mUIVideoView.IsPlaying());
            }
        }

        //保存当前的播放记录
        if (mUIVideoView != null && !mUIVideoView.IsStop()) {
            // The position is in milliseconds, while History.length is in seconds and is
            // multiplied by 1000 before comparing. A position of 0 or less saves nothing.
            long mCurrentPosition = mUIVideoView.getCurrentPosition();//视频当前的播放位置
            if (mCurrentPosition > 0) {
                History mHistory = PluginPlayRouter.getInstance().getPlayHistory(mVid);
                // Without an existing record nothing is saved. Returning here ends onPause early,
                // which is harmless because saving is its last step.
                if (mHistory == null) {
                    return;
                }
                try {
                    mHistory.vid = Integer.parseInt(mVid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // With length 300 and position 299500, the gap is 300000 - 299500 = 500 ms, under
                // one second, so watched becomes 0 and the next visit starts from the beginning. A
                // position of 120000 is stored as it is.
                mHistory.num = 0;
                // Positions taken while a pre-roll ad plays are not saved, so an ad cannot
                // overwrite the program's watch point.
                if (!mUIVideoView.isPreAdPlaying()) {
                    if (mUIVideoView.IsComplete()) {
                        // 如果是播放完毕，观看时长标记为0
                        mHistory.watched = 0;
                    } else if (mHistory.length * 1000 - mCurrentPosition < 1000) {
                        // 如果快要播放完毕，观看时长标记为0
                        mHistory.watched = 0;
                    } else {
                        mHistory.watched = mCurrentPosition;//更新观看时长
                    }
                    LogUtil.e("zp-zp-zp", mHistory.length + " , " + mHistory.watched);
                    PluginPlayRouter.getInstance().getHostUpdateHistoryOnFinish(mHistory);//更新观看记录
                }
            }
        }
    }

    /**
     * Reload entry used after login, free-flow activation and network recovery; it only fetches
     * the program detail again.
     */
    private void getContent() {
        getProgramDetail();
    }

    /**
     * Requests the detail for mVid and the match id. On success it stores vodDetail and sends the
     * goToVideoRoom statistic. Unless attr is "2", it builds a single-episode bean, starts
     * playback and adds a detail panel. Bookmarks are fetched afterwards for logged-in users. On
     * error it shows a toast when the player is stopped and the tip otherwise.
     */
    private void getProgramDetail() {
        // 获取数据
        UrlPlay.getProgramDetail(mVid, mVideoActivityParams.getMatchId(), new CommonSubsciber<VODDetailProgramModel>() {
            @Override
            public void onResponse(VODDetailProgramModel obj) {
                // Code 0 with a null data block is only logged, so neither playback nor the
                // statistic happens.
                if (obj != null && obj.code == 0) {
                    if (obj.getData() == null) {
                        LogUtil.d("VODDetailProgram", "获取点播详情失败:data is null");
                        return;
                    }
                    vodDetail = obj.getData();
                    if (vodDetail != null && vodDetail.getSensorObj() != null) {
                        statistics(mVideoActivityParams.getName(), "goToVideoRoom", vodDetail.getSensorObj());
                    } else {
                        statistics(mVideoActivityParams.getName(), "goToVideoRoom", null);
                    }

                    // 如果指定类型为"2"不显示剧集列表和节目详情模块
                    if (!"2".equals(vodDetail.getAttr())) {
                        // A missing or non-numeric length leaves 0. That shows as 0 minutes 0
                        // seconds and is stored as the length of a new history record.
                        long length = 0;
                        try {
                            length = Long.parseLong(vodDetail.getLength());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String resultCode = vodDetail.getFdn_code();
                        // The detail carries one play item, so the bean is numbered "1" and marked
                        // playing. setPlayVod uses its fdn code as the episode key.
                        EpisodesBean episodesBean = new EpisodesBean();
                        episodesBean.setFdn_code(resultCode);
                        episodesBean.setNum("1");
                        episodesBean.setPlayurl(vodDetail.getPlayurl());
                        episodesBean.setPlaying(true);

                        History mHistory = null;
                        try {
                            mHistory = PluginPlayRouter.getInstance().getPlayHistory(mVid);//获得当前点播视频的观看记录
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // Without history the video starts at 0 and a new record is saved with the
                        // start time, image, portrait direction and total length. With history,
                        // playback resumes from the watched position stored by onPause. In both
                        // cases the ad flag is true only when result_code is 0.
                        if (mHistory == null) {
                            setPlayVod(vodDetail.getTitle(), episodesBean,
                                    vodDetail.getResult_code() == 0);//播放视频

                            try {
                                History history = new History();
                                try {
                                    history.vid = Integer.parseInt(mVid);//视频id
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                history.actor = vodDetail.getActor();//演员
                                history.name = vodDetail.getTitle();//视频名称
                                history.userId = UserInfo.getUserId();//用户id
                                history.time = System.currentTimeMillis();//系统记录的时间
                                history.image = mVideoActivityParams.getImage();//视频图片
                                history.screen_direction = "1";//视频播放方向
                                history.length = length;   //总时长
                                PluginPlayRouter.getInstance().getHostUpdateHistoryOnStart(history);
                                LogUtil.e("zp-zp-zp", history.length + " , " + history.watched);
                            } catch (Exception e) {
                            }
                        } else {

                            setPlayVod(vodDetail.getTitle(), mHistory.watched,
                                    episodesBean, vodDetail.getResult_code() == 0);

                        }

                        try {
                            // The length is in seconds; 3725 gives 62 minutes and 5 seconds for
                            // the format string.
                            long min = length / 60;
                            long second = length % 60;
                            String playLength = String.format(getResources().getString(R.string.vod_time_length), min, second);
                            View view = LayoutInflater.from(VideoShowVerticalActivity.this).inflate(R.layout.vod_vertical, null, false);
                            TextView tv_vod_name = (TextView) view.findViewById(R.id.tv_vod_name);
                            TextView tv_vod_time = (TextView) view.findViewById(R.id.tv_vod_time);
                            TextView tv_vod_info = (TextView) view.findViewById(R.id.tv_vod_detail);
                            tv_vod_name.setText(vodDetail.getTitle());
                            tv_vod_time.setText(playLength);
                            tv_vod_info.setText(vodDetail.getInfo());
                            mUIVideoView.getUIControllerView().addDetailView(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Bookmark state is fetched only when a user id exists, since the bookmark
                    // list belongs to that user.
                    if (!StringTool.isEmpty(UserInfo.getUserId())) {
                        getBookmarkList(mVid);
                    }
                } else {
                    ToastUtil.showToast("获取视频资源失败");
                    statistics(mVideoActivityParams.getName(), "goToVideoRoom", null);
                }
            }

            // The goToVideoRoom statistic is sent on failure too. A stopped player shows the
            // server message, or a generic toast when it is empty. Otherwise the code goes to
            // setVipTip with the message as its vararg, which replaces the tip text in both tip
            // layouts.
            @Override
            public void onErrorResponse(Throwable e, CommonModel obj) {
                statistics(mVideoActivityParams.getName(), "goToVideoRoom", null);
                if (mUIVideoView != null && mUIVideoView.IsStop()) {
                    if (!TextUtils.isEmpty(obj.error)) {
                        ToastUtil.showToast(obj.error);
                    } else {
                        ToastUtil.showToast("获取播放详情失败");
                    }
                } else {
                    setVipTip(obj.code, "", obj.error);
                }

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Used to close after the error dialog. It saves the current position, restores normal system
     * UI visibility on API 19 and above, releases the player and any loading dialog, then
     * finishes. The player null check matters because the error path runs before the view is
     * found.
     */
    protected void onFinish() {
        mLastWatchedPosition = mUIVideoView == null ? 0 : mUIVideoView.getCurrentPosition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (mUIVideoView != null) {
            mUIVideoView.release();
        }
        LoadingDialog.dismiss();
        finish();
    }

    /**
     * Returns null when onCreate stopped before the player view was found.
     */
    public VideoViewUIVertical getVideoViewUI() {
        if (mUIVideoView != null) {
            return mUIVideoView.getUIControllerView();
        }
        return null;
    }

    /**
     * Releases the player, the DLNA dialog, the set-top box session and the payment receiver. It
     * sends leaveVideoRoom, with sensor data when the detail had it, and gives up the audio focus
     * taken in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIVideoView != null) {
            if (!mUIVideoView.IsStop() && !mUIVideoView.IsComplete()) {
                LogUtil.d("VideoShow", "videoview release");
            }
            mUIVideoView.release();
        }
        if (mPlayFlag != PLAY_FLAG_BUFFER_VOD) {
            if (mNetTypeReceiver != null) {
                // Wrapped because onCreate may have returned before registering: a failed
                // parameter check leaves mPlayFlag at VOD. Unregistering a receiver that was never
                // registered throws IllegalArgumentException.
                try {
                    unregisterReceiver(mNetTypeReceiver);
                } catch (Exception e) {
                }
            }
            if (null != mVideoActivityParams && null != vodDetail && vodDetail.getSensorObj() != null) {
                statistics(mVideoActivityParams.getName(), "leaveVideoRoom", vodDetail.getSensorObj());
            } else if (null != mVideoActivityParams) {
                statistics(mVideoActivityParams.getName(), "leaveVideoRoom", null);
            }
        }

        if (mDlnaDialog != null)
            mDlnaDialog.release();
        mWakeLock = null;
        if (isStartBoxService) {
            clearBoxService(this);
        }
        // Non-null only after registerPaytReceiver ran, and that registers it exactly once.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        MediaUtil.abandonAudioFocus();
    }

    /**
     * 启动该Activity之前需要的数据检查
     */
    private boolean checkOnCreate() {
        // The launch parameters arrive as JSON in the "json" extra and are parsed with Gson. A
        // missing extra or an empty play id fails the check.
        String json = getIntent().getStringExtra("json");
        if (StringTool.isEmpty(json)) {
            return false;
        }
        LogUtil.d("VideoShowActivity", "start param:" + json);
        mVideoActivityParams = new Gson().fromJson(json, VideoActivityParam.class);
        if ((null != mVideoActivityParams) && (!StringTool.isEmpty(mVideoActivityParams.getPlay_id()))) {
            return true;
        }
        return false;
    }

    /**
     * 启动该Activity之前数据检查不通过的错误提示
     */
    protected void errorIdOnCreate(String... tips) {
        // No tips, or an empty tips array, uses the empty-id message; otherwise only the first tip
        // is shown.
        if (null == tips || tips.length < 1) {
            errorAlertAndFinish("视频播放失败", "视频ID为空\n点击确定后退出播放");
        } else {
            errorAlertAndFinish("视频播放失败", tips[0]);
        }
    }

    /**
     * 点击确定按钮后关闭播放Activity
     */
    private void errorAlertAndFinish(String title, String defaultMsg) {
        // The message is a plain TextView so the text can be left-aligned with 1.5x line spacing
        // and 15 px of left padding. Tapping OK dismisses the dialog and runs onFinish, which
        // releases the player before finishing.
        TextView msgView = new TextView(this);
        msgView.setTextSize(16);
        msgView.setTextColor(getResources().getColorStateList(R.color.black));
        msgView.setLineSpacing(1f, 1.5f);
        msgView.setPadding(15, 0, 0, 0);
        msgView.setGravity(Gravity.LEFT);
        msgView.setText(defaultMsg);
        AlertDialog.show(this, title, msgView, R.string.ok
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();
                        onFinish();
                    }
                }, 0, null, false);
    }

    /**
     * 更改播放剧集事件
     */
    public void setPlayVod(String name, long start, EpisodesBean episodes, boolean isShowAd) {
        if (null == mUIVideoView) {
            return;
        }
        // Duplicate guard: work continues only for a null episode, an empty mFdn or a different
        // fdn code, and the same code returns silently, so replay paths reset mFdn to "" first. A
        // null episode only updates the title and the stored fields; it starts nothing.
        if ((null == episodes) || TextUtils.isEmpty(mFdn) || !mFdn.equals(episodes.getFdn_code())) {
            tipLayout.setVisibility(View.GONE);
            if (null != mUIVideoView.getUIControllerView()) {
                mUIVideoView.getUIControllerView().setTitle(name);
            }
            this.title = name;
            this.episodes = episodes;
            this.start = start;
            this.isShowAd = isShowAd;
            if (null != episodes) {
                mFdn = episodes.getFdn_code();
            }
            if (null != mAllEpisodesAdapter) {
                //更新剧集列表的数据
                mAllEpisodesAdapter.notifyDataSetChanged();
            }
            if (null != episodes) {
                // If the shell is not ready, it is initialized again and the call is repeated
                // after 2000 ms through a Handler on the calling thread.
                if (VideoViewShellVertical.IsInitializedComplete()) {
                    Map<String, String> params = getRequestPlayParams();
                    // On mobile data, except in buffered VOD, playback waits for the asynchronous
                    // carrier check, and getPlaySettingStatus can stop it by returning false; the
                    // check's result also selects the free-flow play URL. Elsewhere playback
                    // starts at once. Either way mobile-network play is allowed only after the
                    // first play.
                    if (UnicomUtil.getInstance().is3G() && mPlayFlag != PLAY_FLAG_BUFFER_VOD) {
                        UnicomUtil.getInstance().isUnicom3G(new UnicomUtil.CallbackListener() {
                            @Override
                            public void callback(boolean callbackInfo) {
                                if (!getPlaySettingStatus(callbackInfo)) {
                                    return;
                                }

                                VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();
                                if (null != mUIControllerView) {
                                    //首次播放时不允许移动网络播放
                                    mUIControllerView.setAllowMobileNetPlay(!isFirstTimePlay);
                                }
                                LogUtil.d("VideoShowActivity", "判断是否是联通网络：" + callbackInfo);
                                mUIVideoView.SetEnableUnicomPlayUrl(callbackInfo);
                                mUIVideoView.StartPlay(mVid, mFdn, start, false, params);
                            }
                        });
                    } else {
                        VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();
                        if (null != mUIControllerView) {
                            //首次播放时不允许移动网络播放
                            mUIControllerView.setAllowMobileNetPlay(!isFirstTimePlay);
                        }
                        mUIVideoView.StartPlay(mVid, mFdn, start,
                                false, params);
                    }
                    // The VS statistic is sent when the start is requested, not when the
                    // asynchronous check finishes. It also resets the timer that BStatistics uses
                    // for VE.
                    BStatistics("VS");
                } else {
                    MainApplication.getInstance().initShell();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPlayVod(name, start, episodes, isShowAd);
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Starts at position 0; getProgramDetail uses it when no history exists.
     */
    public void setPlayVod(String name, EpisodesBean episodes, boolean isShowAd) {
        setPlayVod(name, 0, episodes, isShowAd);
    }

    /**
     * Plays the live stream of mTid, or a replay when a day or time is given. Nothing happens
     * while mTid is empty, or when both day and time are non-empty and equal to the current mDay
     * and mTime. With both empty the guard never blocks, so a plain live restart always goes
     * ahead.
     */
    public void setPlayLive(final String name, final String day, final String time) {
        if (null == mUIVideoView) {
            return;
        }
        if (TextUtils.isEmpty(mTid) || (!TextUtils.isEmpty(day) && day.equals(mDay)
                && !TextUtils.isEmpty(time) && time.equals(mTime))) {
            return;
        }
        tipLayout.setVisibility(View.GONE);
        mDay = day;
        mTime = time;

        if (VideoViewShellVertical.IsInitializedComplete()) {
            LogUtil.e("VideoShowActivity", name + ":" + day + ":" + time);
            Map<String, String> params = getRequestPlayParams();
            //1.设置支持联通免流和切换流
            if (UnicomUtil.getInstance().is3G()) {
                UnicomUtil.getInstance().isUnicom3G(new UnicomUtil.CallbackListener() {
                    @Override
                    public void callback(boolean callbackInfo) {
                        if (!getPlaySettingStatus(callbackInfo)) {
                            return;
                        }

                        VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();
                        if (null != mUIControllerView) {
                            //首次播放时不允许移动网络播放
                            mUIControllerView.setAllowMobileNetPlay(!isFirstTimePlay);
                        }
                        // The free-flow URL is enabled only when the carrier check is true and the
                        // device is still on mobile data when the callback runs.
                        if (callbackInfo) {
                            mUIVideoView.SetEnableUnicomPlayUrl(UnicomUtil.getInstance().is3G());
                        } else {
                            mUIVideoView.SetEnableUnicomPlayUrl(false);
                        }
                        // Empty day and time select plain live play; anything else is passed on as
                        // a replay point.
                        if (TextUtils.isEmpty(day) && TextUtils.isEmpty(time)) {
                            mUIVideoView.StartPlayLive(mTid, params);
                        } else {
                            //2.去播放
                            mUIVideoView.StartPlayLive(mTid, day, time, params);
                        }
                    }
                });
            } else {
                VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();
                if (null != mUIControllerView) {
                    //首次播放时不允许移动网络播放
                    mUIControllerView.setAllowMobileNetPlay(!isFirstTimePlay);
                }
                if (TextUtils.isEmpty(day) && TextUtils.isEmpty(time)) {
                    mUIVideoView.StartPlayLive(mTid, params);
                } else {
                    mUIVideoView.StartPlayLive(mTid, day, time, params);
                }
            }
            BStatistics("VS");
        } else {
            MainApplication.getInstance().initShell();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayLive(name, day, time);
                }
            }, 2000);
        }
    }

    /**
     * 联通免流
     */
    private boolean isOpenFreeFlow() {
        // Free flow counts as open only when the stored free-flow info has a non-empty phone and
        // user type in its first two slots. It is then true when there is no player, when the
        // player is neither playing nor paused, or when the player already uses a free-flow URL.
        // It is false while a normal URL is playing or paused.
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            String os_mobile = UnicomUtil.getInstance().getFinalMianLiuInfo()[0];
            String user_type = UnicomUtil.getInstance().getFinalMianLiuInfo()[1];
            if ("".equals(os_mobile) || "".equals(user_type)) {
                return false;
            }
        } else {
            LogUtil.d("VideoShowActvity", "测试畅视");
            return false;
        }

        if (mUIVideoView == null || (!mUIVideoView.IsPlaying() && !mUIVideoView.IsPaused())) {
            return true;
        }

        if (mUIVideoView.IsUnicomPlayUrlModel()) {
            return true;
        }

        return false;
    }

    /**
     * 获取播放地址需要的url参数
     */
    @NonNull
    private Map<String, String> getRequestPlayParams() {
        // Always returns a map, which may be empty: matchId when the params carry one, and phone
        // and type from the free-flow info when that info exists.
        Map<String, String> params = new HashMap<>();
        if ((null != mVideoActivityParams) && (!StringTool.isEmpty(mVideoActivityParams.getMatchId()))) {
            params.put("matchId", mVideoActivityParams.getMatchId());
        }
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            String os_mobile = UnicomUtil.getInstance().getFinalMianLiuInfo()[0];
            String user_type = UnicomUtil.getInstance().getFinalMianLiuInfo()[1];
            params.put("phone", os_mobile);
            params.put("type", user_type);
        } else {
            if (MainApplication.isDebug) {
                LogUtil.e("VideoShowActvity", "测试畅视");
            }
        }
        return params;
    }

    /**
     * Codes 0 and -1 hide the tip; any other code shows it. VOD hands off to showVideoVipView, and
     * live chat stays quiet while the PPV hint is visible. Other modes choose text and button by
     * code: 20013 login, 20082 the given tip with a VIP button, 20030 a fixed member text. The
     * default shows the given tip, a generic failure text when that is empty, or tips[0] when
     * present. On this path tipText must be non-null, because its LINE markers are replaced with
     * line breaks.
     */
    public void setVipTip(final int errorCode, String tipText, String... tips) {

        if (errorCode != 0 && errorCode != -1) {
            if (mPlayFlag == PLAY_FLAG_VOD) {
                showVideoVipView(errorCode, tipText, tips);
                return;
            }
            if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
                if (null != ppvHintLayout && ppvHintLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
            }

            tipText = tipText.replace("LINE", "\n");
            String showTip;
            switch (errorCode) {
                case 20013:
                    Log.d("VideoShowActivity", "token empty:" + TextUtils.isEmpty(TokenInfo.getToken()));
                    showTip = "亲，观看免费直播，请您先登录吧";
                    tvTipText.setText(showTip);
                    btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip_login));
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.VISIBLE);
                    btnVip.setTag(BTN_TAG_LOGIN);
                    break;
                case 20082:
                    tvTipText.setText(tipText);
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                    btnVip.setVisibility(View.VISIBLE);
                    btnVip.setTag(BTN_TAG_VIP);
                    break;
                case 20030:
                    showTip = "亲，成为会员就可免费观看本节目啦" + "\n" + "本节目为会员内容，请登录后观看\n注册即享120天免费试用";
                    tvTipText.setText(showTip);
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                    btnVip.setVisibility(View.VISIBLE);
                    btnVip.setTag(BTN_TAG_VIP);
                    break;
                default:
                    if (!TextUtils.isEmpty(tipText)) {
                        showTip = tipText;
                    } else {
                        showTip = "加载视频失败~";
                    }
                    if (null != tips && tips.length > 0) {
                        showTip = tips[0];
                    }
                    tvTipText.setText(showTip);
                    tvTipText.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.GONE);
                    break;
            }
            // Whichever case ran, the mobile-play button and the detail tip are hidden so only the
            // error content shows.
            tipLayout.setVisibility(View.VISIBLE);
            btnMobilePlay.setVisibility(View.GONE);
            tvDetailTip.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a visible tip with its text shown and every button hidden, then picks text and
     * button by code. 20013 shows login. 20030 and 40004 show membership. 20078 asks for a
     * purchase under the VIP tag. Any other code shows a members-only text with no button. A first
     * vararg replaces the text but keeps the chosen button and tag.
     */
    protected void showVideoVipView(final int errorCode, String errorMsg, String... tips) {
        String showTip;
        tipLayout.setVisibility(View.VISIBLE);
        tvTipText.setVisibility(View.VISIBLE);
        btnMobilePlay.setVisibility(View.GONE);
        tvDetailTip.setVisibility(View.GONE);
        btnVip.setVisibility(View.GONE);
        switch (errorCode) {
            case 20013:
                showTip = "亲，请您先登录吧";
                tvTipText.setText(showTip);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip_login));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_LOGIN);
                break;
            case 20030:
                showTip = "亲，成为会员就可免费观看本节目啦";
                tvTipText.setText(showTip);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            case 20078:
                showTip = "请购买本场比赛";
                tvTipText.setText(showTip);
                tvTipText.setVisibility(View.VISIBLE);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            case 40004:
                showTip = "亲，成为会员就可免费观看本节目啦";
                tvTipText.setText(showTip);
                btnVip.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.mipmap.video_vip));
                btnVip.setVisibility(View.VISIBLE);
                btnVip.setTag(BTN_TAG_VIP);
                break;
            default:
                showTip = "本节目为会员内容，请登录后观看\n注册即享120天免费试用";
                tvTipText.setText(showTip);
                btnVip.setVisibility(View.GONE);
                break;
        }
        if (null != tips && tips.length > 0) {
            showTip = tips[0];
            tvTipText.setText(showTip);
        }
    }

    /**
     * Skips the first delivery, buffered VOD, and any change while the activity is not resumed.
     * With an available active network, its type goes to switchNetWork, where TYPE_MOBILE (0) and
     * TYPE_WIFI (1) match the two handled states. With no active network, playback is paused only
     * when neither mobile nor Wi-Fi is available. The closing reads only log each network's state.
     */
    private BroadcastReceiver mNetTypeReceiver = new BroadcastReceiver() {
        private boolean isFirtReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // isFirtReceive is cleared on any skipped delivery, so a first broadcast that arrives
            // while the activity is paused also uses up the skip.
            if (isFirtReceive || mPlayFlag == PLAY_FLAG_BUFFER_VOD || !isVideoViewResume) {
                isFirtReceive = false;
                return;
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivity = (ConnectivityManager) VideoShowVerticalActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    switchNetWork(info.getType(), true);
                    LogUtil.d("VideoShowActivity", "network name:" + name);
                } else {
                    NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if ((null == mobileInfo || !mobileInfo.isAvailable()) && (null == wifiInfo || !wifiInfo.isAvailable())) {
                        if (null != mUIVideoView && mUIVideoView.IsPlaying()) {
                            mUIVideoView.onPause();
                            LogUtil.d("VideoShowActivity", "==========无网路可用");
                        }
                    }

                }
                NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != mobileInfo) {
                    LogUtil.d("VideoShowActivity", "mobile:" + mobileInfo.isAvailable() + "," + mobileInfo.isConnected() + "," + mobileInfo.isConnectedOrConnecting());
                }
                if (null != wifiInfo) {
                    LogUtil.d("VideoShowActivity", "wifi:" + wifiInfo.isAvailable() + "," + wifiInfo.isConnected() + "," + wifiInfo.isConnectedOrConnecting());
                }
            }
        }
    };

    /**
     * Returns false to stop a pending start, and only acts on mobile data. The "only Wi-Fi"
     * setting shows an uncancelable dialog whose OK finishes the activity. A controller that
     * already allows mobile play gets a toast naming free flow or mobile data, and playback
     * proceeds. With mobile play off (stored "0" or empty), the first start of a stopped player is
     * replaced by the continue tip. That tip uses free-flow wording or an order link when the
     * carrier check was true. A stored "1" allows mobile play and clears isFirstTimePlay. Every
     * other case returns true.
     */
    private boolean getPlaySettingStatus(boolean isUnicom) {
        // 当前为移动网络时检查播放器设置
        if (UnicomUtil.getInstance().is3G()) {
            String only_wifi_play = InfoUtils.getString("only_wifi_play");
            String is_mian_liu = InfoUtils.getString("mobileNet_remain");
            if ("1".equals(only_wifi_play)) {// 设置了仅wifi播放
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
                return false;// 停止播放
            }

            if (mUIVideoView != null && mUIVideoView.getUIControllerView() != null && mUIVideoView.getUIControllerView().isAllowMoblieNetPlay()) {
                if (mUIVideoView.IsUnicomPlayUrlModel() || (isUnicom && isOpenFreeFlow())) {
                    ToastUtil.showToast("您正在使用联通免流播放");
                } else {
                    ToastUtil.showToast("您正在使用移动网络播放");
                }
                return true;
            }

            // 未开启移动网络播放时，首次播放停止播放动作
            if ("0".equals(is_mian_liu) || "".equals(is_mian_liu)) {
                if (isFirstTimePlay && mUIVideoView.IsStop()) {// 第一次进入播放页且未开始播放
                    tipLayout.setVisibility(View.VISIBLE);
                    btnVip.setVisibility(View.GONE);
                    btnMobilePlay.setVisibility(View.VISIBLE);
                    tvTipText.setVisibility(View.VISIBLE);
                    if (isUnicom) {
                        if (isOpenFreeFlow()) {
                            tvTipText.setText(getResources().getString(R.string.tip_free_flow_play));
                            tvDetailTip.setVisibility(View.GONE);
                        } else {
                            tvDetailTip.setVisibility(View.VISIBLE);
                            setMianLiuTip();
                            tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                        }

                    } else {
                        tvDetailTip.setVisibility(View.GONE);
                        tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                    }

                    LogUtil.d("MianLiu", "==============getPlaySettingStatus");
                    return false;
                }
            } else {// 已开启
                if ("1".equals(is_mian_liu)) {
                    if (null != mUIVideoView && mUIVideoView.getUIControllerView() != null) {
                        mUIVideoView.getUIControllerView().setAllowMobileNetPlay(true);
                        isFirstTimePlay = false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The continue button hides the tip and marks the first play as done. A stopped player is
     * restarted through setPlayLive or setPlayVod with the duplicate guards cleared. Otherwise, ad
     * state 3 restarts the pre-roll if it is not running, or a paused video plays. On mobile data
     * the controller then allows mobile play. The VIP button acts on its tag, and the two cast
     * buttons call dlna.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mobile_play://继续播放
                tipLayout.setVisibility(View.GONE);
                isFirstTimePlay = false;
                if (null != mUIVideoView) {
                    if (mUIVideoView.IsStop()) {
                        if (mPlayFlag == PLAY_FLAG_TV_LIVE || mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
                            // The saved day and time are passed on while the fields are blanked,
                            // so the repeat check in setPlayLive does not skip the restart.
                            String playDay = mDay;
                            String playTime = mTime;
                            mDay = "";
                            mTime = "";
                            setPlayLive("", playDay, playTime);
                        } else if (mPlayFlag == PLAY_FLAG_VOD) {
                            mFdn = "";
                            setPlayVod(title, start, episodes, isShowAd);
                        }
                    } else {

                        if (mUIVideoView.GetAdState() == 3) {
                            if (!mUIVideoView.isPreAdPlaying()) {
                                mUIVideoView.startPreAd();
                            }
                        } else if (mUIVideoView.IsPaused()) {
                            mUIVideoView.play();
                        }
                    }
                    if (null != mUIVideoView.getUIControllerView()) {
                        if (UnicomUtil.getInstance().is3G() == true) {
                            mUIVideoView.getUIControllerView().setAllowMobileNetPlay(true);
                        }
                    }
                }
                break;
            case R.id.btn_vip:
                // An untagged button reads as 0 and behaves like the VIP tag: it opens a login
                // page when no user is signed in and shows the not-yet-available toast otherwise.
                int tag = btnVip.getTag() != null ? (int) btnVip.getTag() : 0;
                if (tag == BTN_TAG_PPV) {
                    ToastUtil.showToast("暂未开通，敬请期待");
                } else {
                    if (tag == BTN_TAG_LOGIN || StringTool.isEmpty(UserInfo.getUserId())) {
                        // The login page gets a JSON jump_page argument naming a VipActivity page
                        // in the home plugin. isOpenLoginActivity makes onResume reload the
                        // program afterwards.
                        PluginPlayRouter.getInstance().showLoginActivity(this, "{\"jump_page\":\"com.lanvezo.app.pluginhome.operation.personcenter.account.VipActivity\",\"plugin\":\"pluginhome\"}");
                        PageUtil.doPageAnimStartActivity(this);
                        isOpenLoginActivity = true;
                    } else {
                        ToastUtil.showToast("暂未开通，敬请期待");
                    }
                }
                break;
            case R.id.btn_dlna_tv:
                dlna(true);
                break;
            case R.id.btn_dlna_stb:
                dlna(false);
                break;
            default:
                break;
        }
    }

    /**
     * Type 2 registers the payment result receiver, and stops with a toast if PayUtil.checkWXApi
     * returns a message. Type 1 stops if the Alipay app package is not installed. Otherwise the
     * chosen type is written into the caller's map as payType, so the map is changed in place, and
     * requstOrder creates the order.
     */
    public void showPayTypeDialog(final String url, final TreeMap<String, String> map) {
        PayTypeDialog dialog = new PayTypeDialog(this, new PayTypeDialog.IgetPayType() {
            @Override
            public void getPayType(int type) {
                LogUtil.e("jun", "choosePayType begin>>2");
                if (type == 2) {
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
                if (type == 1 && !AppUtil.isPkgInstalled(VideoShowVerticalActivity.this, "com.eg.android.AlipayGphone")) {
                    ToastUtil.showToast(getResources().getString(R.string.alipay_not_install_hint));
                    return;
                }
                map.put("payType", String.valueOf(type));
                requstOrder(url, map, type);
            }
        });
        dialog.show();
    }

    /**
     * With a bound box, box casting enabled and VOD mode, the button toggles the cast choice
     * container and returns it. Otherwise it goes straight to DLNA casting and returns null.
     */
    @Override
    public View dlnaClick(View v) {
        boolean mIsLoginSuccess = UserInfo.getTvBoxInfo() != null && mPlayFlag == PLAY_FLAG_VOD;
        if (UserInfo.isTvBoxOpen() && mIsLoginSuccess) {
            if (llDlnaContainer.getVisibility() == View.GONE) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Puts the container's right edge half of 100dp to the right of the button's
                // center. Example: a button at x 500 with width 80, 100dp = 300 px and a 1080 px
                // screen give 500 + 40 + 150 = 690 and a right margin of 390.
                int paddingWidth = (int) (location[0] + v.getWidth() / 2 + ScreenUtil.dp2px(this, 100) / 2.0f);
                int paddingHeight = location[1];
                int marginTop = (int) ScreenUtil.dp2px(this, 20);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDlnaContainer.getLayoutParams();
                int screenW = ScreenUtil.getScreenWidth(this);
                params.rightMargin = screenW - paddingWidth;
                llDlnaContainer.setLayoutParams(params);
                llDlnaContainer.setVisibility(View.VISIBLE);
            } else {
                llDlnaContainer.setVisibility(View.GONE);
            }
            return llDlnaContainer;
        } else {
            dlna(true);
        }
        return null;
    }

    /**
     * true opens the DLNA device list for the current play URL, and gives up with a toast when
     * that URL is empty. false sends the program to the bound set-top box.
     */
    private void dlna(boolean isTv) {
        if (isTv) {//dlna
            String url = "";
            if (null != mUIVideoView) {
                url = mUIVideoView.GetCurrentPlayUrl();
                LogUtil.d("VideoShowActivity", "dlna url:" + url);
            }
            if (StringTool.isEmpty(url)) {
                ToastUtil.showToast("视频地址为空!");
                return;
            }
            try {
                mDlnaDialog = com.lanvezo.dlna.DlnaDeviceListDialog.getInstance(this);
                mDlnaDialog.setmUrl(url);
                mDlnaDialog.setDlnaCallback(this);
                mDlnaDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The box button stays disabled until a binder callback or an exception re-enables
                // it. isStartBoxService makes onDestroy wind the session down through
                // clearBoxService.
                btnDlnaSTB.setEnabled(false);
                isStartBoxService = true;
                StbBinder stbBinder = StbBinder.getStbBinder(this);
                StbBinderData binderData = new StbBinderData();
                // Without box info or loaded detail, the field reads below throw and the outer
                // catch re-enables the button. A non-numeric port becomes 0.
                BindBoxModel tvBoxInfo = UserInfo.getTvBoxInfo();
                binderData.setUuID(UserInfo.getUserId());
                if (StringTool.isEmpty(UserInfo.getName())) {
                    binderData.setNickName(UserInfo.getPhone());
                } else {
                    binderData.setNickName(UserInfo.getName());
                }
                binderData.setBoxUrl(tvBoxInfo.mob_domain);
                binderData.setXmppUrl(tvBoxInfo.xmpp_domain);
                int port = 0;
                try {
                    port = Integer.parseInt(tvBoxInfo.mob_port);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                binderData.setPortID(port);
                stbBinder.setBinderData(binderData);
                // The episode count defaults to 1 when there is no episode or its number does not
                // parse. The position is sent in whole seconds, so 125400 ms becomes 125.
                int episodeSum = 1;
                if (null != episodes) {
                    try {
                        episodeSum = Integer.parseInt(episodes.getNum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                ProgramInfo programInfo = new ProgramInfo(vodDetail.getItemcode(), "0", title, mUIVideoView.getCurrentPosition() / 1000, episodeSum);
                stbBinder.setFlimData(programInfo);
                stbBinder.setCallBack(new StbBinderCallBack() {

                    @Override
                    public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo person) {
                        LogUtil.d("VideoShowActivity", "2=======binderSuccessCallBack");
                        llDlnaContainer.setVisibility(View.GONE);
                        btnDlnaSTB.setEnabled(true);
                    }

                    @Override
                    public void binderSuccessCallBack() {
                        llDlnaContainer.setVisibility(View.GONE);
                        LogUtil.d("VideoShowActivity", "1=======binderSuccessCallBack");
                        ToastUtil.showToast("投屏成功");
                        btnDlnaSTB.setEnabled(true);
                    }

                    @Override
                    public void binderFailCallBack(int nType, String reason) {
                        // Every outcome hides the cast container and re-enables the button. Code
                        // -100 also asks the server to unbind.
                        llDlnaContainer.setVisibility(View.GONE);
                        LogUtil.d("VideoShowActivity", "=======binderFailCallBack：" + nType);
                        if (nType == -100) {//没有绑定接收端，无法投
                            StbToast.showToast(VideoShowVerticalActivity.this, "请在个人中心绑定机顶盒");
                            // 解除手机与接收端的绑定关系。
                            requestUnBindBox();
                        } else if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showToast(reason);
                        } else {
                            ToastUtil.showToast("投屏失败,请稍后重试!");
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

    /**
     * On server code 0 the locally stored box info is cleared; request failures are ignored.
     */
    private void requestUnBindBox() {
        UrlPlay.requestUnBindBox(new CommonSubsciber<CommonModel>() {
            @Override
            public void onResponse(CommonModel commonModel) {
                if (commonModel.code == 0) {
                    UserInfo.clearTvBoxInfo();
                }
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
            }
        });
    }

    /**
     * Sends the binder an init with only the user id set, using a different code from the one dlna
     * uses. It does so only when dlna started a box session; errors are printed and ignored.
     */
    private void clearBoxService(Context context) {
        try {
            if (isStartBoxService) {
                StbBinder stbBinder = StbBinder.getStbBinder(context);
                StbBinderData binderData = new StbBinderData();
                binderData.setUuID(UserInfo.getUserId());
                stbBinder.setBinderData(binderData);
                stbBinder.init(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the DLNA dialog after a cast succeeds; it hides the choice container as the box
     * path does.
     */
    @Override
    public void onDlnaSuccess() {
        ToastUtil.showToast(this, "投屏成功");
        llDlnaContainer.setVisibility(View.GONE);
    }

    /**
     * 点击免流Tip
     */
    private void setMianLiuTip() {
        // Makes two ranges of the order-tip string clickable in red without underline: characters
        // 8 to 10, and 18 to the end. Both open the flow store and set isActiveFreeFlow, so
        // onResume reloads once free-flow info exists. The offsets are fixed and must move with
        // any change to the string. An index past its length throws, and the catch then leaves the
        // tip text as it was.
        try {
            int startIndex = 8;
            int endIndex = 10;
            String result = getResources().getString(R.string.tip_order_free_flow_play);
            final SpannableString ss = new SpannableString(result);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    PluginPlayRouter.invokeFlowStore(VideoShowVerticalActivity.this);
                    isActiveFreeFlow = true;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    PluginPlayRouter.invokeFlowStore(VideoShowVerticalActivity.this);
                    isActiveFreeFlow = true;
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, 18,
                    ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod delivers taps to the spans, and the transparent highlight hides
            // the press color.
            tvDetailTip.setHighlightColor(getResources().getColor(R.color.transparent));
            tvDetailTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvDetailTip.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享弹出框
     */
    private void shareListView() {
        // The dialog is built once and reused. Choosing a target calls share when launch
        // parameters exist.
        if (shareDialog == null) {
            shareDialog = new SharePlayDialog(this).setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
                @Override
                public void onClick(int shareType) {
                    if (mVideoActivityParams != null) {
                        share(shareType);
                    } else if (mVideoActivityParams != null && !TextUtils.isEmpty(mVideoActivityParams.getMatchId())) {
                        String daoImg = mVideoActivityParams.getImage();
                        if (daoImg == null || daoImg.equals("")) {
                            daoImg = "https://media.example/pictures/share/default.png";
                        }
                        String url = new StringBuffer(SharePlayDialog.LIVE_SHARE_URL).
                                append("&match_id=" + Uri.encode(mVideoActivityParams.getMatchId())).
                                append("&img=" + Uri.encode(daoImg)).
                                append("&pid=" + Uri.encode(mTid)).
                                append("&title=" + Uri.encode(mVideoActivityParams.getName())).
                                append("&orientation=1").toString();

                        ShareBean bean = new ShareBean();
                        bean.shareType = shareType;
                        bean.type = 1;
                        bean.title = mVideoActivityParams.getName() + "-蒲公英TV";
                        bean.title2 = "蒲公英TV为您带来精彩视频，邀您去看" + mVideoActivityParams.getName();
                        bean.img_url = daoImg;
                        bean.target_url = url;
                        bean.back_name = "返回播放页面";
                        String json = ModelUtil.getjson(bean);
                        ShareUtil.share(VideoShowVerticalActivity.this, json);
                    }
                }
            });
        }
    }

    /**
     * 分享
     */
    public void share(int type) {
        // Builds a share request from the current title and the detail's info text. The image is
        // the launch image or a default picture. The link is the share base URL plus the video id
        // and portrait orientation. vodDetail must already be loaded, because its info is read
        // directly.
        ShareBean bean = new ShareBean();
        bean.shareType = type;
        bean.type = 1;
        bean.title = title;
        bean.title2 = vodDetail.getInfo();
        bean.img_url = TextUtils.isEmpty(mVideoActivityParams.getImage()) ? "https://media.example/pictures/share/default.png" : mVideoActivityParams.getImage();
        bean.target_url = UrlShare.getVideo_share_base_url() + "&vid=" + mVid + "&orientation=1";
        bean.back_name = "返回播放页面";
        String json = ModelUtil.getjson(bean);
        LogUtil.d("VODFragment", "share json:" + json);
        ShareUtil.share(VideoShowVerticalActivity.this, json);
    }

    /**
     * 设置剧集列表
     */
    public void setEpisodesList(List<EpisodesBean> list) {
        // A null list removes the episode panel. Otherwise a six-column grid adapter is created
        // and kept in mAllEpisodesAdapter, which setPlayVod refreshes when the playing item
        // changes. In VOD a tap refreshes the list and hides the panel.
        if (list == null) {
            mUIVideoView.getUIControllerView().addEpisodeListView(null, null);
            return;
        }
        RecyclerView mRecyclerView = new RecyclerView(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        mAllEpisodesAdapter = new VODEpisodesAdapter(this);
        mRecyclerView.setAdapter(mAllEpisodesAdapter);
        //剧集项点击时隐藏剧集列表
        mAllEpisodesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mPlayFlag == PLAY_FLAG_VOD) {
                    mAllEpisodesAdapter.notifyDataSetChanged();
                    mUIVideoView.getUIControllerView().setEpisodeListViewVisibility(View.GONE);
                }
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mUIVideoView.getUIControllerView().addEpisodeListView(mRecyclerView, lp);
        mAllEpisodesAdapter.setData(list);//设置数据源内容
        mAllEpisodesAdapter.notifyDataSetChanged();
    }

    /**
     * state 0 means mobile data and 1 means Wi-Fi. With no player, a stopped player or buffered
     * VOD, only Wi-Fi does anything. It reloads missing content: VOD without an episode, live
     * always, replay without a time. Or it dismisses an open only-Wi-Fi dialog after restarting a
     * stopped or finished video. With an active player, mobile data shows the only-Wi-Fi dialog,
     * pauses behind the continue tip, or resumes with an optional toast. Wi-Fi leaves free-flow
     * mode. The tip is hidden after any case that does not return.
     */
    private void switchNetWork(int state, boolean isNeedPrompt) {

        if (null == mUIVideoView || mUIVideoView.IsStop() || mPlayFlag == PLAY_FLAG_BUFFER_VOD) {
            if (state == 1) {
                if (mPlayFlag == PLAY_FLAG_VOD && (TextUtils.isEmpty(mFdn) || episodes == null)) {
                    getContent();
                } else if (mPlayFlag == PLAY_FLAG_TV_LIVE) {
                    getContent();
                } else if (mPlayFlag == PLAY_FLAG_TV_REPLAY && (TextUtils.isEmpty(mDay) || TextUtils.isEmpty(mTime))) {
                    getContent();
                } else if ((null != mCustomDialog && mCustomDialog.isShowing())) {
                    if (mUIVideoView != null && (mUIVideoView.IsComplete() || mUIVideoView.IsStop())) {
                        if (mPlayFlag == PLAY_FLAG_VOD) {
                            mFdn = "";
                            setPlayVod(title, start, episodes, isShowAd);
                        } else if (mPlayFlag == PLAY_FLAG_TV_LIVE || mPlayFlag == PLAY_FLAG_TV_REPLAY) {
                            String playDay = mDay;
                            String playTime = mTime;
                            mDay = "";
                            mTime = "";
                            setPlayLive("", playDay, playTime);
                        }
                    }
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                }
            }
            return;
        }

        VideoViewUIVertical mUIControllerView = mUIVideoView.getUIControllerView();

        switch (state) {
            // 切换到移动网络
            case 0:
                // Reads the only-Wi-Fi flag from UserInfo. Any open dialog is replaced, and OK
                // finishes the activity.
                if (UserInfo.getOnlyWifiPlayEnable() == true) {//只播放Wifi的判断
                    mUIVideoView.onPause();//先暂停
                    if (null != mCustomDialog && mCustomDialog.isShowing()) {
                        mCustomDialog.dismiss();
                    }
                    mCustomDialog = new CustomDialog(this);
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

                if (!mUIControllerView.isAllowMoblieNetPlay()) {// 移动网络不允许播放
                    if (mUIVideoView.IsPlaying()) {
                        mUIVideoView.onPause();
                    }

                    if (!mUIVideoView.IsStop()) {
                        tipLayout.setVisibility(View.VISIBLE);
                        btnVip.setVisibility(View.GONE);
                        btnMobilePlay.setVisibility(View.VISIBLE);
                        tvTipText.setText(getResources().getString(R.string.tip_wifi_play));
                        tvTipText.setVisibility(View.VISIBLE);
                        LogUtil.d("MianLiu", "==============switchNetWork");
                        tvDetailTip.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    // 当前视频是否允许移动网络播放
                    if (mUIControllerView.isAllowMoblieNetPlay()) {
                        if (mUIVideoView.IsPaused()) {
                            mUIVideoView.onResume();//开启播放
                        }
                        if (isNeedPrompt) {
                            ToastUtil.showToast("您正在使用移动网络播放");
                        }
                    }
                }
                break;
            // 切换到WIFI
            case 1:
                if ((null != mUIVideoView) && mUIVideoView.IsPaused()) {
                    LogUtil.e("onReceive", String.valueOf(mUIVideoView.IsPaused()));
                    // A paused free-flow stream switches back to a normal URL and only redraws the
                    // play UI rather than resuming. A paused normal stream resumes. The free-flow
                    // flag is reset to 0 in both cases.
                    if (mUIControllerView != null && mUIControllerView.getFreeFlowType() != 0) {
                        mUIVideoView.SetEnableUnicomPlayUrl(false);
                        if (!mUIVideoView.IsStop() && !mUIVideoView.IsComplete() && mUIControllerView != null) {
                            mUIControllerView.setPlayUI();
                        }
                    } else {
                        if (mUIVideoView.IsPaused()) {
                            mUIVideoView.onResume();//开启播放
                        }
                    }
                    if (mUIControllerView != null) {
                        mUIControllerView.setFreeFlowFlag(0);
                    }
                    if (isNeedPrompt) {
                        ToastUtil.showToast("正在使用Wifi网络播放");
                    }
                } else if (mUIVideoView != null && mUIVideoView.IsPlaying() && mUIControllerView != null && mUIControllerView.getFreeFlowType() != 0) {
                    mUIVideoView.SetEnableUnicomPlayUrl(false);
                    mUIControllerView.setFreeFlowFlag(0);
                    if (isNeedPrompt) {
                        ToastUtil.showToast("正在使用Wifi网络播放");
                    }
                }
                break;
            default:
                break;
        }

        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skin changes need nothing beyond the base class.
     */
    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        super.updateSkin(observable, o);
    }

    /**
     * 视频事件类型定义：
     * VS(videoStart)视频开始播放
     * VP(videoPause)视频暂停播放
     * VR(videoResume)视频恢复播放
     * VE(videoEnd)视频结束播放
     * ERROR_PLAY(VideoPlayFail)视频无法播放
     *
     * @param enventType
     */
    private void BStatistics(String enventType) {
        // Live and replay report the channel id with no episode code and type live. Everything
        // else reports the video id, the current fdn code and type vod. VS stores the start time
        // that VE subtracts to get time spent. ERROR_PLAY adds the current play URL. Exceptions
        // from the tool are printed and ignored.
        boolean isLive = (mPlayFlag == PLAY_FLAG_TV_REPLAY || mPlayFlag == PLAY_FLAG_TV_LIVE);
        String tid = isLive ? mTid : mVid;
        String vid = isLive ? "" : mFdn;// 直播无该参数
        String playType = isLive ? "live" : "vod";// vod  live

        StatisticsModel model = new StatisticsModel();
        model.vidOrTid = tid;
        model.fdnCode = vid;
        model.type = playType;
        try {

            if ("VS".equals(enventType)) {
                Gson gson = new Gson();
                String json = gson.toJson(model);
                StatisticsTool.onPlayerVS(getApplicationContext(), json);
                mStartPlayTime = System.currentTimeMillis();
            } else if ("VE".equals(enventType)) {
                long spend = System.currentTimeMillis() - mStartPlayTime;
                model.spend = spend;
                Gson gson = new Gson();
                String json = gson.toJson(model);
                StatisticsTool.onPlayerVE(getApplicationContext(), json);
            } else if ("ERROR_PLAY".equals(enventType)) {
                String playUrl = mUIVideoView.GetCurrentPlayUrl();
                model.playUrl = playUrl;
                Gson gson = new Gson();
                String json = gson.toJson(model);
                StatisticsTool.onPlayerErroPlay(getApplicationContext(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by each VS event and read by VE to work out the time spent, in milliseconds.
     */
    private long mStartPlayTime = 0;
    /**
     * Passed to PayUtil.payAli so the payment result comes back to this activity as a message.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    /**
     * Holds the activity through a weak reference and drops a message once the activity is gone.
     * Only what 9990 is handled, with obj as the raw payment result string. Status 9000 shows
     * success and opens the purchase dialog. 8000, 6001 and 6002 each get their own toast, and any
     * other status gets a failure toast.
     */
    private class WeakHandler extends Handler {
        private final WeakReference<VideoShowVerticalActivity> weakReference;

        public WeakHandler(VideoShowVerticalActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoShowVerticalActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 9990) {
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                LogUtil.e("VideoShowActivity", "resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast("支付成功");
                    payRsult(true);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.showToast("支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtil.showToast("网络连接出错");
                } else {
                    ToastUtil.showToast("支付失败");
                }
            }
        }
    }

    /**
     * Lets other components reach the PPV hint area. setVipTip stays quiet in live-chat mode while
     * that area is visible.
     */
    public FrameLayout getPpvHintLayout() {
        return ppvHintLayout;
    }

    /**
     * The receiver is created and registered once per activity and unregistered in onDestroy.
     * PayUtil.registerWXApi runs on every call.
     */
    public void registerPaytReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PayResultBroadcastAction");
            this.registerReceiver(payResultReceiver, intentFilter);
        }
        PayUtil.registerWXApi(this);
    }

    /**
     * Copies the server's prepay data field by field into a WXOrder, serializes it with the shared
     * Gson and starts payment. The result arrives later through PayResultReceiver.
     */
    public void parseWXOrder(WXPayOrderModel.DataBean info) {
        bestv.commonlibs.util.LogUtil.e("jun", "parseWXOrder -- > start1");
        WXOrder order = new WXOrder();
        order.setAppid(info.appid);
        order.setPartnerid(info.partnerid);
        order.setPrepayid(info.prepayid);
        order.setNoncestr(info.noncestr);
        order.setTimestamp(info.timestamp);
        order.setPkg(info.pkg);
        order.setSign(info.sign);
        PayUtil.payWX(this, ApiManager.gson.toJson(order));
        LogUtil.e("jun", "parseWXOrder -- > start2");
    }

    /**
     * Copies the order data, including the key fields sent by the server, into an AliOrder. It
     * starts payment with mHandler, whose handleMessage receives the result.
     */
    public void parseAliOrder(AliPayOrderModel.DataBean dataBean) {
        AliOrder info = new AliOrder();
        info.setOutTradeNo(dataBean.out_trade_no);
        info.setPayType(dataBean.payType);
        info.setTotalFee(dataBean.total_fee);
        info.setSubject(dataBean.subject);
        info.setBody(dataBean.body);
        info.setPartner(dataBean.partner);
        info.setSeller(dataBean.seller);
        info.setPrivatePem(dataBean.private_pem);
        info.setPublicPem(dataBean.public_pem);
        info.setReturnUrl(dataBean.return_url);
        info.setNotifyUrl(dataBean.notify_url);
        PayUtil.payAli(this, mHandler, ApiManager.gson.toJson(info));
    }

    /**
     * 1 creates an Alipay order and 2 a WeChat order; other types do nothing.
     */
    private void requstOrder(String url, TreeMap<String, String> map, int payType) {
        if (payType == 1) {
            requestAlipayCreateOrder(url, map);
        } else if (payType == 2) {
            requestWXCreateOrder(url, map);
        }
    }

    /**
     * Shows the loading dialog and posts the map as a raw body to the given URL on the IO
     * scheduler. The answer is handled on the main thread. A response with data clears
     * isOpenLoginActivity and starts payment. Error code 20000 opens login, and anything else
     * shows a retry toast. The loading dialog is dismissed on every outcome.
     */
    public void requestAlipayCreateOrder(String url, TreeMap<String, String> map) {
        LoadingDialog.show(this, false);
        RequestBody body = ApiManager.getRawRequesrBody(map);
        ApiManager.retrofit_temp03.create(ApiPay.class).createAliOrder(url, body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<AliPayOrderModel>() {
            @Override
            public void onResponse(AliPayOrderModel aliPayOrderModel) {
                LoadingDialog.dismiss();
                if (aliPayOrderModel != null && aliPayOrderModel.data != null) {
                    isOpenLoginActivity = false;
                    parseAliOrder(aliPayOrderModel.data);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
                LogUtil.d("CreatOrder", "订单信息:" + aliPayOrderModel);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                LoadingDialog.dismiss();
                LogUtil.d("CreatOrder", "获取订单详情失败！");
                if (commonModel != null && commonModel.code == 20000) {
                    PluginPlayRouter.getInstance().showLoginActivity(VideoShowVerticalActivity.this);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
            }
        });
    }

    /**
     * Same flow as requestAlipayCreateOrder, but it calls createWXOrder and hands the data to
     * parseWXOrder.
     */
    public void requestWXCreateOrder(String url, TreeMap<String, String> map) {
        LoadingDialog.show(this, false);
        RequestBody body = ApiManager.getRawRequesrBody(map);
        ApiManager.retrofit_temp03.create(ApiPay.class).createWXOrder(url, body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<WXPayOrderModel>() {
            @Override
            public void onResponse(WXPayOrderModel wxPayOrderModel) {
                LoadingDialog.dismiss();
                if (wxPayOrderModel != null && wxPayOrderModel.data != null) {
                    isOpenLoginActivity = false;
                    parseWXOrder(wxPayOrderModel.data);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
                LogUtil.d("CreatOrder", "订单信息:" + wxPayOrderModel);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                LoadingDialog.dismiss();
                LogUtil.d("CreatOrder", "获取订单详情失败！");
                if (commonModel != null && commonModel.code == 20000) {
                    PluginPlayRouter.getInstance().showLoginActivity(VideoShowVerticalActivity.this);
                } else {
                    ToastUtil.showToast("创建订单失败,请稍后重试!");
                }
            }
        });
    }

    /**
     * Reads pay_result_code and pay_type from the broadcast extras. It returns when they cannot be
     * read, or when the type is 0, which is also what a missing pay_type reads as. Only type 2 is
     * acted on. 0 is success and opens the purchase dialog; -1 and -2 get their own toasts;
     * anything else gets a failure toast.
     */
    protected class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int payResultCode;
            int payType;
            try {
                payResultCode = intent.getExtras().getInt("pay_result_code");
                payType = intent.getExtras().getInt("pay_type");
            } catch (Exception e) {
                LogUtil.e("VideoShowActivity", "PayResultReceiver#onReceive catch exception:" + e.getMessage());
                return;
            }
            if (payType == 0) {
                LogUtil.e("VideoShowActivity", "PayResultReceiver#onReceive pay_type == 0, 错误的支付方式");
                return;
            }

            // 微信支付结果
            if (payType == 2) {
                switch (payResultCode) {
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
     * 支付结果
     */
    private void payRsult(boolean result) {
        // Shows a purchase dialog whose text depends on the mode. After a success, OK in VOD
        // replays the stored item with mFdn cleared so the guard lets it through. In live chat, OK
        // asks the fragment to refresh.
        String state = result ? "购买成功" : "购买失败";
        String s = "恭喜您!已成功购买";
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(state);
        if (mPlayFlag == PLAY_FLAG_VOD) {
            s = "恭喜您！已成功订购本影片";
        } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT) {
            s = "恭喜您！已成功购买本场赛事观看权限";
        }
        dialog.setContent(s);
        dialog.setNegativeButton("查看购买历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result) {
                    if (mPlayFlag == PLAY_FLAG_VOD) {
                        mFdn = "";
                        setPlayVod(title, start, episodes, isShowAd);
                    } else if (mPlayFlag == PLAY_FLAG_LIVE_CHAT && null != mLiveChatFragment) {
                        mLiveChatFragment.refreshAfterBuyTicket();
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * 添加收藏
     */
    private void addBookmark(final View btnBestvFav, String vid) {
        // Posts the current time in seconds to the bookmark URL for vid, with the login token. On
        // any server answer the program is added to the host's favorites, and the button shows the
        // pressed icon when the host returns 1. The error path re-enables the button that onFav
        // disabled.
        String url = "multi-screen-interaction/bookmark/" + vid + "?token=" + TokenInfo.getToken();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        RequestBody body = ApiManager.getJsonRequesrBody(map);
        ApiManager.retrofit_temp01.create(ApiUser.class).addBookMark(url, body)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<CommonModel>() {
            @Override
            public void onResponse(CommonModel o) {
                try {
                    RecordFav mRecordFav = new RecordFav();
                    mRecordFav.vid = mVid;
                    mRecordFav.name = title;
                    mRecordFav.image = mVideoActivityParams.getImage();
                    mRecordFav.screen_direction = "1";
                    int resultCode = PluginPlayRouter.getInstance().getonHostAddFav(mRecordFav);
                    if (resultCode == 1) {
                        ((ImageView) btnBestvFav).setImageResource(R.mipmap.collect_pressed);//显示按下的效果
                    } else {
                        ToastUtil.showToast("收藏失败");
                    }
                    btnBestvFav.setEnabled(true);
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                btnBestvFav.setEnabled(true);
            }
        });
    }

    /**
     * 删除收藏
     */
    private void deleteBookmark(final View btnBestvFav, final String vid) {
        // Deletes the bookmark on the server, then removes it from the host's favorites. A host
        // result of 0 restores the normal icon. Any other result, or a failed request, shows a
        // toast. The button is re-enabled on both paths.
        String url = "multi-screen-interaction/bookmark/" + vid + "?token=" + TokenInfo.getToken();
        ApiManager.retrofit_temp01.create(ApiUser.class).canclBookMark(url)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<CommonModel>() {
            @Override
            public void onResponse(CommonModel canclBookmarkModel) {
                int resultCode = PluginPlayRouter.getInstance().getonHostCancleFav(mVid);
                if (resultCode == 0) {
                    ((ImageView) btnBestvFav).setImageResource(R.mipmap.pluginplay_collect_normal);//显示弹起的效果
                } else {
                    ToastUtil.showToast("取消收藏失败");
                }
                btnBestvFav.setEnabled(true);
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                ToastUtil.showToast("取消收藏失败");
                btnBestvFav.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the user's bookmark list, hands it to the router, then sets the favorite icon from
     * the router's state for this id. Errors are only logged and leave the icon as it was.
     */
    private void getBookmarkList(final String mVid) {
        String url = "multi-screen-interaction/bookmark?token=" + TokenInfo.getToken();
        ApiManager.retrofit_buffer.create(ApiUser.class).getBookMarkList(url).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BookMark>() {
            @Override
            public void onCompleted() {
                LogUtil.e("getBookmarkList", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("getBookmarkList", "onError");
            }

            @Override
            public void onNext(BookMark result) {
                if (mUIVideoView.getUIControllerView() == null) {
                    return;
                }
                PluginPlayRouter.getInstance().addHostBookmarkList(result);
                LogUtil.e("getBookmarkList", "!~~~~~~~~~~!");
                if (PluginPlayRouter.getInstance().getFavedState(mVid)) {
                    mUIVideoView.getUIControllerView().setBtnBestvFavImage(R.mipmap.collect_pressed);
                    LogUtil.e("getBookmarkList", "!!~~~~~~~~~~!!");
                } else {
                    mUIVideoView.getUIControllerView().setBtnBestvFavImage(R.mipmap.pluginplay_collect_normal);
                    LogUtil.e("getBookmarkList", "!!!~~~~~~~~~~!!!");
                }
                LogUtil.e("getBookmarkList", "!!!!~~~~~~~~~~!!!!");

            }
        });
    }

    /**
     * Sends a sensor event with the source page, the given recommendation name and this page's
     * name as playType. It adds name, tag, type and charge fields when sensor data exists. JSON
     * and reporting errors are swallowed.
     */
    private void statistics(String videoRecommendName, String actionName, PlayPageSensorObj play) {
        try {
            JSONObject jsonObject = new JSONObject();
            //source	String	从哪个页面跳转至此页
            jsonObject.put("source", StatisticsInfo.getSourcePageName());
            //videoRecommendName	String	视频推荐名称。
            jsonObject.put("videoRecommendName", videoRecommendName);
            //playType	String	视频播放方式：bcplay_page；shpplay_page。
            jsonObject.put("playType", getPageName());
            if (play != null) {
                jsonObject.put("videoName", play.videoName);
                jsonObject.put("videoTag", play.videoTag);
                jsonObject.put("videoType", play.videoType);
                jsonObject.put("isCharge", play.isCharge);
                jsonObject.put("chargeType", play.chargeType);
            }
            StatisticsUtil.onSensorEvent(actionName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Reported as playType in statistics.
     */
    @Override
    public String getPageName() {
        return "shpplay_page";
    }


}
