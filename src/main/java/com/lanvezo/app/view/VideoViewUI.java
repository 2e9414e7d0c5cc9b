/*
 * Draws a player control overlay above a separately supplied VideoViewShell and turns taps, double
 * taps and drags into play or pause, bar show and hide, seeking, volume and brightness changes.
 * Input runs through onClick, onTouch and the gesture listener into play(), zoomFull/zoomHalf and
 * onSliding, which act on the shell; the shell reports back through mVideoViewListener, whose
 * callbacks set the prepared, buffering, pause, error and completion states. Those paths share
 * mVideoStatus, mVideoType, isVideoShowFull, isLockScreen and isAllowMobileNetPlay, and one
 * handler drives a progress poll, delayed bar hiding and single-tap resolution. Callers set the
 * shell with setVideoViewShell, the kind of stream with setPlayFlag, then call initVideoViewUI
 * before playback. On a mobile network without a free-flow URL, playback other than the buffered
 * type is held paused until mobile play is allowed.
 */
package com.lanvezo.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvezo.app.interior.R;
import com.lanvezo.app.util.NetWorkUtil;
import com.lanvezo.app.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every control button and as the touch listener on itself, so a
 * single onClick and a single onTouch dispatch on view id and motion action.
 */
public class VideoViewUI extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    //视频禁止播放错误码
    public static final int ERROR_VIDEO_NEED_LOGIN = 20013;
    public static final int ERROR_VIDEO_20030 = 20030;
    public static final int ERROR_VIDEO_20082 = 20082;
    public static final int ERROR_VIDEO_20084 = 20084;
    public static final int ERROR_VIDEO_NEED_VIP = 40004;
    /**
     * Drag directions stored in orientationSliding. A drag picks one on its first real move and
     * keeps it until the finger lifts. NO_SLIDING means none is chosen yet, and every other value
     * is positive, which the reset in onTouch relies on.
     */
    private static final int LANDSCAPE_SLIDING = 0x0001;
    private static final int PORTRAIT_SLIDING_RIGHT = 0x0002;
    private static final int PORTRAIT_SLIDING_LEFT = 0x0003;
    private static final int NO_SLIDING = 0x0000;
    /**
     * Message codes for VideoPlayerHandler. SET_ERROR has the same value, 3, as
     * PORTRAIT_SLIDING_LEFT, but msg.what is only ever compared with handler codes and
     * orientationSliding only with direction codes.
     */
    private static final int SET_ERROR = 0x0003;
    private static final int SHOW_PROGRESS = 0x0001;
    private static final int SHOW_BAR = 0x0002;
    private static final int HIDE_BAR = 0x0004;
    private static final int SINGLE_UP = 0x0005;

    private ImageView btnBack;
    private ImageView btnPlayStatus;
    private TextView tvVideoTitle;
    private RelativeLayout errorTipLayout;
    //播放异常提示语的UI
    private TextView tvErrorTip;
    //返回按钮
    private ImageView btnErrorBack;
    //顶部栏的布局
    private RelativeLayout topBarLayout;
    //底部栏的布局
    private LinearLayout bottomBarlayout;
    //播放按钮
    private ImageView btnPlay;
    private ImageView btnEpisodeList;

    /**
     * Called when the Dlna button is tapped. The View it returns is kept in mDlnaMenu.
     */
    private DlnaClickCallback mDlnaClickCallback;
    //当前时间
    private TextView tvVideoCurrentTime;
    //全部的时间
    private TextView tvVideoAllTime;
    //切换全屏与半屏
    private ImageView btnVideoShowType;
    private SeekBar videoPlaySeek;
    private RelativeLayout controlVideoLayout;
    //滑动控制时显示的文字
    private TextView controlTextTitle;
    //滑动控制时显示的图片
    private ImageView controlImageTitle;
    //滑动控制时显示的文字
    private TextView controlShowText;
    //滑动的控制条
    private PlaySetSeekBar settingSeekBar;
    //清晰度按钮
    private TextView btnVideoRates;
    private ImageView btnDlnaPlay;
    //锁屏按钮
    private ImageView btnLockScreen;
    //上一集
    private ImageView btnPlayPrevious;

    //下一频道
    private ImageView btnPlayNext;
    //更多 按钮
    private ImageView btnMoreMenu;
    //选集列表布局
    private FrameLayout episodeListContainer;
    //下载按钮
    private ImageView btnDownload;
    //分享按钮
    private ImageView btnShare;
    //清晰度列表
    private RelativeLayout videoRatesLayout;
    //更多菜单列表
    private LinearLayout moreMenuLayout;
    private ListView videoRatesListView;
    private RelativeLayout videoShareLayout;
    //四三，五五的展示
    private LinearLayout scaleVideoLayout;
    /**
     * Badge that appears only on a mobile network when getFreeFlowType reports free flow.
     * setFreeFlowFlag and setScreenFull move it between the right edge and the left side of the
     * menu layout.
     */
    private ImageView ivFreeFlowFlag;
    //四三，五五的按钮选择
    private TextView btnScale_43, btnScale_169, btnVideoScale;
    /**
     * Values returned by getFreeFlowType and stored by setFreeFlowFlag. Every mobile-network check
     * treats any value other than FREE_FLOW_NO as free flow.
     */
    public static final int FREE_FLOW_NO = 0;
    //四川联通反向代理类型免流
    public static final int FREE_FLOW_SC_UNICOM = 1;
    //由于bim结果或其他原因的免流类型
    public static final int FREE_FLOW_OTHER = 2;
    private Context mContext;
    /**
     * View returned by the Dlna callback. A non-null value stops the auto-hide timer when it
     * appears, and hideAnim or a switch to half screen hides it.
     */
    private View mDlnaMenu;
    //滑动操作的方向
    private int orientationSliding = NO_SLIDING;
    /**
     * Values of mVideoStatus. PAUSE is written only in play(), on the user's own pause, so
     * onPaused can tell a user pause from one the player raised itself and resume only the latter.
     */
    private static final int VIDEO_STATUS_IDLE = 0;
    private static final int VIDEO_STATUS_PLAYING = 1;
    private static final int VIDEO_STATUS_PAUSE = 2;
    private static final int VIDEO_STATUS_LOADING = 3;
    private static final int VIDEO_STATUS_PREPARED = 4;
    private static final int VIDEO_STATUS_ERROR = 5;
    //当前的播放状态
    private int mVideoStatus = VIDEO_STATUS_IDLE;
    //手势检测
    private GestureDetector mGestureDetector;
    //顶部、底部控制栏的高度
    private int mControllerBarHeight = 0;
    //音量管理器
    private AudioManager mAudioManager;
    //滑动回调次数
    private int callBackAmount = 0;
    /**
     * Target progress in milliseconds from the last horizontal drag step. onSlidingEnd clamps it
     * to zero, and the seek there reads the seek bar rather than this field.
     */
    private int seekTo = 0;
    //当前手势是在控制进度条
    private boolean isUserControlSeek = false;
    //mVideoViewHandler 处理消息的对象
    private VideoPlayerHandler mHandler = new VideoPlayerHandler(this);
    //设备屏幕高度
    private int mScreenH = 0;
    //设备分辨率宽度
    private int mScreenW = 0;
    //视频宽高
    private int mVideoWidth;
    /**
     * Last positive video size passed to setPreparedUI. A size of zero or less leaves the previous
     * values in place.
     */
    private int mVideoHeight;
    //视频宽高比例
    private float mAspectRatio = 0f;
    //最大音量
    private int maxVolume = 0;
    //锁屏标志
    private boolean isLockScreen = false;
    /**
     * Window attributes of the host Activity, edited by the left-side brightness drag. When init
     * could not read them this stays null, and the brightness step then fails inside its try block
     * before it writes any setting.
     */
    private WindowManager.LayoutParams mBrightAttributes;
    /**
     * Set only by setPlayFlag(VIDEO_TYPE_LIVE_CHAT). initVideoViewUI reads it to choose LIVE_CHAT
     * over TV_LIVE for live streams, and setView reads it to keep download hidden for on-demand
     * chat playback.
     */
    private boolean isLiveChat = false;
    //视频播放类型
    private int mVideoType = VIDEO_TYPE_VOD;
    //视频播放模式 全屏或者半屏
    private boolean isVideoShowFull = false;
    /**
     * Time of the last click that was accepted. onClick drops any click that arrives within 500 ms
     * of it. The back buttons and the episode button are handled before that check.
     */
    private long mLastClickTime = 0;

    /**
     * Values of mVideoType. LIVE_CHAT and TV_LIVE hide the seek bar and the time labels. TV_REPLAY
     * and VOD poll progress. BUFFER_VOD also forces full screen and hides most secondary buttons.
     */
    public static final int VIDEO_TYPE_VOD = 0;
    public static final int VIDEO_TYPE_TV_LIVE = 1;
    public static final int VIDEO_TYPE_TV_REPLAY = 2;
    public static final int VIDEO_TYPE_BUFFER_VOD = 3;
    public static final int VIDEO_TYPE_LIVE_CHAT = 4;
    /**
     * The player these controls act on. setVideoViewShell sets it; release and
     * onDetachedFromWindow clear it, so most paths check it for null before use.
     */
    private VideoViewShell mVideoViewShell;
    //默认可设置可点击
    private boolean isHalfScreenEnable = true;
    /**
     * Duration in milliseconds from the last prepare. onCompletion shows it as the current time
     * when it is longer than one second.
     */
    private long mDuration = 0;

    /**
     * Time of a first tap-up that is still waiting for a second one; zero means no tap is pending.
     * In onTouch, two ups closer than MAX_INTERVAL form a double tap, and a lone up is resolved as
     * SINGLE_UP after the same delay.
     */
    private long mInterval = 0;
    /**
     * The double-tap window and single-tap delay, in milliseconds.
     */
    private long MAX_INTERVAL = 300;
    //视频默认高度
    private int mVideoViewHalfHeight = 0;

    /**
     * 自己做的回调接口
     */

    private OnFastSwitchPlayListener mOnFastSwitchPlayListener;

    private OnDownloadActionListner mOnDownloadActionListner;
    private OnVideoViewUIListener mOnVideoViewUIListener;
    //当前选中的分辨率索引值
    private int mCurrentRatesIndex = 0;
    /**
     * Rates delivered by onVideorateToStart; mCurrentRatesIndex indexes into this list.
     * resetVideoViewUI sets it to null, and while it is null or empty the rate button cannot open
     * its panel.
     */
    private List<VideorateInfo> mAvailableVideoRates;
    /**
     * Last non-zero position seen by handlProgressShow. The play button restarts from it after an
     * error, and onCompletion resets it to 0 so that a replay starts from the beginning.
     */
    private long mCurrentPosition = 0;
    
    /**
     * 进度条拖动监听器
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Updates made by the program, such as the progress poll, hide the centre loading or
            // pause icon once the shell reports it is really playing. Updates from the user's own
            // drag leave the icon alone.
            if (!fromUser) {
                if (btnPlayStatus.getVisibility() == View.VISIBLE) {
                    if (mVideoViewShell != null && mVideoViewShell.IsPlaying()) {
                        btnPlayStatus.setVisibility(View.GONE);
                        btnPlayStatus.setImageResource(0);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Ignored when there is no shell, or when the shell is stopped or finished.
            if (mVideoViewShell == null || mVideoViewShell.IsComplete() || mVideoViewShell.IsStop()) {
                return;
            }
            //设置播放位置
            int seekBarMax = videoPlaySeek.getMax();
            // onPrepared sets the bar's max to the duration, so progress is normally in
            // milliseconds; the ratio below still maps it when the two differ. Example: max
            // 600000, progress 150000 and duration 600000 give a seek to 150000. A drop at the
            // very end seeks to duration minus 5000 ms, so playback resumes just before the end
            // rather than exactly at it.
            if (seekBarMax > 0) {
                long movePostion = videoPlaySeek.getProgress();
                if (movePostion >= seekBarMax) {
                    movePostion = mVideoViewShell.getDuration() - 5000;
                } else {
                    movePostion = mVideoViewShell.getDuration() * movePostion / seekBarMax;
                }
                mVideoViewShell.seekTo((int) movePostion);
            }
        }
    };

    public boolean isFullScreen() {
        return isVideoShowFull;
    }

    /**
     * Pending progress and hide callbacks are removed before the references are dropped.
     */
    public void release() {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (delayHideRun != null) {
            mHandler.removeCallbacks(delayHideRun);
            delayHideRun = null;
        }
        // After release the view holds no shell and no context. isMobileNet then reports false,
        // setVideoViewShell has to be called again before the controls work, and the half-screen
        // flag returns to its default of true.
        mVideoViewShell = null;
        mAudioManager = null;
        mOnFastSwitchPlayListener = null;
        mContext = null;
        isHalfScreenEnable = true;
    }

    public void setDlnaClickCallback(DlnaClickCallback dlnaClickCallback) {
        mDlnaClickCallback = dlnaClickCallback;
    }

    /**
     * The host returns the View it opened for the Dlna button, or null. A non-null result is
     * treated as an open menu: it stops bar auto-hiding and is hidden when the bars hide or the
     * view returns to half screen.
     */
    public interface DlnaClickCallback {
        View dlnaClick(View view);
    }

    public VideoViewUI(Context context) {
        super(context);
        init(context);
    }

    /**
     * Passes a zero default style to the three-argument constructor. Each constructor path ends in
     * init.
     */
    public VideoViewUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context must be an Activity, because the display lookup below casts it without a guard.
     * The window attributes used for brightness are read inside a try and fall back to null.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.video_ui, this);
        mControllerBarHeight = (int) context.getResources().getDimension(R.dimen.control_bar_height);
        this.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(mContext, new MyOnGestureListener());
        //获取最大音量
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Cached for the volume drag, where it is both the upper clamp and the divisor for the
        // percentage shown.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //滑动时修改亮度用
        try {
            mBrightAttributes = ((Activity) (mContext)).getWindow().getAttributes();
        } catch (Exception e) {
            mBrightAttributes = null;
        }
        //设置屏幕高度的变量
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        mScreenW = display.getWidth();
        mScreenH = display.getHeight();
        // Runs after the inflate above, because initView looks up the children that the layout
        // inflation created.
        initView();
    }

    public void setVideoViewShell(VideoViewShell videoViewShell) {
        // Registers mVideoViewListener on the shell so player events reach these controls. Passing
        // null only clears the reference.
        mVideoViewShell = videoViewShell;
        if (mVideoViewShell != null) {
            mVideoViewShell.setPlayerEventListner(mVideoViewListener);
        }
    }

    private void initView() {
        // Looks up every child control and gives the buttons their starting state. Download begins
        // disabled and hidden, share begins enabled but hidden until setShareListView, and the
        // next, episode, lock and centre-status buttons begin hidden.
        btnPlayStatus = (ImageView) findViewById(R.id.btn_play_status);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);

        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        bottomBarlayout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        tvVideoCurrentTime = (TextView) findViewById(R.id.tv_current_play_time);
        tvVideoAllTime = (TextView) findViewById(R.id.tv_video_all_time);
        btnVideoShowType = (ImageView) findViewById(R.id.btn_video_show_type);
        btnVideoScale = (TextView) findViewById(R.id.btn_video_scale);
        videoPlaySeek = (SeekBar) findViewById(R.id.video_play_seek);
        //播放异常提示
        errorTipLayout = (RelativeLayout) findViewById(R.id.error_tip_layout);
        tvErrorTip = (TextView) findViewById(R.id.video_notpermit_tip2);
        btnErrorBack = (ImageView) findViewById(R.id.btn_error_back);

        controlVideoLayout = (RelativeLayout) findViewById(R.id.control_video_layout);
        controlTextTitle = (TextView) findViewById(R.id.tv_control_show_title);
        controlImageTitle = (ImageView) findViewById(R.id.iv_control_show_title);
        controlShowText = (TextView) findViewById(R.id.tv_control_show_text);
        settingSeekBar = (PlaySetSeekBar) findViewById(R.id.setting_seek_bar);

        //上边栏
        btnVideoRates = (TextView) findViewById(R.id.btn_video_rates);
        btnLockScreen = (ImageView) findViewById(R.id.btn_deblock_screen);

        //底部播放控制条
        btnPlayPrevious = (ImageView) findViewById(R.id.btn_play_previous);
        btnPlayNext = (ImageView) findViewById(R.id.btn_play_next);
        btnDlnaPlay = (ImageView) findViewById(R.id.player_btn_dlna);

        //更多菜单
        btnMoreMenu = (ImageView) findViewById(R.id.btn_menu_more);
        //选集布局
        episodeListContainer = (FrameLayout) findViewById(R.id.episode_list_container);
        btnDownload = (ImageView) findViewById(R.id.btn_download);
        btnShare = (ImageView) findViewById(R.id.btn_share);
        btnEpisodeList = (ImageView) findViewById(R.id.btn_select_episode);

        btnDownload.setEnabled(false);
        btnDownload.setVisibility(View.GONE);
        btnShare.setEnabled(true);
        btnShare.setVisibility(View.GONE);

        //清晰度列表
        videoRatesLayout = (RelativeLayout) findViewById(R.id.video_rates_layout);
        //更多菜单列表
        moreMenuLayout = (LinearLayout) findViewById(R.id.ll_menu_layout);
        videoRatesListView = (ListView) findViewById(R.id.lv_rates_list);
        //四三，五五 缩放模式
        scaleVideoLayout = (LinearLayout) findViewById(R.id.ll_scale_video);

        //分享
        videoShareLayout = (RelativeLayout) findViewById(R.id.video_share_layout);
        btnScale_43 = (TextView) findViewById(R.id.btn_4_3);
        btnScale_169 = (TextView) findViewById(R.id.btn_16_9);
        scaleVideoLayout.setVisibility(GONE);
        videoRatesListView.setVisibility(GONE);
        videoPlaySeek.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        //拖动条设置padding和thumboffset为0，去掉padding可以是提示框占渡0间距
        videoPlaySeek.setPadding(0, 0, 0, 0);
        videoPlaySeek.setThumbOffset(0);

        ivFreeFlowFlag = (ImageView) findViewById(R.id.iv_free_flow_flag);
        //添加点击监听
        btnBack.setOnClickListener(this);
        btnErrorBack.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnPlayPrevious.setOnClickListener(this);
        btnPlayNext.setOnClickListener(this);
        btnVideoRates.setOnClickListener(this);
        btnVideoShowType.setOnClickListener(this);
        btnVideoScale.setOnClickListener(this);
        btnLockScreen.setOnClickListener(this);
        btnDlnaPlay.setOnClickListener(this);
        btnEpisodeList.setOnClickListener(this);
        episodeListContainer.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnMoreMenu.setOnClickListener(this);
        videoShareLayout.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnScale_43.setOnClickListener(this);
        btnScale_169.setOnClickListener(this);
        btnPlayStatus.setOnClickListener(this);
        btnLockScreen.setVisibility(GONE);
        btnPlayStatus.setVisibility(GONE);
        btnPlayNext.setVisibility(GONE);
        btnEpisodeList.setEnabled(false);
        btnEpisodeList.setVisibility(GONE);

        setStreamVolume();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress poll and drops the shell, so a view that is attached again needs
        // setVideoViewShell before its controls work.
        super.onDetachedFromWindow();
        //去掉进度条更新
        mHandler.removeMessages(SHOW_PROGRESS);
        if (mVideoViewShell != null) {
            mVideoViewShell = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every control button through its view id.
        final int id = v.getId();
        // In full screen, back returns to half screen when that is allowed; otherwise the host
        // Activity finishes. This runs before the debounce, so back always responds.
        if (id == R.id.btn_error_back || id == R.id.btn_back) { // 返回按钮点击处理
            if (isVideoShowFull && isHalfScreenEnable) {
                zoomHalf();
            } else {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
            return;
        }
        // Also runs before the debounce. Showing the list stops the auto-hide timer, and hiding it
        // starts a new 5-second timer. No later branch matches this id, so after the debounce
        // check nothing else happens for it.
        if (id == R.id.btn_select_episode) { // 选集
            if (episodeListContainer.getVisibility() == View.GONE) {
                episodeListContainer.setVisibility(View.VISIBLE);
                stopAnim();
            } else {
                episodeListContainer.setVisibility(View.GONE);
                startAnim();
            }
        }
        // 防止重复点击
        if ((System.currentTimeMillis() - mLastClickTime) < 500) {
            return;
        }
        // Example: a tap 300 ms after an accepted one is dropped, while a tap 600 ms after it
        // passes and becomes the new reference time.
        mLastClickTime = System.currentTimeMillis();

        if (id == R.id.btn_play) { // 播放按钮点击处理
            if (mVideoViewShell != null) {
                // A player that has finished, or has failed without being stopped, is restarted
                // from mCurrentPosition instead of being toggled. Without a network this is
                // allowed only for downloaded content. Setting the status to IDLE makes onPaused
                // ignore pauses during the restart.
                if (((mVideoStatus == VIDEO_STATUS_ERROR) && !mVideoViewShell.IsStop()) ||
                        mVideoViewShell.IsComplete()) {
                    if (!NetWorkUtil.isNetWorkEnable(mContext) && !mVideoViewShell.hasDownloaded()) {
                        return;
                    }
                    mVideoStatus = VIDEO_STATUS_IDLE;
                    mVideoViewShell.RestartPlay((int) mCurrentPosition);
                    // Shows the loading icon in the centre, disabled so it cannot be tapped until
                    // playback resumes.
                    btnPlayStatus.setImageResource(R.drawable.bestv_loading_newyear);
                    btnPlayStatus.setEnabled(false);
                    btnPlayStatus.setVisibility(VISIBLE);
                    errorTipLayout.setVisibility(View.GONE);
                    setPlayUI();
                } else if (mVideoViewShell != null && mVideoViewShell.IsStop()) {
                    return;
                } else {
                    Log.d("VideoViewUI", "=========play url:" + mVideoViewShell.GetCurrentPlayUrl());
                    play();
                }
            }
        } else if (id == R.id.btn_play_status) { // 正中间的播放回放暂停按钮
            play();
        } else if (id == R.id.btn_video_show_type) { // 半全屏
            if (isVideoShowFull) {
                zoomHalf();
            } else {
                if (mVideoViewShell != null && !mVideoViewShell.IsStop()) {
                    zoomFull();
                }
            }
        } else if (id == R.id.btn_video_scale) { // 五五，四三
            // The 4:3 and 16:9 picker sits inside videoRatesLayout with the rate list hidden. The
            // option matching the button's current label gets the highlight background. Opening
            // stops auto-hide, and closing starts a new 5-second timer.
            if (videoRatesLayout.getVisibility() == GONE) {
                videoRatesLayout.setVisibility(VISIBLE);
                scaleVideoLayout.setVisibility(VISIBLE);
                videoRatesListView.setVisibility(GONE);
                String tip = btnVideoScale.getText().toString();
                if (tip.equals("16:9")) {
                    btnScale_169.setBackgroundResource(R.drawable.rates_item_bg);
                    btnScale_43.setBackgroundResource(0);
                } else {
                    btnScale_169.setBackgroundResource(0);
                    btnScale_43.setBackgroundResource(R.drawable.rates_item_bg);
                }
                stopAnim();
            } else {
                videoRatesLayout.setVisibility(GONE);
                startAnim();
            }
        } else if (id == R.id.btn_4_3) { // 4:3
            // Applies the ratio and closes both panels. setVideoLayout stores the choice in
            // lastAspectratio, so later prepares of live or replay streams reuse it.
            setVideoLayout("4:3");
            videoRatesLayout.setVisibility(GONE);
            scaleVideoLayout.setVisibility(GONE);
        } else if (id == R.id.btn_16_9) { // 16:9
            setVideoLayout("16:9");
            videoRatesLayout.setVisibility(GONE);
            scaleVideoLayout.setVisibility(GONE);
        } else if (id == R.id.btn_video_rates) { // 清晰度按钮
            // The panel opens only after rates are known. Opening also asks the host to hide its
            // tip and, when paused, shows the centre pause icon, using the free-flow variant when
            // the current URL is free-flow. This branch reads the shell directly, so a shell must
            // be set.
            if (videoRatesLayout.getVisibility() == GONE) {
                if (mAvailableVideoRates != null && mAvailableVideoRates.size() > 0) {
                    stopAnim();
                    videoRatesLayout.setVisibility(VISIBLE);
                    videoRatesListView.setVisibility(VISIBLE);
                    scaleVideoLayout.setVisibility(GONE);
                    if (mRatesAdapter != null) {
                        mRatesAdapter.notifyDataSetChanged();
                    }
                }
                if (mOnVideoViewUIListener != null && !mVideoViewShell.IsStop()) {
                    mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                }
                if (mVideoViewShell.IsPaused()) {
                    if (getFreeFlowType() == FREE_FLOW_NO) {
                        //更改播放按钮
                        btnPlayStatus.setImageResource(R.drawable.icon_play_pause);
                    } else {
                        btnPlayStatus.setImageResource(R.drawable.icon_ml_pause);
                    }
                    btnPlayStatus.setVisibility(VISIBLE);
                    btnPlayStatus.setEnabled(true);
                }
            } else {
                videoRatesLayout.setVisibility(GONE);
                startAnim();
            }
        } else if (id == R.id.btn_deblock_screen) { // 解锁屏幕
            // Locking cancels the pending hide and hides the bars, because hideAnim does not skip
            // while locked. Unlocking shows the bars and schedules a hide if the player is
            // playing. Either way the lock button itself stays visible in full screen.
            isLockScreen = !isLockScreen;
            if (isLockScreen) {
                //锁屏的时候隐藏上下的控制条
                mHandler.removeCallbacks(delayHideRun);
                hideAnim();
                delayHideRun = null;
                btnLockScreen.setImageResource(R.drawable.icon_btn_unlock_screen);
            } else {
                showAnim();
                delayedHideAnim();
                btnLockScreen.setImageResource(R.drawable.icon_btn_lock_screen);
            }
            if (videoRatesLayout.getVisibility() == VISIBLE) {
                videoRatesLayout.setVisibility(GONE);
            }
            screenLockBtnShowOrHide(true);
        } else if (id == R.id.btn_play_previous) { // 上一集
            // Previous and next are left entirely to the host; their return values are not used
            // here.
            if (mOnFastSwitchPlayListener != null) {
                mOnFastSwitchPlayListener.onPlayPrevious();
            }
        } else if (id == R.id.btn_play_next) { // 下一集
            if (mOnFastSwitchPlayListener != null) {
                mOnFastSwitchPlayListener.onPlayNext();
            }
        } else if (id == R.id.player_btn_dlna) {
            // Stops bar auto-hiding only when the host reports that it opened a menu.
            if (mDlnaClickCallback != null) {
                mDlnaMenu = mDlnaClickCallback.dlnaClick(btnDlnaPlay);
                if (mDlnaMenu != null) {
                    stopAnim();
                }
            }
        } else if (id == R.id.episode_list_container) {
            // A tap on the empty area of the open episode container closes it.
            episodeListContainer.setVisibility(View.GONE);
        } else if (id == R.id.btn_menu_more) {

        } else if (id == R.id.btn_download) { // 下载
            //下载处理
            if (mOnDownloadActionListner != null) {
                mOnDownloadActionListner.onDonwload();
            }
        } else if (id == R.id.video_share_layout) { // 分享
            // A tap on the share overlay background closes it.
            videoShareLayout.setVisibility(GONE);
        } else if (id == R.id.btn_share) { // 分享
            if (mOnVideoViewUIListener != null)
                mOnVideoViewUIListener.showShare();
        }
    }

    private void setStreamVolume() {
        // onSlidingEnd and release can clear mAudioManager, so it is fetched again here when
        // missing.
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVoluem = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = currVolume / maxVoluem;
    }

    public void addEpisodeListView(View view, FrameLayout.LayoutParams layoutParams) {
        // Replaces any earlier list with view. A null view disables the episode and next buttons,
        // which keeps setScreenFull from showing them. The container always ends hidden until the
        // episode button opens it.
        if (episodeListContainer.getChildCount() > 0) {
            episodeListContainer.removeAllViews();
        }
        if (view != null) {
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
            episodeListContainer.addView(view);
            btnEpisodeList.setEnabled(true);
            btnPlayNext.setEnabled(true);
        } else {
            btnEpisodeList.setEnabled(false);
            btnPlayNext.setEnabled(false);
        }

        episodeListContainer.setVisibility(View.GONE);
    }

    /**
     * 添加分享View
     *
     * @param view
     * @return
     */
    public View setShareListView(View view) {
        // A null view disables and hides the share button and returns null. Otherwise the view is
        // added to the share overlay, centred below share_anchor with a 17.5 dp top margin, and
        // the overlay is returned for the caller to show. Earlier views are not removed, so each
        // call adds another child.
        if (view == null) {
            btnShare.setEnabled(false);
            btnShare.setVisibility(GONE);
            return null;
        } else {
            btnShare.setEnabled(true);
            btnShare.setVisibility(VISIBLE);
        }
        RelativeLayout.LayoutParams relaytiveLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relaytiveLayoutParams.addRule(RelativeLayout.BELOW, R.id.share_anchor);
        relaytiveLayoutParams.setMargins(0, (int) ScreenUtil.dp2px(mContext, 17.5f), 0, 0);
        relaytiveLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoShareLayout.addView(view);
        view.setLayoutParams(relaytiveLayoutParams);
        return videoShareLayout;
    }

    public void setEpisodeListViewVisibility(int visibility) {
        episodeListContainer.setVisibility(visibility);
    }

    public void setTitle(String title) {
        if (null == title) {
            return;
        }
        tvVideoTitle.setText(title);
    }

    /**
     * 设置下载按钮可用性
     *
     * @param isVisibility
     */
    public void setDownloadBtnEnable(boolean isVisibility) {
        // Changes only the enabled state. setView makes the button visible for on-demand, non-chat
        // playback when it is enabled.
        btnDownload.setEnabled(isVisibility);
    }

    //设置播放模式是全屏还是半屏
    public void setScreenFull(boolean isVideoShowFull) {
        // Adjusts only the widgets for the mode; zoomFull and zoomHalf do the rotation and window
        // flags and then call this.
        this.isVideoShowFull = isVideoShowFull;
        if (isVideoShowFull) {
            // 全屏
            btnVideoShowType.setVisibility(GONE);
            // The rate button appears only for non-DRM content whose rates have loaded, since
            // initVideorateView is what enables it.
            if (isDRM) {
                btnVideoRates.setVisibility(GONE);
            } else {
                if (btnVideoRates.isEnabled()) {
                    btnVideoRates.setVisibility(VISIBLE);
                }
            }
            if (btnEpisodeList.isEnabled()) {
                btnEpisodeList.setVisibility(VISIBLE);
            }
            // In full screen the badge moves to the left of the menu layout so the two do not
            // overlap. removeRule exists only from API 17, so older devices keep the earlier
            // right-edge rule as well.
            if (ivFreeFlowFlag.getVisibility() == VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFreeFlowFlag.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_menu_layout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                ivFreeFlowFlag.setLayoutParams(layoutParams);
            }
            // Next is offered only for on-demand and buffered types, and only after an episode
            // list enabled it.
            if (btnPlayNext.isEnabled() && mVideoType != VIDEO_TYPE_LIVE_CHAT && mVideoType != VIDEO_TYPE_TV_LIVE && mVideoType != VIDEO_TYPE_TV_REPLAY) {
                btnPlayNext.setVisibility(VISIBLE);
            } else {
                btnPlayNext.setVisibility(GONE);
            }
            if (btnVideoScale.isEnabled()) {
                btnVideoScale.setVisibility(VISIBLE);
                // Ratios from 1.6 to 2 are labelled 16:9, for example 1.78 from a 1280x720 stream.
                // Anything else is labelled 4:3, including the 0 that on-demand playback uses.
                if (mAspectRatio >= 1.6 && mAspectRatio <= 2) {
                    btnVideoScale.setText("16:9");
                } else {
                    btnVideoScale.setText("4:3");
                }
            } else {
                btnVideoScale.setVisibility(GONE);
            }

        } else {
            //半屏
            btnVideoShowType.setVisibility(VISIBLE);
            // Half screen hides every full-screen-only control, the lock button included, and
            // always hides next.
            btnEpisodeList.setVisibility(GONE);
            btnVideoRates.setVisibility(GONE);
            btnLockScreen.setVisibility(GONE);
            btnVideoScale.setVisibility(GONE);
            if (mDlnaMenu != null) {
                mDlnaMenu.setVisibility(GONE);
            }
            if (ivFreeFlowFlag.getVisibility() == VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFreeFlowFlag.getLayoutParams();
                // Puts the badge back at the right edge. Before API 17, LEFT_OF is cleared by
                // setting its anchor id to 0.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.LEFT_OF);
                } else {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                }
                ivFreeFlowFlag.setLayoutParams(layoutParams);
            }
            btnPlayNext.setVisibility(GONE);
        }
        // Bars are shown after every switch of mode.
        showAnim();
    }

    /**
     * Clears progress, times, the rate list and the saved position, and returns the status to
     * IDLE, ready for a new source. Rates must arrive again through onVideorateToStart.
     */
    public void resetVideoViewUI() {
        mHandler.removeMessages(SHOW_PROGRESS);
        btnPlay.setImageResource(R.drawable.icon_play_pause);
        videoPlaySeek.setProgress(0);
        //拖动条设置padding和thumboffset为0，去掉padding可以是提示框占渡0间距
        videoPlaySeek.setPadding(0, 0, 0, 0);
        videoPlaySeek.setThumbOffset(0);
        // formateTime(0) gives "0:00:00", used for both labels.
        String temp = formateTime(0);
        tvVideoCurrentTime.setText(temp);
        tvVideoAllTime.setText(temp);
        mVideoStatus = VIDEO_STATUS_IDLE;
        mAvailableVideoRates = null;
        mCurrentPosition = 0;
        //最后调用该方法
        showAnim();
        errorTipLayout.setVisibility(GONE);
        btnPlayStatus.setVisibility(GONE);
    }

    //UI播放准备
    public void setPreparedUI(long duration, int videoWidth, int videoHeight) {
        // Ignored when there is no shell or it is stopped.
        if (mVideoViewShell == null || mVideoViewShell.IsStop())
            return;

        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
        }

        // In half screen the shell is told to fit its current height.
        if (!isFullScreen()) {
            mVideoViewShell.reSetVideoViewHeight(mVideoViewShell.getHeight());
        }

        // Live and replay streams get a measured aspect ratio. On-demand passes 0 to
        // SetVideoLayout.
        if (mVideoType == VIDEO_TYPE_LIVE_CHAT || mVideoType == VIDEO_TYPE_TV_LIVE || mVideoType == VIDEO_TYPE_TV_REPLAY) {
            float videoHeightNew = mVideoViewShell.getVideoHeight();
            float videoWidthNew = mVideoViewShell.getVideoWidth();
            // The ratio is taken from the shell's video size, not from the arguments, and is
            // rounded half-up to two decimals. Example: 1280x720 gives 1.777..., stored as 1.78.
            mAspectRatio = (new BigDecimal(videoWidthNew / videoHeightNew)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            mVideoViewShell.SetVideoLayout(1, mAspectRatio);
            // A stored "16:9" or "4:3" is not digits only, so the user's last pick is applied
            // again. Otherwise the measured ratio snaps to 16:9 (1.78) or 4:3 (1.33) by the same
            // 1.6 to 2 band, and the button label follows.
            if (TextUtils.isDigitsOnly(lastAspectratio)) {
                if (mAspectRatio >= 1.6 && mAspectRatio <= 2) {
                    mAspectRatio = (new BigDecimal(16f / 9f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    btnVideoScale.setText("16:9");
                } else {
                    mAspectRatio = (new BigDecimal(4f / 3f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    btnVideoScale.setText("4:3");
                }
                Log.d("VideoViewUI", "videoHeight:" + videoHeightNew + ",videoWidth:" + videoWidthNew + ",aspectRatio:" + mAspectRatio);
            } else {
                setVideoLayout(lastAspectratio);
            }
        } else {
            mAspectRatio = 0;
            mVideoViewShell.SetVideoLayout(1, mAspectRatio);
        }

        // The duration label is formatted from milliseconds, e.g. 5400000 shows as "1:30:00".
        mDuration = duration;
        tvVideoAllTime.setText(formateTime((int) mDuration));
        //拖动条设置padding和thumboffset为0，去掉padding可以是提示框占渡0间距
        videoPlaySeek.setPadding(0, 0, 0, 0);
        videoPlaySeek.setThumbOffset(0);
    }

    /**
     * Posts to the main looper, so it may be called from any thread. The login, 20030, 20082 and
     * VIP codes are passed on to the host, and the view's own tip is hidden when a host is set.
     * 1001 passes 0 to the host and keeps the current tip text. 2001, 2002 and every other code
     * set a tip string and pass 0.
     */
    public void setErrorUI(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // ERROR makes the play button restart playback instead of toggling it.
                mVideoStatus = VIDEO_STATUS_ERROR;
                //一定要先showAnim() 在调用setVisibility
                showAnim();
                //显示回退条，确保其他视图可显示
                errorTipLayout.setVisibility(VISIBLE);
                //隐藏播放
                btnPlayStatus.setVisibility(GONE);

                switch (errorCode) {
                    case ERROR_VIDEO_NEED_LOGIN:
                    case 20030:
                    case 20082:
                    case ERROR_VIDEO_NEED_VIP:
                        if (mOnVideoViewUIListener != null) {
                            mOnVideoViewUIListener.setErrorUI(errorCode);
                            errorTipLayout.setVisibility(GONE);
                        }
                        break;
                    case 1001:
                        if (mOnVideoViewUIListener != null) {
                            mOnVideoViewUIListener.setErrorUI(0);
                        }
                        break;
                    case 2001:
                        tvErrorTip.setText(getResources().getString(R.string.nopermit_tip3));
                        if (mOnVideoViewUIListener != null)
                            mOnVideoViewUIListener.setErrorUI(0);
                        break;
                    case 2002:
                        tvErrorTip.setText(getResources().getString(R.string.nopermit_tip4));
                        if (mOnVideoViewUIListener != null)
                            mOnVideoViewUIListener.setErrorUI(0);
                        break;
                    default:
                        tvErrorTip.setText(getResources().getString(R.string.nopermit_tip2));
                        if (mOnVideoViewUIListener != null)
                            mOnVideoViewUIListener.setErrorUI(0);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While locked every key is consumed, back included. In full screen, back returns to half
        // screen when that is allowed.
        if (isLockScreen) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isFullScreen() && isHalfScreenEnable) {
            zoomHalf();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * Gesture bookkeeping: the start point and the last point seen. Offsets are old minus new, so
     * moving right gives a negative X offset and moving up gives a positive Y offset.
     */
    private float mStartX;
    private float mStartY;
    private float mOldX, mOldY;
    private final static String TAG = "VideoViewUI";

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Works out taps, double taps and drag directions from raw events and hands drags to
        // onSliding.
        int action = motionEvent.getAction();
        switch (action) {
            // A first tap older than 300 ms is cleared. Returning true claims the gesture so the
            // move and up events follow. A press inside a visible bar band returns false and falls
            // to the default handling.
            case MotionEvent.ACTION_DOWN:
                mStartX = motionEvent.getX();
                mOldX = mStartX;
                mStartY = motionEvent.getY();
                mOldY = mStartY;
                if (System.currentTimeMillis() - mInterval > MAX_INTERVAL) {
                    mInterval = 0;
                }
                return isClickAssignArea((int) mOldX, (int) mOldY);
            // Clears coordinates for the next gesture. A drag ends through onSlidingEnd; otherwise
            // the up is counted as a tap.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOldX = 0;
                mOldY = 0;
                mStartX = 0;
                mStartY = 0;
                if (orientationSliding != NO_SLIDING) {
                    onSlidingEnd(orientationSliding);
                    if (orientationSliding > NO_SLIDING) {
                        orientationSliding = NO_SLIDING;
                    }
                } else {
                    // Any pending single-tap message is cancelled first, so a second tap replaces
                    // it. Example: ups at 1000 and 1200 ms are 200 ms apart, below 300, so the
                    // second toggles play or pause unless locked, finished or stopped. Ups 400 ms
                    // apart count as two single taps.
                    mHandler.removeMessages(SINGLE_UP);
                    if (mInterval == 0) {
                        mInterval = System.currentTimeMillis();
                    } else {
                        long tempInterval = (System.currentTimeMillis() - mInterval);
                        mInterval = 0;
                        if (tempInterval < MAX_INTERVAL
                                && isClickAssignArea((int) motionEvent.getX(), (int) motionEvent.getY())
                                && btnPlay.isEnabled()) {
                            if (mVideoViewShell != null && !mVideoViewShell.IsStop() && !mVideoViewShell.IsComplete()) {
                                if (!isLockScreen) {
                                    play();
                                    return true;
                                }
                            }
                        }
                    }
                    // Outside the bar bands, the tap is resolved 300 ms later by SINGLE_UP, which
                    // shows or hides the bars.
                    if (isClickAssignArea((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        mHandler.sendEmptyMessageDelayed(SINGLE_UP, MAX_INTERVAL);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveXOffset = mOldX - motionEvent.getX();
                float moveYOffset = mOldY - motionEvent.getY();
                mOldX = motionEvent.getX();
                mOldY = motionEvent.getY();

                // Moves that stay within 10 px of the start on both axes are ignored as jitter.
                // For example, a start at (100,100) and a current point of (108,95) still counts
                // as a tap.
                if ((Math.abs((mStartX - mOldX)) <= 10) && (Math.abs((mStartY - mOldY)) <= 10)) {
                    Log.e(TAG, "1======disX:" + (mStartX - mOldX) + ",disY:" + (mStartY - mOldY));
                    break;
                }

                if (moveXOffset == 0 && moveYOffset == 0) {
                    Log.e(TAG, "2======disX:" + moveXOffset + ",disY:" + moveYOffset);
                    break;
                }
                // The direction is fixed on the first real move. A mostly horizontal move seeks. A
                // vertical one changes brightness on the left or volume on the right. A band 25 px
                // either side of the centre picks nothing, and the next move tries again. Example:
                // width 1080 gives left below 515 and right above 565.
                if (orientationSliding == NO_SLIDING) {
                    if (Math.abs(moveXOffset) >= Math.abs(moveYOffset)) {
                        orientationSliding = LANDSCAPE_SLIDING;
                    } else {
                        if (mOldX < getWidth() * 1 / 2 - 25) {
                            orientationSliding = PORTRAIT_SLIDING_LEFT;
                        } else if (mOldX > getWidth() * 1 / 2 + 25) {
                            orientationSliding = PORTRAIT_SLIDING_RIGHT;
                        } else {
                            break;
                        }
                    }
                }
                if (orientationSliding == LANDSCAPE_SLIDING) {
                    onSliding(LANDSCAPE_SLIDING, (int) moveXOffset);
                } else if (orientationSliding == PORTRAIT_SLIDING_LEFT) {
                    onSliding(PORTRAIT_SLIDING_LEFT, (int) moveYOffset);
                } else if (orientationSliding == PORTRAIT_SLIDING_RIGHT) {
                    onSliding(PORTRAIT_SLIDING_RIGHT, (int) moveYOffset);
                }
                break;
        }
        //如果form上有gridview等可获得焦点的控件，上层view必须获取焦点
        return super.onTouchEvent(motionEvent);
    }

    //根据视频类型 设置View
    private void setView() {
        // Sets per-type visibility for download, share, scale, the seek bar and the time labels.
        // initVideoViewUI calls it after it has settled mVideoType. Scale is enabled only for live
        // and replay, whose ratio setPreparedUI measures.
        btnVideoScale.setEnabled(false);
        switch (mVideoType) {
            case VIDEO_TYPE_VOD:
                //点播
                if (isLiveChat) {
                    //点播回看
                    btnDownload.setVisibility(View.GONE);
                } else {
                    if (btnDownload.isEnabled()) {
                        btnDownload.setVisibility(View.VISIBLE);
                    } else {
                        btnDownload.setVisibility(View.GONE);
                    }
                }
                if (btnShare.isEnabled()) {
                    btnShare.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setVisibility(View.GONE);
                }
                btnVideoScale.setEnabled(false);
                videoPlaySeek.setEnabled(true);
                videoPlaySeek.setProgress(0);
                tvVideoCurrentTime.setVisibility(VISIBLE);
                tvVideoAllTime.setVisibility(VISIBLE);
                break;
            case VIDEO_TYPE_LIVE_CHAT: //聊天室直播
            case VIDEO_TYPE_TV_LIVE:
                if (btnShare.isEnabled()) {
                    btnShare.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setVisibility(View.GONE);
                }
                btnDownload.setVisibility(View.GONE);
                btnVideoScale.setEnabled(true);
                videoPlaySeek.setEnabled(false);
                videoPlaySeek.setProgress(0);
                tvVideoCurrentTime.setVisibility(GONE);
                tvVideoAllTime.setVisibility(GONE);
                break;
            case VIDEO_TYPE_TV_REPLAY:
                //电视回看
                videoPlaySeek.setEnabled(true);
                videoPlaySeek.setProgress(0);
                tvVideoCurrentTime.setVisibility(VISIBLE);
                tvVideoAllTime.setVisibility(VISIBLE);
                btnDownload.setVisibility(View.GONE);
                if (btnShare.isEnabled()) {
                    btnShare.setVisibility(View.VISIBLE);
                } else {
                    btnShare.setVisibility(View.GONE);
                }
                btnVideoScale.setEnabled(true);
                break;
            case VIDEO_TYPE_BUFFER_VOD:
                videoPlaySeek.setEnabled(true);
                videoPlaySeek.setProgress(0);
                btnVideoRates.setVisibility(GONE);
                btnVideoShowType.setVisibility(GONE);
                btnPlayNext.setVisibility(GONE);
                btnDlnaPlay.setVisibility(GONE);
                btnDownload.setVisibility(GONE);
                btnShare.setVisibility(GONE);
                btnVideoScale.setEnabled(false);
                btnVideoScale.setVisibility(GONE);
                tvVideoCurrentTime.setVisibility(VISIBLE);
                tvVideoAllTime.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Chooses mVideoType from the two flags and the half-screen setting, and starts the progress
     * poll for seekable types. With half screen allowed, (true,true) gives TV_REPLAY, (true,false)
     * gives live, and (false, either) gives VOD. Without half screen, (false,true) gives TV_REPLAY
     * instead.
     */
    public void initVideoViewUI(boolean isNeedUpdate, boolean isHaveDelay) {
        mVideoStatus = VIDEO_STATUS_PREPARED;
        if (!isHalfScreenEnable) {
            //不支持半屏播放
            if (isNeedUpdate && !isHaveDelay) {
                if (isLiveChat) {
                    mVideoType = VIDEO_TYPE_LIVE_CHAT;
                } else {
                    mVideoType = VIDEO_TYPE_TV_LIVE;
                }
            } else {
                //直播回看
                if (isHaveDelay) {
                    mVideoType = VIDEO_TYPE_TV_REPLAY;
                } else {
                    mVideoType = VIDEO_TYPE_VOD;
                }
                // Removing the message before sending it keeps only one poll loop running.
                mHandler.removeMessages(SHOW_PROGRESS);
                //更新进度条
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
            isVideoShowFull = true;
            zoomFull();
        } else {
            //可以半屏
            if (isNeedUpdate) {
                if (isHaveDelay) {
                    mVideoType = VIDEO_TYPE_TV_REPLAY;
                    mHandler.removeMessages(SHOW_PROGRESS);
                    //更新进度条
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                } else {
                    if (isLiveChat) {
                        mVideoType = VIDEO_TYPE_LIVE_CHAT;
                    } else {
                        mVideoType = VIDEO_TYPE_TV_LIVE;
                    }
                }
            } else {
                mVideoType = VIDEO_TYPE_VOD;
                mHandler.removeMessages(SHOW_PROGRESS);
                //更新进度条
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        }
        // Resets the bar and puts the controls into a loading state. The play button stays
        // disabled until onPrepared or an ad start enables it.
        videoPlaySeek.setProgress(0);
        tvVideoCurrentTime.setText(formateTime(0));
        errorTipLayout.setVisibility(View.GONE);
        //显示播放按钮 复位不带有播放状态的UI
        btnPlay.setImageResource(R.drawable.icon_play_start);
        btnPlay.setEnabled(false);
        btnPlayStatus.setImageResource(R.drawable.bestv_loading_newyear);
        btnPlayStatus.setEnabled(false);
        btnPlayStatus.setVisibility(VISIBLE);
        // Must come after mVideoType has been chosen, because setView switches on it.
        setView();
        if (mOnVideoViewUIListener != null) {
            mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
        }
    }

    /**
     * Call before initVideoViewUI. BUFFER_VOD also disables half screen, which switches to full
     * screen at once. LIVE_CHAT only sets isLiveChat and leaves the type to initVideoViewUI. Any
     * other value becomes mVideoType directly.
     */
    public void setPlayFlag(int flag) {
        if (flag == VIDEO_TYPE_BUFFER_VOD) {
            mVideoType = flag;
            setHalfScreenEnable(false);
        } else if (flag == VIDEO_TYPE_LIVE_CHAT) {
            isLiveChat = true;
        } else {
            mVideoType = flag;
        }
    }

    //标志视频是否支持半屏
    public void setHalfScreenEnable(boolean enable) {
        // While false, back actions never leave full screen. Setting it false goes to full screen
        // immediately.
        isHalfScreenEnable = enable;
        if (!isHalfScreenEnable) {
            zoomFull();
        }
    }

    //播放或暂停
    private void play() {
        // Toggles whichever stream is active, the pre-roll ad or the video.
        if (mVideoViewShell == null) {
            return;
        }

        // When the shell reports ad state 3, the toggle pauses or starts the pre-roll ad instead
        // of the video.
        if (mVideoViewShell.GetAdState() == 3) {
            //preAD
            if (mVideoViewShell.isPreAdPlaying()) {
                mVideoStatus = VIDEO_STATUS_PAUSE;
                mVideoViewShell.pausePreAd();
                setPauseUI();
                btnPlayStatus.setVisibility(GONE);
                btnPlayStatus.setEnabled(false);
            } else {
                mVideoViewShell.startPreAd();
                btnPlay.setImageResource(R.drawable.icon_play_start);
                btnPlayStatus.setVisibility(GONE);
                btnPlayStatus.setImageResource(0);
                if (mVideoType != VIDEO_TYPE_TV_LIVE) {
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                }
                // Resuming while on mobile data counts as consent, so later checks stop pausing
                // playback.
                if (isMobileNet()) {
                    //如果当前播放新视频
                    isAllowMobileNetPlay = true;
                }
                mVideoStatus = VIDEO_STATUS_PLAYING;
            }
        } else {
            // The status is set to PAUSE first, so onPaused, if the shell raises it, returns early
            // instead of resuming. The host's mobile tip is requested only while mobile play is
            // not yet allowed.
            if (!mVideoViewShell.IsPaused()) {
                mVideoStatus = VIDEO_STATUS_PAUSE;
                mVideoViewShell.pause();
                if (mOnVideoViewUIListener != null && !isAllowMobileNetPlay) {
                    mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_TIP_UI);
                }
            } else {
                mVideoViewShell.play();
                //更改播放按钮
                btnPlay.setImageResource(R.drawable.icon_play_start);
                btnPlayStatus.setVisibility(GONE);
                btnPlayStatus.setImageResource(0);

                //延时更新进度条
                if (mVideoType != VIDEO_TYPE_TV_LIVE) {
                    // Live TV has no progress, so there is nothing to poll.
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                }
                if (isMobileNet()) {
                    //如果当前播放新视频
                    isAllowMobileNetPlay = true;
                    if (null != mOnVideoViewUIListener) {
                        mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                    }
                }
                mVideoStatus = VIDEO_STATUS_PLAYING;
            }

        }

    }

    /**
     * Requires a shell. Sets the bottom button to its playing icon, hides the centre icon unless
     * the user paused, and starts the progress poll. On mobile without free flow, arriving here
     * marks mobile play as allowed.
     */
    public void setPlayUI() {
        if (mVideoViewShell.IsStop() || mVideoViewShell.IsComplete()) {
            return;
        }
        if (mVideoStatus != VIDEO_STATUS_PAUSE) {
            //更改播放按钮
            btnPlay.setImageResource(R.drawable.icon_play_start);
            btnPlayStatus.setVisibility(GONE);
            btnPlayStatus.setImageResource(0);
        }
        // 更改播放按钮
        btnPlay.setImageResource(R.drawable.icon_play_start);
        //点播和直播回看，更新进度条
        if (mVideoType != VIDEO_TYPE_TV_LIVE) {
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
        if (isMobileNet() && getFreeFlowType() == FREE_FLOW_NO) {
            //如果当前播放新视频
            isAllowMobileNetPlay = true;
        }
    }


    /**
     * The centre pause icon appears only after a user pause, and only when mobile play is allowed
     * or the network is not mobile, so it does not compete with the host's mobile tip. The poll
     * stops and the bars are shown.
     */
    public void setPauseUI() {
        if (isAllowMobileNetPlay || !isMobileNet()) {
            //当前状态是 暂停中，更新UI
            if (mVideoStatus == VIDEO_STATUS_PAUSE) {
                if (getFreeFlowType() == FREE_FLOW_NO) {
                    btnPlayStatus.setImageResource(R.drawable.icon_play_pause);
                } else {
                    btnPlayStatus.setImageResource(R.drawable.icon_ml_pause);

                }
                btnPlayStatus.setVisibility(VISIBLE);
                btnPlayStatus.setEnabled(true);
            }
        }
        //更改播放按钮
        btnPlay.setImageResource(R.drawable.icon_play_pause);
        btnPlay.setEnabled(true);
        //去掉进度条更新
        mHandler.removeMessages(SHOW_PROGRESS);
        showAnim();
    }

    /**
     * 设置横竖屏
     */
    private void zoomFull() {
        // Rotates the Activity to landscape, saves the half-screen height for zoomHalf and sizes
        // the shell to the screen. The stored width becomes the height and the stored height
        // becomes the width, treating the values from init as portrait. Example: 1080x1920 from
        // init gives a shell 1920 wide and 1080 high. Needs a shell and an Activity context.
        if (isVideoShowFull) {
            return;
        }
        ((Activity) (mContext)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams videoViewLayoutParams = mVideoViewShell.getLayoutParams();
        mVideoViewHalfHeight = mVideoViewShell.getHeight();
        videoViewLayoutParams.height = mScreenW;
        videoViewLayoutParams.width = mScreenH;
        mVideoViewShell.setLayoutParams(videoViewLayoutParams);
        mVideoViewShell.reSetVideoViewHeight(mScreenW);
        setScreenFull(true);
        fullScreen((Activity) mContext, true);
    }

    /**
     * Does nothing when already in half screen or when half screen is disabled. Restores the
     * height saved by zoomFull and the full screen width.
     */
    private void zoomHalf() {
        if (!isVideoShowFull || !isHalfScreenEnable) {
            return;
        }
        ((Activity) (mContext)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams videoViewLayoutParams = mVideoViewShell.getLayoutParams();
        videoViewLayoutParams.height = mVideoViewHalfHeight;
        videoViewLayoutParams.width = mScreenW;
        mVideoViewShell.setLayoutParams(videoViewLayoutParams);
        mVideoViewShell.reSetVideoViewHeight(mVideoViewHalfHeight);
        setScreenFull(false);
        fullScreen((Activity) mContext, false);
    }

    /**
     * Adds or clears FLAG_FULLSCREEN, which hides the status bar, and FLAG_LAYOUT_NO_LIMITS, which
     * lets the window extend past the screen decorations.
     */
    private void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 判断点击的区域，如果点击的是控制条，则不对UI操作进行处理。
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isClickAssignArea(int x, int y) {
        // Only while the bars are showing, a point inside the top or bottom band of
        // mControllerBarHeight belongs to the bars. Example: height 600 and band 48 give false for
        // y 20 or y 580 and true for y 300.
        if (topBarLayout.getVisibility() == VISIBLE) {
            //获取屏幕的高度，如果点击的是控制条不响应控制条的显示隐藏事件
            int videoViewHeight = getHeight();
            if ((y > 0 && y < mControllerBarHeight)
                    || (y > videoViewHeight - mControllerBarHeight && y < videoViewHeight)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手势左右滑动可控制视频播放进度，该方法判断在是否可用。当前手势对UI操作均在该类中实现
     * 在不同的综合条件下，处理响应时间有所不同
     *
     * @return
     */
    private boolean isCanControl() {
        // False while there is no shell, an ad is showing, the player is only prepared or has
        // failed, the rate panel is open, or the screen is locked. An open rate panel is also
        // closed.
        if (mVideoViewShell == null || mVideoViewShell.IsShowAd()
                || mVideoStatus == VIDEO_STATUS_PREPARED
                || mVideoStatus == VIDEO_STATUS_ERROR
                || videoRatesLayout.getVisibility() == VISIBLE || isLockScreen) {
            if (videoRatesLayout.getVisibility() == VISIBLE) {
                videoRatesLayout.setVisibility(GONE);
            }
            return false;
        }
        return true;
    }

    /**
     * 将播放时间转换成0:00:00字符串
     *
     * @param duration
     * @return
     */
    private String formateTime(int duration) {
        // Milliseconds become h:mm:ss with no cap on hours. Example: 3725000 gives 3725 seconds,
        // shown as "1:02:05", and 90000000 gives "25:00:00".
        duration /= 1000;
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        int second = duration % 60;

        return String.format("%d:%02d:%02d", hour, minute, second);

    }

    /**
     * 根据手势的滑动位移控制屏幕显示
     *
     * @param oriention
     * @param sliding
     */
    private void onSliding(int oriention, int sliding) {
        // Called with one move's offset. Only its sign matters, so each accepted call is one step
        // whatever the distance. callBackAmount counts calls in the current drag, and the modulo
        // checks below use it to thin out steps.
        if (isLockScreen) {
            return;
        }
        // A null shell stops here, since the landscape branch reads its duration.
        if (mVideoViewShell == null || !mVideoViewShell.IsPrepared() || mVideoViewShell.IsStop()) {
            return;
        }
        // Live types cannot seek, so horizontal drags do nothing for them. Replay and on-demand
        // move only the bar until the finger lifts. isUserControlSeek keeps the progress poll from
        // overwriting the bar meanwhile.
        if (oriention == LANDSCAPE_SLIDING) {
            if (mVideoType != VIDEO_TYPE_LIVE_CHAT && mVideoType != VIDEO_TYPE_TV_LIVE) {
                isUserControlSeek = true;
                // 屏蔽时间定时更新
                if (callBackAmount % (400 / 400) == 0) {
                    // 400 / 400 is 1, so every call is let through. Steps are 1000 ms and stop
                    // 2000 ms from either end. Example: progress 10000 with max 600000 and a
                    // rightward move gives 11000.
                    int currPosition = videoPlaySeek.getProgress();
                    //使seekbar的时间间隔是1000毫秒
                    if (sliding < 0 && currPosition < videoPlaySeek.getMax() - 2000) {
                        currPosition += 1000;
                        videoPlaySeek.setProgress(currPosition);
                        seekTo = currPosition;
                        controlTextTitle.setText("正在快进");

                    } else if (sliding > 0 && currPosition > 2000) {
                        currPosition -= 1000;
                        videoPlaySeek.setProgress(currPosition);
                        seekTo = currPosition;
                        controlTextTitle.setText("正在后退");
                    }

                    tvVideoCurrentTime.setText(formateTime(currPosition));
                    controlShowText.setText(formateTime(currPosition) + "/" + formateTime((int) mVideoViewShell.getDuration()));
                    if (controlVideoLayout.getVisibility() == GONE) {
                        controlVideoLayout.setVisibility(VISIBLE);
                        controlTextTitle.setVisibility(VISIBLE);
                        controlShowText.setVisibility(VISIBLE);
                        controlImageTitle.setVisibility(GONE);
                        settingSeekBar.setVisibility(GONE);
                    }
                }
            }
        } else if (oriention == PORTRAIT_SLIDING_RIGHT) {
            // Fetched again because onSlidingEnd clears it after each volume drag.
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }

            //音频提高或者降低
            int currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 屏蔽时间定时更新
            if (callBackAmount % (400 / 50) == 0) {
                // 400 / 50 is 8, so volume changes on calls 0, 8, 16 and so on of the drag, by one
                // unit each time, clamped to 0 through maxVolume.
                if (sliding < 0 && currentVoice > 0) {
                    currentVoice = currentVoice - 1;
                    //0表示声音改变时，不会有任何提示音。如果需要提示，则改为1
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVoice, 0);
                } else if (sliding > 0 && currentVoice < maxVolume) {
                    currentVoice = currentVoice + 1;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVoice, 0);
                }

                // Shown as a percentage of the maximum: 7 of 15 gives 46. Below 1 percent the
                // muted icon is used.
                int countVolume = (int) (((float) currentVoice / maxVolume) * 100);
                if (countVolume < 1) {
                    controlImageTitle.setImageResource(R.drawable.icon_sound_off);
                } else {
                    controlImageTitle.setImageResource(R.drawable.icon_sound_volume);
                }
                //设置Seekbar的进度
                settingSeekBar.setSelectPostion(countVolume);
                Log.d(TAG, "currentVoice:" + countVolume);
            }
            if (controlVideoLayout.getVisibility() == GONE) {
                controlVideoLayout.setVisibility(VISIBLE);
                controlTextTitle.setVisibility(GONE);
                controlShowText.setVisibility(GONE);
                controlImageTitle.setVisibility(VISIBLE);
                settingSeekBar.setVisibility(VISIBLE);
            }
        } else if (oriention == PORTRAIT_SLIDING_LEFT) {
            // Reads the system brightness (0 to 255), moves it by 2 per call, clamps it, and
            // applies it to the system setting and to this window as a 0 to 1 fraction. Example:
            // 128 with an upward move gives 130, fraction 0.51 and slider 50. An exception stops
            // the rest of that step and is only logged.
            try {
                if (callBackAmount % (1) == 0) {
                    float curBright = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    float step = 2;
                    if (sliding < 0) {
                        curBright = curBright - step;
                        if (curBright < 0) {
                            curBright = 0;
                        }
                    } else if (sliding > 0) {
                        curBright = curBright + step;
                        if (curBright > 255) {
                            curBright = 255;
                        }
                    }
                    float valprogress = (float) (curBright / 255);
                    mBrightAttributes.screenBrightness = valprogress;
                    //更变屏幕的值（0-255）
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) curBright);
                    ((Activity) (mContext)).getWindow().setAttributes(mBrightAttributes);
                    settingSeekBar.setSelectPostion((int) (valprogress * 100));
                }
                if (controlVideoLayout.getVisibility() == GONE) {
                    controlImageTitle.setImageResource(R.drawable.icon_screen_bright);
                    controlVideoLayout.setVisibility(VISIBLE);
                    controlImageTitle.setVisibility(VISIBLE);
                    settingSeekBar.setVisibility(VISIBLE);
                    controlTextTitle.setVisibility(GONE);
                    controlShowText.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Counts every call, including those the modulo skipped, so the thinning stays in step.
        callBackAmount++;
    }

    /**
     * 滑动屏幕时停止触屏后执行的处理。
     *
     * @param oriention
     */
    private void onSlidingEnd(int oriention) {
        // Always clears the counter and hides the drag feedback, even while locked.
        callBackAmount = 0;
        controlVideoLayout.setVisibility(GONE);
        if (isLockScreen) {
            return;
        }
        switch (oriention) {
            case PORTRAIT_SLIDING_RIGHT:
                // Volume drags drop the audio manager; onSliding and setStreamVolume fetch it
                // again when needed.
                mAudioManager = null;
                break;
            case LANDSCAPE_SLIDING:
                // Live types never moved the bar, so there is nothing to seek.
                if (mVideoType == VIDEO_TYPE_LIVE_CHAT || mVideoType == VIDEO_TYPE_TV_LIVE) {
                    return;
                }
                isUserControlSeek = false;
                if (seekTo < 0) {
                    seekTo = 0;
                }
                // Seeks only while playing or paused, using the bar's position and stepping back 5
                // seconds. Example: duration 600000, max 600000 and progress 120000 seek to
                // 115000.
                if (mVideoViewShell != null && videoPlaySeek.getMax() > 0
                        && (mVideoViewShell.IsPlaying() || mVideoViewShell.IsPaused())) {
                    long seek = videoPlaySeek.getProgress();
                    seek = mVideoViewShell.getDuration() * seek / videoPlaySeek.getMax() - 5 * 1000;
                    mVideoViewShell.seekTo((int) seek);
                }
                break;
        }
    }

    /**
     * 双击响应后，控制视频顶部、底部控制栏，不会设置定时响应，需要添加检测条件
     * 例如，当前视频是否在播放、是否在手势控制范围内
     *
     * @param status 是否显示动画
     */
    private void showOrHideBar(boolean status) {
        // false cancels the pending hide and hides now; true shows the bars and arms a 5-second
        // hide.
        if (!status) {
            mHandler.removeCallbacks(delayHideRun);
            hideAnim();
        } else {
            showAnim();
            delayedHideAnim();
        }
    }

    // <模块1> 触及屏幕显示和隐藏标题栏和控制区域的代码

    /**
     * 停止定时响应任务
     */
    private void stopAnim() {
        //暂停时，不隐藏控制bar
        mHandler.removeCallbacks(delayHideRun);
        // Keeps the bars up while a panel is open. The pending hide has already been cancelled
        // above, and here the bars are shown if hidden. startAnim is the counterpart when the
        // panel closes.
        if (topBarLayout.getVisibility() == GONE) {
            showAnim();
        }
    }

    /**
     * 重设定时响应任务
     */
    private void startAnim() {
        // Replaces delayHideRun with a task that, after 5 s, hides visible bars if the player is
        // playing or shows hidden ones. The earlier task is not removed here, so this relies on
        // stopAnim having cancelled it.
        delayHideRun = new Runnable() {
            @Override
            public void run() {
                if (topBarLayout.getVisibility() == VISIBLE) {
                    if (mVideoViewShell != null && mVideoViewShell.IsPlaying()) {
                        hideAnim();
                    }
                } else {
                    showAnim();
                }
            }
        };
        mHandler.postDelayed(delayHideRun, 5000);
    }

    /**
     * The single pending hide task shared by startAnim, delayedHideAnim, the lock button,
     * showOrHideBar and release. removeCallbacks on this field cancels only the most recent task.
     */
    private Runnable delayHideRun;

    /**
     * 重设隐藏操作栏的授时时间，如果界面上顶部底部操作栏为隐藏状态，则不会设置
     */
    private void delayedHideAnim() {
        // The default is a 5-second delay that is armed only while playing.
        delayedHideAnim(5000, false);
    }

    /**
     * Does nothing while the top bar is hidden. Without force it arms only while playing; ad end,
     * ad cancel and onPrepared pass force. Any earlier task is cancelled, so only one stays
     * pending. Needs a shell while the bar is visible.
     */
    private void delayedHideAnim(final long time, boolean force) {
        if (topBarLayout.getVisibility() == GONE) {
            return;
        }

        if (mVideoViewShell.IsPlaying() || force) {
            if (delayHideRun != null)
                mHandler.removeCallbacks(delayHideRun);

            delayHideRun = new Runnable() {
                @Override
                public void run() {
                    if (topBarLayout.getVisibility() == VISIBLE) {
                        hideAnim();
                    }
                }
            };
            mHandler.postDelayed(delayHideRun, time);
        }
    }

    /**
     * 显示动画
     */
    private void showAnim() {
        //锁屏时只显示锁屏按钮
        if (isLockScreen) {
            // Locked, the bars go away instead, leaving only the lock button.
            hideAnim();
            return;
        }

        // A hidden bar is made visible and slides in. The lock button, in full screen, appears
        // once the slide ends, or at once if the bar was already up.
        if (topBarLayout.getVisibility() != VISIBLE) {
            //设置显示
            topBarLayout.setVisibility(VISIBLE);
            Animation upAnimation = AnimationUtils.loadAnimation(mContext,
                    R.anim.player_up_control_bar_in);
            upAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (btnLockScreen.getVisibility() == GONE) {
                        screenLockBtnShowOrHide(true);
                    }

                }
            });
            //开启动画
            topBarLayout.startAnimation(upAnimation);
        } else {
            if (btnLockScreen.getVisibility() == GONE) {
                screenLockBtnShowOrHide(true);
            }
        }

        if (bottomBarlayout.getVisibility() != VISIBLE) {
            bottomBarlayout.setVisibility(VISIBLE);
            Animation downAnimation = AnimationUtils.loadAnimation(mContext,
                    R.anim.player_down_control_bar_in);
            downAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (btnLockScreen.getVisibility() == GONE) {
                        screenLockBtnShowOrHide(true);
                    }

                }
            });
            bottomBarlayout.startAnimation(downAnimation);
        } else {
            if (btnLockScreen.getVisibility() == GONE) {
                screenLockBtnShowOrHide(true);
            }
        }

        // Showing the bars always closes the episode and rate panels.
        episodeListContainer.setVisibility(View.GONE);
        videoRatesLayout.setVisibility(View.GONE);
        if (btnEpisodeList.isEnabled() && isFullScreen()) {
            btnEpisodeList.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏动画
     */
    private void hideAnim() {
        // Bars stay while a shell exists and is not playing, unless locked. With no shell they
        // hide. Each bar slides out and becomes GONE only when its animation ends.
        if (mVideoViewShell != null && !mVideoViewShell.IsPlaying() && !isLockScreen) {
            return;
        }

        //当隐藏时，影藏popwindow
        episodeListContainer.setVisibility(View.GONE);
        // Open panels, the Dlna menu, the episode button and the lock button are all hidden with
        // the bars.
        videoRatesLayout.setVisibility(View.GONE);
        if (topBarLayout.getVisibility() == VISIBLE && mContext != null) {
            Animation upAnimation = AnimationUtils.loadAnimation(mContext, R.anim.player_up_control_bar_out);
            upAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topBarLayout.setVisibility(GONE);
                    if (btnLockScreen.getVisibility() == VISIBLE && mVideoViewShell.IsPlaying()) {
                        btnLockScreen.setVisibility(GONE);
                    }
                }
            });
            topBarLayout.startAnimation(upAnimation);
        }

        if (bottomBarlayout.getVisibility() == VISIBLE) {
            Animation downAninmation = AnimationUtils.loadAnimation(mContext,
                    R.anim.player_down_control_bar_out);
            downAninmation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBarlayout.setVisibility(GONE);
                }
            });
            bottomBarlayout.startAnimation(downAninmation);
        }
        if (mDlnaMenu != null) {
            mDlnaMenu.setVisibility(GONE);
        }
        btnEpisodeList.setVisibility(GONE);
        screenLockBtnShowOrHide(false);
    }

    /**
     * Adapter for the current rate list. initVideorateView builds a new one each time rates
     * arrive.
     */
    private RatesAdapter mRatesAdapter = null;

    /**
     * 初始化清晰度列表
     */
    private void initVideorateView() {
        // 初始化后加载清晰度列表
        if ((null != mAvailableVideoRates) && (mAvailableVideoRates.size() > 0)) {
            // Builds the list and labels the rate button only when rates exist; otherwise it
            // disables the button.
            mRatesAdapter = new RatesAdapter(mAvailableVideoRates);
            if (mOnFastSwitchPlayListener != null) {
                // onSwitchRate(true) asks the host whether VIP rates may be used. The answer greys
                // VIP rows in the list.
                mRatesAdapter.isVipUser = mOnFastSwitchPlayListener.onSwitchRate(true);
            }
            videoRatesListView.setAdapter(mRatesAdapter);
            mRatesAdapter.notifyDataSetChanged();
        
            videoRatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                    // 再次点击父容器也会触发此监听，所以在此处也需要处理点击逻辑
                    if (videoRatesLayout.getVisibility() == View.VISIBLE) {
                        videoRatesLayout.setVisibility(View.GONE);
                        return;
                    }
                    
                    // From here the steps match the row listener in RatesAdapter.getView, except
                    // for the toast wording and the mobile-network branch.
                    final VideorateInfo videorateInfo = mRatesAdapter.getItem(position);
                    if (videorateInfo == null) {
                        videoRatesLayout.setVisibility(View.GONE);
                        return;
                    }
                    
                    // 是否可以切换码率
                    boolean isCanChange = true;
                    if (mOnFastSwitchPlayListener != null) {
                        isCanChange = mOnFastSwitchPlayListener.onSwitchRate(videorateInfo.needVip);
                    }
                    
                    if (!isCanChange) {
                        Toast.makeText(mContext, "请开通VIP观看!", Toast.LENGTH_SHORT).show();
                        videoRatesLayout.setVisibility(View.GONE);
                        return;
                    }
                    
                    // The free-flow type is read before and after the switch, because the new
                    // rate's URL can change it.
                    int currentFreeFlow = getFreeFlowType();
                    mCurrentRatesIndex = videorateInfo.index;
                    btnVideoRates.setText(videorateInfo.name);
                    Log.d("VideoRates", "1切换前地址：" + mVideoViewShell.GetCurrentPlayUrl());
                    // 播放器开始切换清晰度
                    mVideoViewShell.SetVideorate(mCurrentRatesIndex);
                    // 播放器切换清晰度完成
                    Log.d("VideoRates", "2切换后地址：" + mVideoViewShell.GetCurrentPlayUrl());
                    if (mVideoViewShell.IsComplete()) {
                        videoRatesLayout.setVisibility(GONE);
                        return;
                    }
                    int freeFlowTypeNow = getFreeFlowType();
                    setFreeFlowFlag(freeFlowTypeNow);
                    // Pauses when on mobile without free flow and either mobile play was never
                    // allowed, or it was allowed while the earlier URL was free-flow. Example: a
                    // switch on mobile from a FREE_FLOW_OTHER URL to a plain one pauses and asks
                    // the host for its tip.
                    if (isMobileNet() && freeFlowTypeNow == FREE_FLOW_NO
                            && (!isAllowMobileNetPlay || isAllowMobileNetPlay && currentFreeFlow != FREE_FLOW_NO)) {
                        //移动网络且不免流时，需要暂停播放
                        if (mOnVideoViewUIListener != null) {
                            mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_TIP_UI);
                        }
                        mVideoViewShell.onPause();
                        btnPlayStatus.setVisibility(GONE);
                        setPauseUI();
                        return;
                    }
                    if (mOnVideoViewUIListener != null) {
                        mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                    }
                    videoRatesLayout.setVisibility(View.GONE);
                }
            });

            // 修正栏目包接口返回的进入时播放的clarityindex可能>=当前清晰度列表的size
            if (mCurrentRatesIndex >= mAvailableVideoRates.size()) {
                // Example: a starting index of 5 with three rates becomes 2, the last entry.
                mCurrentRatesIndex = mAvailableVideoRates.size() - 1;
            }
            VideorateInfo info = mAvailableVideoRates.get(mCurrentRatesIndex);
            if (info != null) {
                btnVideoRates.setText(info.name);
            }
            btnVideoRates.setEnabled(true);
        } else {
            btnVideoRates.setEnabled(false);
        }
    }

    /**
     * 处理进度信息的显示
     */
    private void handlProgressShow() {
        // Skipped while a horizontal drag owns the bar.
        if (mVideoViewShell != null && !mVideoViewShell.IsStop()) {
            // Position 0 is skipped, so a player that is starting or restarting does not reset the
            // display or mCurrentPosition.
            if (mVideoViewShell.IsPrepared() && !isUserControlSeek) {
                long mCurrPosition = mVideoViewShell.getCurrentPosition();
                //增加当前的播放位置是0的情况下略过，返回
                if (mCurrPosition == 0) {
                    return;
                }
                mCurrentPosition = mCurrPosition;
                // Only the displayed value is clamped to the duration; mCurrentPosition keeps the
                // raw position.
                if (mCurrPosition > mVideoViewShell.getDuration()) {
                    mCurrPosition = mVideoViewShell.getDuration();
                }
                tvVideoCurrentTime.setText(formateTime((int) mCurrPosition));
                // The bar moves only for durations above zero and under 18000000 ms, five hours.
                // Example: position 90000 with max and duration 600000 gives progress 90000.
                if (mVideoViewShell.getDuration() < 18000000) {
                    long duration = mVideoViewShell.getDuration();
                    if (duration > 0) {
                        long pos = mCurrPosition * videoPlaySeek.getMax() / duration;
                        videoPlaySeek.setProgress((int) pos);
                    }
                }
            }
        }
    }

    /**
     * The lock button exists only in full screen, so half screen hides it whatever isShow says.
     */
    private void screenLockBtnShowOrHide(boolean isShow) {
        if (isFullScreen()) {
            if (isShow) {
                btnLockScreen.setVisibility(VISIBLE);
            } else {
                btnLockScreen.setVisibility(GONE);
            }
        } else {
            btnLockScreen.setVisibility(GONE);
        }
    }

    /**
     * Buffering shows the spinner, disables the play button and sets LOADING. Ending it hides the
     * spinner, enables play and sets PLAYING.
     */
    public void setBufferUI(boolean isBuffering) {
        if (isBuffering) {
            btnPlayStatus.setVisibility(VISIBLE);
            btnPlayStatus.setImageResource(R.drawable.bestv_loading_newyear);
            btnPlayStatus.setEnabled(false);
            btnPlay.setEnabled(false);
            mVideoStatus = VIDEO_STATUS_LOADING;
        } else {
            btnPlayStatus.setVisibility(GONE);
            btnPlay.setEnabled(true);
            mVideoStatus = VIDEO_STATUS_PLAYING;
        }
    }

    public void setOnPlayNextListener(OnFastSwitchPlayListener onPlayNextListener) {
        mOnFastSwitchPlayListener = onPlayNextListener;
    }

    public void setOnDownloadActionListner(OnDownloadActionListner onDownloadActionListner) {
        this.mOnDownloadActionListner = onDownloadActionListner;
    }

    public void setOnVideoViewUIListener(OnVideoViewUIListener onVideoViewUIListener) {
        this.mOnVideoViewUIListener = onVideoViewUIListener;
    }

    // 标记是否允许用户在移动网络下观看
    private boolean isAllowMobileNetPlay = false;
    //标志UI上播放器支持的免流类型
    private int mFreeFlowType = FREE_FLOW_NO;
    //是否对用户可见
    private boolean isVisableToUser = true;
    //是否为DRM视频
    private boolean isDRM = false;
    //上次选择的画面比例
    private String lastAspectratio = "";

    /**
     * 实现播放器事件监听
     */
    private VideoViewListener mVideoViewListener = new VideoViewListener() {

        private final String TAG = "mVideoViewShell";
        // Set once a pre-roll ad has begun. onPrepared then also pauses that ad when it holds
        // playback for mobile data.
        private boolean isPreAdBegin = false;

        @Override
        public void onBufferEnd() {
            // Restores the playing UI only when the shell reports that it is playing.
            android.util.Log.d(TAG, "onBufferEnd:" + (mVideoViewShell != null && mVideoViewShell.IsPlaying()));
            if (mVideoViewShell != null && mVideoViewShell.IsPlaying()) {
                setBufferUI(false);
                setPlayUI();
            }
        }

        @Override
        public void onAdBegin() {
            // Enables the play button so the ad can be paused. If the shell is stopped, the ad is
            // stopped. On mobile without consent, the ad is paused while ad state is 3.
            android.util.Log.d(TAG, "onAdBegin");
            btnPlay.setEnabled(true);
            isPreAdBegin = true;

            if (mVideoViewShell != null && mVideoViewShell.IsStop()) {
                try {
                    if (mVideoViewShell != null) {
                        mVideoViewShell.stopPreAd();
                        android.util.Log.d(TAG, "=========stop preAD");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!isAllowMobileNetPlay && isMobileNet()) {
                    try {
                        if (mVideoViewShell != null && mVideoViewShell.GetAdState() == 3) {
                            mVideoViewShell.pausePreAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onAdEnd() {
            // The hide is forced, so the bars go 5 s after the ad whether or not the shell reports
            // playing yet.
            android.util.Log.d(TAG, "onAdEnd");
            delayedHideAnim(5000, true);
        }

        @Override
        public void onAdCancel() {
            android.util.Log.d(TAG, "onAdCancel");
            delayedHideAnim(5000, true);
        }

        @Override
        public void onBufferStart() {
            // The spinner is not shown over playback that is paused or finished.
            android.util.Log.d(TAG, "onBufferStart, isPlaying:" + (mVideoViewShell != null && mVideoViewShell.IsPlaying()));
            if (mVideoViewShell != null && !mVideoViewShell.IsPaused() && !mVideoViewShell.IsComplete()) {
                setBufferUI(true);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            android.util.Log.d(TAG, "onBufferingUpdate:" + percent);
        }

        @Override
        public void onPaused() {
            // Resumes pauses the user did not make. It ignores a player that is stopped, finished,
            // user-paused or idle. On mobile without free flow or consent it also waits, except
            // for the buffered type. Otherwise it shows the spinner and, if the view is visible to
            // the user, resumes through play2.
            android.util.Log.d(TAG, "onPaused");
            if (mVideoViewShell != null && (mVideoViewShell.IsStop() || mVideoViewShell.IsComplete())) {
                return;
            }

            android.util.Log.d(TAG, "VideoViewUI is visible " + (getVisibility() == VISIBLE));
            if (mVideoStatus == VIDEO_STATUS_PAUSE || mVideoStatus == VIDEO_STATUS_IDLE) {
                return;
            }
            int type = getFreeFlowType();
            if (isMobileNet()) {
                //免流的不算在这里
                if (type == FREE_FLOW_NO) {
                    if (!isAllowMobileNetPlay && mVideoType != VIDEO_TYPE_BUFFER_VOD) {
                        return;
                    }
                }
            }

            btnPlayStatus.setVisibility(VISIBLE);
            btnPlayStatus.setImageResource(R.drawable.bestv_loading_newyear);
            btnPlayStatus.setEnabled(false);
            if (isVisableToUser) {
                mVideoViewShell.play2();
            }
        }

        @Override
        public void onAdCountDown(int second) {
            android.util.Log.d(TAG, "onAdCountDown:" + second);
        }

        @Override
        public void onPreAdClick(String destLinkUrl) {
            android.util.Log.d(TAG, "onPreAdClick");
        }

        @Override
        public void onSeekComplete() {
            android.util.Log.d(TAG, "onSeekComplete");
        }

        @Override
        public void onPauseAdClick(String destLinkUrl) {
            android.util.Log.d(TAG, "onPauseAdClick");
        }

        @Override
        public void onPrepared(long duration, int videoWidth, int videoHeight) {
            // Applies the size and duration, then holds or allows playback on mobile data.
            android.util.Log.d(TAG, "onPrepared");
            setPreparedUI(duration, videoWidth, videoHeight);
            // The bar max becomes the duration, so progress is counted in milliseconds.
            if (videoPlaySeek != null && videoPlaySeek.getMax() != duration) {
                videoPlaySeek.setMax((int) (duration));
            }
            // On mobile without free flow and without consent, the video and any playing pre-roll
            // ad pause and the host shows its tip. The buffered type is exempt.
            if (isMobileNet() && mVideoType != VIDEO_TYPE_BUFFER_VOD) {
                int type = getFreeFlowType();
                if (type == FREE_FLOW_NO) {
                    //如果是流量，默认禁止播放，提示用户可播放
                    if (!isAllowMobileNetPlay) {
                        mVideoViewShell.onPause();
                        btnPlayStatus.setVisibility(GONE);
                        setPauseUI();
                        //显示提示用户可以播放的ui
                        if (null != mOnVideoViewUIListener) {
                            if (isPreAdBegin) {
                                try {
                                    if (mVideoViewShell != null && mVideoViewShell.GetAdState() == 3 && mVideoViewShell.isPreAdPlaying()) {
                                        mVideoViewShell.pausePreAd();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_TIP_UI);
                        }
                    }
                } else {
                    // With free flow the badge shows. Without consent, the host tip appears and
                    // any playing pre-roll ad pauses, but the video keeps playing.
                    setFreeFlowFlag(type);
                    if (null != mOnVideoViewUIListener) {
                        if (!isAllowMobileNetPlay) {
                            if (isPreAdBegin) {
                                try {
                                    if (mVideoViewShell != null && mVideoViewShell.GetAdState() == 3 && mVideoViewShell.isPreAdPlaying()) {
                                        mVideoViewShell.pausePreAd();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            btnPlayStatus.setVisibility(GONE);
                            mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_TIP_UI);
                        }
                    }
                }
            } else {
                // Off mobile the badge is cleared.
                setFreeFlowFlag(FREE_FLOW_NO);
            }
            if (mVideoViewShell != null) {
                btnPlay.setEnabled(true);
            }
            delayedHideAnim(5000, true);
        }

        @Override
        public int onVideorateToStart(List<VideorateInfo> rates) {
            // A null or empty list leaves the earlier rates. The returned index is the rate the
            // player should start with.
            if (rates != null && rates.size() > 0) {
                mAvailableVideoRates = rates;
                initVideorateView();
                android.util.Log.d(TAG, "onVideorateToStart:" + videoRatesLayout.getChildCount());
            }
            return mCurrentRatesIndex;
        }

        @Override
        public void onPlayerClick() {
            android.util.Log.d(TAG, "onPlayerClick");
        }

        @Override
        public boolean onNetStreamingReport(int Event) {
            android.util.Log.d(TAG, "onNetStreamingReport:" + Event);
            return false;
        }

        @Override
        public void onCompletion() {

            // The result of the host's onPlayNext says whether it took over. If it did not, the
            // pause UI is shown.
            android.util.Log.d(TAG, "mOnPlayNextListener is " + mOnFastSwitchPlayListener);
            boolean isUserControl = false;
            if (mOnFastSwitchPlayListener != null) {
                isUserControl = mOnFastSwitchPlayListener.onPlayNext();
                android.util.Log.d(TAG, "isUserControl is " + isUserControl);
            }
            if (!isUserControl) {
                if (mVideoViewShell != null && !mVideoViewShell.IsStop()) {
                    setPauseUI();
                }
            }
            if (btnPlayStatus.getVisibility() == VISIBLE) {
                btnPlayStatus.setVisibility(GONE);
            }
            // IDLE and a saved position of 0 make the play button restart from the start through
            // RestartPlay. The time label then shows the full duration when it is longer than 1 s.
            mVideoStatus = VIDEO_STATUS_IDLE;
            mCurrentPosition = 0;
            if (mDuration > 1000) {
                tvVideoCurrentTime.setText(formateTime((int) mDuration));
            }
            android.util.Log.d(TAG, "onCompletion");
        }

        @Override
        public boolean onError(int framework_err, int impl_err) {
            // Moves the work to SET_ERROR on the handler and returns false.
            android.util.Log.d(TAG, "onError:" + framework_err + "——" + impl_err);
            mHandler.sendEmptyMessage(SET_ERROR);
            return false;
        }

        @Override
        public void onPausingAdShow(boolean show) {
            android.util.Log.d(TAG, "onPausingAdShow");
        }

        @Override
        public void onPausingAdCloseButtonClick() {
            // Closing the pause ad brings back the enabled centre play icon and the bars.
            btnPlayStatus.setVisibility(VISIBLE);
            btnPlayStatus.setImageResource(R.drawable.icon_play_pause);
            btnPlayStatus.setEnabled(true);
            showAnim();
            android.util.Log.d(TAG, "onPausingAdCloseButtonClick");
        }
    };

    /**
     * Host hooks for episode navigation and rate permission. onPlayNext returns whether the host
     * handled the switch, which onCompletion uses. onSwitchRate(needVip) returns whether the rate
     * may be used.
     */
    public interface OnFastSwitchPlayListener {
        /**
         * 是否能够播放下一集
         * @return
         */
        public boolean onPlayNext();

        public boolean onPlayPrevious();

        public boolean onSwitchRate(boolean isVip);
    }

    public interface OnVideoViewUIListener {
        /**
         * States passed to setPlayUI. HIDE_TIP_UI clears the host's tip, SHOW_TIP_UI asks for the
         * mobile-data tip, and SHOW_ML_UI is sent only when a row switch leaves a free-flow URL.
         */
        public static int HIDE_TIP_UI = 0;
        public static int SHOW_TIP_UI = 1;
        public static int SHOW_ML_UI  = 2;

        /**
         * 播放器状态，用作流量提示
         */
        public void setPlayUI(int state);

        public void setErrorUI(int errorCode);

        public void showShare();
    }

    public interface OnDownloadActionListner {
        public void onDonwload();
    }

    /**
     * True only when the active network is available and of mobile type. False without a context
     * or without an active network.
     */
    private boolean isMobileNet() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
            return mActiveNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? true : false;
        }
        return false;
    }

    public boolean isAllowMoblieNetPlay() {
        return isAllowMobileNetPlay;
    }

    /**
     * Consent to play over mobile data. It is also set when the user resumes on mobile, and
     * cleared in the row switch path when a free-flow session switches to a plain URL.
     */
    public void setAllowMobileNetPlay(boolean isPlay) {
        this.isAllowMobileNetPlay = isPlay;
    }

    /**
     * Off a mobile network the badge hides and mFreeFlowType is not updated. On mobile,
     * FREE_FLOW_NO hides the badge. Any other type shows the same image, placed by whether the
     * menu layout is visible, and only when the badge was hidden before.
     */
    public void setFreeFlowFlag(int freeFlowFlag) {
        if (!isMobileNet()) {
            ivFreeFlowFlag.setVisibility(GONE);
            return;
        }
        if (freeFlowFlag == FREE_FLOW_NO) {
            ivFreeFlowFlag.setVisibility(GONE);
        } else {
            if ((freeFlowFlag != FREE_FLOW_NO) && (ivFreeFlowFlag.getVisibility() == GONE)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFreeFlowFlag.getLayoutParams();
                if (moreMenuLayout.getVisibility() == GONE) {
                    //当前不处于非全屏，且播放列表不显示状态
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.LEFT_OF);
                    }
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_menu_layout);
                }
                ivFreeFlowFlag.setLayoutParams(layoutParams);
                ivFreeFlowFlag.setVisibility(VISIBLE);
                //设置四川联通免流图片
                ivFreeFlowFlag.setImageResource(R.drawable.icon_sichuan_unicom_free);
            }
        }
        mFreeFlowType = freeFlowFlag;
    }

    /**
     * Worked out from the shell's current URL on every call, not taken from mFreeFlowType. A URL
     * containing "scbu" gives FREE_FLOW_SC_UNICOM. Otherwise a non-empty URL while
     * IsUnicomPlayUrlModel is true gives FREE_FLOW_OTHER, and anything else gives FREE_FLOW_NO.
     */
    public int getFreeFlowType() {
        if (mVideoViewShell != null) {
            String playUrl = mVideoViewShell.GetCurrentPlayUrl();
            if ((playUrl != null) && (playUrl.contains("scbu"))) {
                return FREE_FLOW_SC_UNICOM;
            } else if (mVideoViewShell.IsUnicomPlayUrlModel() && (!TextUtils.isEmpty(playUrl))) {
                return FREE_FLOW_OTHER;
            }
        }
        return FREE_FLOW_NO;
    }

    public boolean isVisableToUser() {
        return isVisableToUser;
    }

    /**
     * While false, onPaused leaves the player paused instead of calling play2.
     */
    public void setVisableToUser(boolean isVisable) {
        isVisableToUser = isVisable;
    }

    /**
     * Shows its own copy of the rate list, so later changes to the caller's list do not change the
     * rows. getItem returns null past the end.
     */
    private class RatesAdapter extends BaseAdapter {

        private List<VideorateInfo> mVideoRates;
        /**
         * Result of onSwitchRate(true), set by initVideorateView. While false, VIP rows are
         * greyed.
         */
        private boolean isVipUser = false;

        public RatesAdapter(List<VideorateInfo> rates) {
            mVideoRates = new ArrayList<VideorateInfo>(rates.size());
            mVideoRates.addAll(rates);
        }

        @Override
        public int getCount() {
            return mVideoRates.size();
        }

        @Override
        public VideorateInfo getItem(int position) {
            if (position >= mVideoRates.size()) {
                return null;
            }

            return mVideoRates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The label's original colours are saved in the row's tag when it is inflated, so a
            // recycled row can be reset after being greyed.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.rates_item_layout, parent, false);
                convertView.setTag(((TextView) convertView.findViewById(R.id.tv_rates_name)).getTextColors());
            }
            TextView text = (TextView) convertView
                    .findViewById(R.id.tv_rates_name);
            TextView tipsText = (TextView) convertView.findViewById(R.id.tv_detail_tip);
            VideorateInfo item = getItem(position);

            text.setText(item.name);
            text.setTextColor((ColorStateList) convertView.getTag());
            // A VIP-only rate for a non-VIP user is greyed and never highlighted. Otherwise the
            // row for mCurrentRatesIndex gets the highlight.
            if (!isVipUser && item.needVip) {
                text.setBackgroundResource(0);
                text.setTextColor(getResources().getColor(R.color.color_A3A3A3));
            } else if (item.index == mCurrentRatesIndex) {
                text.setBackgroundResource(R.drawable.bg_rates_item);
            } else {
                text.setBackgroundResource(0);
            }

            // Known bitrates 400, 700, 1200 or 1300, 2300 and 4000 get a descriptive string; 1200
            // and 1300 share one.
            switch (item.bitrate) {
                case 400:
                    tipsText.setText(mContext.getResources().getString(R.string.bitrate_400));
                    break;
                case 700:
                    tipsText.setText(mContext.getResources().getString(R.string.bitrate_700));
                    break;
                case 1300:
                case 1200:
                    tipsText.setText(mContext.getResources().getString(R.string.bitrate_1300));
                    break;
                case 2300:
                    tipsText.setText(mContext.getResources().getString(R.string.bitrate_2300));
                    break;
                case 4000:
                    tipsText.setText(mContext.getResources().getString(R.string.bitrate_4000));
                    break;
            }

            //点击事件监听
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handles a tap on the row text; the rate is switched here while the panel is
                    // open.
                    final VideorateInfo videorateInfo = mRatesAdapter.getItem(position);
                    if (videorateInfo == null) {
                        videoRatesLayout.setVisibility(View.GONE);
                        return;
                    }

                    // 是否可以切换码率
                    boolean isCanChange = true;
                    if (mOnFastSwitchPlayListener != null) {
                        isCanChange = mOnFastSwitchPlayListener.onSwitchRate(videorateInfo.needVip);
                    }

                    if (!isCanChange) {
                        Toast.makeText(mContext, "您还不是VIP会员", Toast.LENGTH_SHORT).show();
                        videoRatesLayout.setVisibility(View.GONE);
                        return;
                    }

                    // Read before switching, so the mobile checks below can compare the old and
                    // new URLs.
                    int currentFreeFlow = getFreeFlowType();
                    mCurrentRatesIndex = videorateInfo.index;
                    btnVideoRates.setText(videorateInfo.name);
                    Log.d("VideoRates", "1切换前地址：" + mVideoViewShell.GetCurrentPlayUrl());
                    // 播放器开始切换清晰度
                    mVideoViewShell.SetVideorate(mCurrentRatesIndex);
                    // 播放器切换清晰度完成
                    Log.d("VideoRates", "2切换后地址：" + mVideoViewShell.GetCurrentPlayUrl());
                    if (mVideoViewShell.IsComplete()) {
                        videoRatesLayout.setVisibility(GONE);
                        return;
                    }

                    int freeFlowTypeNow = getFreeFlowType();
                    setFreeFlowFlag(freeFlowTypeNow);
                    if (isMobileNet()) {
                        if (freeFlowTypeNow == FREE_FLOW_NO) {
                            // On mobile without free flow and without consent, pauses and shows
                            // the tip.
                            if (!isAllowMobileNetPlay) {
                                if (mOnVideoViewUIListener != null) {
                                    mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_TIP_UI);
                                }
                                mVideoViewShell.onPause();
                                btnPlayStatus.setVisibility(GONE);
                                setPauseUI();
                                return;
                            } else {
                                // Consent was given during a free-flow session but the new URL is
                                // plain, so consent is withdrawn, playback pauses and the host
                                // gets SHOW_ML_UI.
                                if (isAllowMobileNetPlay && (currentFreeFlow != FREE_FLOW_NO)) {
                                    //当前为免流加载清晰度后，需要暂停播放
                                    isAllowMobileNetPlay = false;
                                    mVideoViewShell.onPause();
                                    btnPlayStatus.setVisibility(GONE);
                                    setPauseUI();
                                    if (mOnVideoViewUIListener != null) {
                                        mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.SHOW_ML_UI);
                                    }
                                    return;
                                } else {
                                    if (mOnVideoViewUIListener != null) {
                                        mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                                    }
                                }
                            }
                        } else {
                            if (mOnVideoViewUIListener != null) {
                                mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                            }
                        }
                    } else {
                        if (mOnVideoViewUIListener != null) {
                            mOnVideoViewUIListener.setPlayUI(OnVideoViewUIListener.HIDE_TIP_UI);
                        }
                    }
                    videoRatesLayout.setVisibility(View.GONE);
                }
            });
            //点击事件监听End
            return convertView;
        }
    }

    /**
     * "16:9" rounds to 1.78 and "4:3" to 1.33, and both are stored in lastAspectratio. Any other
     * string changes neither field but applies the current ratio again. Needs a shell.
     */
    private void setVideoLayout(final String aspectratio) {
        if ("16:9".equals(aspectratio)) {
            lastAspectratio = aspectratio;
            mAspectRatio = (new BigDecimal(16f / 9f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            btnVideoScale.setText("16:9");
        } else if ("4:3".equals(aspectratio)) {
            lastAspectratio = String.valueOf(aspectratio);
            mAspectRatio = (new BigDecimal(4f / 3f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            btnVideoScale.setText("4:3");
        }
        mVideoViewShell.SetVideoLayout(1, mAspectRatio);
    }

    /**
     * setScreenFull reads this to keep the rate button hidden for DRM content.
     */
    public void setDRM(boolean DRM) {
        isDRM = DRM;
    }

    // 手势检测类
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Start point and view size captured on each down; onScroll uses the start X to pick
         * volume or brightness.
         */
        private float mOldX, mOldY;
        private float containerWidth, containerHeight;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves the down to other handlers.
            mOldX = e.getX();
            mOldY = e.getY();
            containerWidth = getWidth();
            containerHeight = getHeight();
            return false;
        }

        /**
         * Taps on a visible bar are ignored. When paused, a tap inside the centre icon resumes and
         * any other tap shows the bars. When playing, a tap toggles the bars. When stopped or
         * finished, it shows them.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            android.util.Log.d(TAG, "=========onSingleTapUp");
            if (!isClickAssignArea((int) e.getX(), (int) e.getY())) {
                return true;
            }
            if (mVideoViewShell != null && mVideoViewShell.IsPaused() && !mVideoViewShell.IsComplete() && !mVideoViewShell.IsStop()) {
                if (btnPlayStatus.getVisibility() == View.VISIBLE && btnPlayStatus.isEnabled()) {
                    int left = (int) btnPlayStatus.getX();
                    int top = (int) btnPlayStatus.getY();
                    int width = btnPlayStatus.getWidth();
                    int height = btnPlayStatus.getHeight();
                    // Bounds are exclusive. An icon at (500,250) sized 80x80 accepts x between 500
                    // and 580 and y between 250 and 330.
                    if (e.getX() > left && e.getX() < left + width && e.getY() > top && e.getY() < top + height) {
                        play();
                        return false;
                    }
                }
                mHandler.sendEmptyMessage(SHOW_BAR);
                android.util.Log.d(TAG, "======onSingleTapUp:1");
            } else {
                if (mVideoViewShell != null && !mVideoViewShell.IsStop() && !mVideoViewShell.IsComplete()) {
                    android.util.Log.d(TAG, "======onSingleTapUp:3");
                    if (topBarLayout.getVisibility() == VISIBLE) {
                        showOrHideBar(false);
                    } else {
                        showOrHideBar(true);
                    }
                } else {
                    android.util.Log.d(TAG, "======onSingleTapUp:2");
                    mHandler.sendEmptyMessage(SHOW_BAR);
                }
            }
            return false;
        }

        /**
         * Toggles play only outside the bars, when play is enabled, and when the player is neither
         * stopped nor finished.
         */
        public boolean onDoubleTap(MotionEvent ev) {
            android.util.Log.d(TAG, "=========onDoubleTap");
            if (!isClickAssignArea((int) ev.getX(), (int) ev.getY())
                    || !btnPlay.isEnabled()) {
                return true;
            }
            if (mVideoViewShell != null && !mVideoViewShell.IsStop() && !mVideoViewShell.IsComplete()) {
                play();
                return false;
            }
            return true;
        }

        /**
         * Distances are previous minus current, the same sign as the offsets in onTouch. The first
         * dominant direction fixes the mode for the rest of the drag. Vertical drags starting on
         * the right half change volume and those on the left change brightness. A start exactly on
         * the centre line returns true without acting.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            android.util.Log.d(TAG, "=========onScroll");
            if ((orientationSliding == NO_SLIDING && Math.abs(distanceX) > Math.abs(distanceY))
                    || orientationSliding == LANDSCAPE_SLIDING) {
                orientationSliding = LANDSCAPE_SLIDING;
                onSliding(LANDSCAPE_SLIDING, (int) distanceX);
            } else if (orientationSliding == PORTRAIT_SLIDING_RIGHT || (orientationSliding == NO_SLIDING && mOldX > containerWidth * 1.0f / 2)) {
                orientationSliding = PORTRAIT_SLIDING_RIGHT;
                onSliding(orientationSliding, (int) distanceY);
            } else if (orientationSliding == PORTRAIT_SLIDING_LEFT || (orientationSliding == NO_SLIDING && mOldX < containerWidth / 2.0f)) {
                orientationSliding = PORTRAIT_SLIDING_LEFT;
                onSliding(orientationSliding, (int) distanceY);
            } else {
                return true;
            }
            return false;
        }

        /**
         * Flings get no special handling beyond logging.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            android.util.Log.d(TAG, "=======onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Created with the view, so its messages and delayed tasks run on the looper of the thread
     * that built the view. Every timer in the controls goes through it.
     */
    private class VideoPlayerHandler extends Handler {
        private final WeakReference<VideoViewUI> mVideoView;

        public VideoPlayerHandler(VideoViewUI videoView) {
            mVideoView = new WeakReference<VideoViewUI>(videoView);
        }
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view is collected are dropped.
            if (mVideoView.get() == null) {
                return;
            }

            switch (msg.what) {
                // Polls progress every 800 ms after a first delay of 1000 ms from whoever sent it.
                // The loop runs until SHOW_PROGRESS is removed.
                case SHOW_PROGRESS:
                    mVideoView.get().handlProgressShow();
                    mVideoView.get().mHandler.sendEmptyMessageDelayed(
                            SHOW_PROGRESS, 800);
                    break;
                case SHOW_BAR:
                    showAnim();
                    break;
                case HIDE_BAR:
                    hideAnim();
                    break;
                // Locked, a tap only toggles the lock button. Paused, it shows the bars. Playing,
                // it toggles them and arms the 5-second hide when showing. Stopped or finished, it
                // shows them.
                case SINGLE_UP:
                    if (isLockScreen) {
                        if (btnLockScreen.getVisibility() == GONE) {
                            btnLockScreen.setVisibility(VISIBLE);
                        } else {
                            btnLockScreen.setVisibility(GONE);
                        }
                        return;
                    }
                    if (mVideoViewShell != null && mVideoViewShell.IsPaused() && !mVideoViewShell.IsComplete() && !mVideoViewShell.IsStop()) {
                        mHandler.sendEmptyMessage(SHOW_BAR);
                        return;
                    }

                    if (mVideoViewShell != null && !mVideoViewShell.IsStop() && !mVideoViewShell.IsComplete()) {
                        if (topBarLayout.getVisibility() == VISIBLE) {
                            showOrHideBar(false);
                        } else {
                            showOrHideBar(true);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SHOW_BAR);
                    }
                    break;
                // With a network, stops the shell and its ad. Without one, keeps the player and
                // shows the pause UI with play enabled, so the user can try again.
                case SET_ERROR:
                    if (mVideoViewShell != null && NetWorkUtil.isNetWorkEnable(mContext)) {
                        android.util.Log.d("VideoViewListener", "stopPreAd");
                        mVideoViewShell.stop();
                        mVideoViewShell.stopPreAd();
                    } else {
                        setPauseUI();
                        btnPlay.setEnabled(true);
                    }
                    break;
            }
        }
    }
}
