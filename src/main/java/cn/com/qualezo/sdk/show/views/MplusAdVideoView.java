/*
 * Plays a sequence of ad pods inside one container view. Each pod's chosen material is shown
 * either as HTML in a web view or as video on a SurfaceView driven by a MediaPlayer. Attaching to
 * the window picks the first pod, renders it, adds the close button and label, and starts three
 * countdowns: one that reveals the close button, one for the current material's length and one for
 * the summed length of all pods. When the material timer ends, the video completes or playback
 * fails, advancePod swaps in the next pod; after the last pod the view removes itself. pause and
 * resume stop and restart the play timers and the player together, and detaching cancels every
 * timer and releases the player.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.conListener.MplusVideoLaunchListener;
import cn.com.qualezo.sdk.show.controller.MaterialConstants;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.util.AdSizeUtil;
import cn.com.qualezo.sdk.show.util.ResourceLoader;
import cn.com.qualezo.sdk.tools.CountdownTimer;
import cn.com.qualezo.sdk.common.Logger;

import com.lanvezo.app.util.ScreenUtil;

import java.util.Collections;

/**
 * Container holding one content view at a time (web view or video surface) with the close button
 * and ad label layered above it; ad data, sizing fields and removal come from the base class.
 */
public class MplusAdVideoView extends MplusAdBaseView {
    // 倒计时
    private CountdownTimer vastTimer;
    /**
     * Counts down the whole pod list, while vastTimer above counts one material; both are set to
     * null when cancelled, so pause and resume check for null before using them.
     */
    private CountdownTimer allPodsTimer;
    // 关闭按钮
    protected ImageView closeButton;
    /**
     * Reveals the close button after closeDelay seconds; cancelCloseTimer sets it to null and
     * startCloseTimer rebuilds it, so starting after a cancel still works.
     */
    protected CountdownTimer closeTimer;
    // 关闭按钮显示时间(包含到该时间关闭按钮显示)
    protected int closeDelay = 5;
    // 控件
    private MplusWebView htmlView;
    /**
     * A new SurfaceView is made for each video pod and removed by removePlayerViews; surfaceHolder
     * and surfaceCallback belong to that same instance so releasePlayer can detach the callback.
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Recreated for each video pod by createSurfaceView, which releases the previous player;
     * playVideo resets it before each new source.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder.Callback surfaceCallback;
    protected AdTouchListener adTouchListener;
    protected MplusVideoLaunchListener videoLaunchListener;
    // 是否暂停
    protected boolean paused = false;
    // 播放当前位置(用于暂停做跳转)
    private int seekPosition = 0;
    // Surface已创建
    private boolean surfaceReady = false;

    /**
     * The close timer and button are built here, before attachment, so setupCloseButton and
     * startCloseTimer later only configure and start them.
     */
    public MplusAdVideoView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        createCloseTimer();
        createCloseButton();
        initAdLabel();
    }

    /**
     * Builds the timer only once; with closeDelay 5 it runs 5000 ms with a 1000 ms tick.
     */
    private void createCloseTimer() {
        paused = false;
        if (this.closeTimer == null) {
            this.closeTimer = new CloseCountdown(this.closeDelay * 1000, 1000);
        }
    }

    /**
     * 重置显示状态, 用于广告切换的时候使用
     */
    protected void initDisplay() {
        // sizeResolved is the "show already reported" flag checked by reportShow; clearing it lets
        // the next pod report Show and VideoStart again.
        sizeResolved = false;
        paused = false;

    }


    /**
     * 加载视图
     */
    @Override
    protected void onAttachedToWindow() {
        // 布局从新初始化
        super.onAttachedToWindow();
        // 选取数据
        selectFirstMaterial();

        // 显示素材
        renderByType();

        // 关闭按钮加载
        setupCloseButton(this);

        // 广告标识加载
        layoutAdLabel();

        // 启动关闭按钮倒计时
        startCloseTimer();

        // 启动计算所有的广告的倒计时
        startAllPodsTimer();

        // 启动计算当前素材显示倒计时
        startVastTimer();

        // Runs last, so Show and VideoStart are sent after the first material is rendered and its
        // timers are running. Selection has to come before rendering and the timers because both
        // read mAdMaterial and its length.
        reportShow();
    }

    /**
     * 选取数据
     */
    private void selectFirstMaterial() {
        // Always restarts from the first pod; inside a pod, Collections.min picks the smallest
        // material by the material's own ordering, the same choice advancePod and
        // startAllPodsTimer make.
        adIndex = 0;
        if (this.mAdEntity != null && !TextUtil.isEmpty(this.mAdEntity.getmAdPodList())) {
            this.mAdPod = this.mAdEntity.getmAdPodList().get(adIndex);
            this.mAdMaterial = Collections.min(this.mAdPod.getMaterialList());
        }
    }

    /**
     * 根据素材类型分发显示图文视频 (按照数据选择显示)
     */
    private void renderByType() {
        // A type found in neither set renders nothing, yet the timers still run and the material
        // timer still advances the pod when it ends.
        if (MaterialConstants.imageTypes.contains(this.mAdMaterial.getType())) {
            // 加载html
            showHtmlAd();

        } else if (MaterialConstants.videoTypes.contains(this.mAdMaterial.getType())) {
            // 加载视频
            showVideoAd();

        }
    }

    /**
     * 移除Surface以及webView
     */
    private void removePlayerViews() {
        // Only the finished pod's content view is dropped, and only if it is still attached; the
        // close button and label stay in place.
        if (htmlView != null && htmlView.getParent() != null) {
            this.removeView(htmlView);
        }

        if (surfaceView != null && surfaceView.getParent() != null) {
            this.removeView(surfaceView);
        }

    }

    /**
     * 显示html图片
     */
    private void showHtmlAd() {
        // 创建webView
        createWebView();
        // Sizing needs a ViewGroup parent; without one the web view keeps the wrap-content params
        // from createWebView and is still loaded.
        if (this.getParent() instanceof ViewGroup) {
            int parentWidth = ((ViewGroup) this.getParent()).getWidth();
            int parentHeight = ((ViewGroup) this.getParent()).getHeight();
            this.fitSize(parentWidth, parentHeight);

            // 低版本webView 显示原始尺寸
            int scale = getScale();
            // Below API 19 the WebView initial scale comes from getScale and is remembered in
            // baseScale, which resizeHtmlAd later divides by.
            if (Build.VERSION.SDK_INT < 19) {
                try {
                    Logger.debug("scale = " + scale);
                    this.baseScale = scale;
                    this.htmlView.setInitialScale(scale);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The layoutWidth and layoutHeight that fitSize leaves behind become the web view's
            // size, centered in this container.
            FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) this.htmlView.getLayoutParams();
            lpl.width = this.layoutWidth;
            lpl.height = this.layoutHeight;
            lpl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            htmlView.setLayoutParams(lpl);

        }

        // 加载html数据
        loadHtmlData();
    }

    /**
     * 创建webView
     */
    private void createWebView() {
        // A new web view is made each time an HTML pod is shown, so each pod starts with a fresh
        // page and the loaded flag cleared.
        this.htmlView = new MplusWebView(context, this.adHandler);
        FrameLayout.LayoutParams lpl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        htmlView.setLayoutParams(lpl);

        htmlView.setLoaded(false);
        this.htmlView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the registered AdTouchListener through dispatchTouch; with none
                // registered, false lets the web view handle the event itself.
                if (adTouchListener != null) {
                    return dispatchTouch(adTouchListener, v, event);
                }
                return false;
            }
        });
        // Added as the last child, so it sits above earlier children until advancePod brings the
        // close button and label forward again.
        this.addView(htmlView);
    }

    /**
     * 加载html数据
     */
    private void loadHtmlData() {
        // Without a material the web view is left empty.
        if (mAdMaterial == null) {
            return;
        }
        // Transparent materials get a transparent view background, and the same flag is passed to
        // the web view.
        if (mAdMaterial.ismTransparent()) {
            htmlView.setBackgroundColor(Color.TRANSPARENT);
        }
        htmlView.setIsTransparent(mAdMaterial.ismTransparent());
        String html = mAdMaterial.getcHtmlData();
        // The HTML string is loaded as data with a null base URL and utf-8 encoding, not fetched
        // from a URL.
        htmlView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 显示视频
     */
    private void showVideoAd() {
        // Playback does not start here: the surface callback starts it once the surface exists.
        createSurfaceView();
        if (this.getParent() instanceof ViewGroup) {
            int parentWidth = ((ViewGroup) this.getParent()).getWidth();
            int parentHeight = ((ViewGroup) this.getParent()).getHeight();
            this.fitSize(parentWidth, parentHeight);

            FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) this.surfaceView.getLayoutParams();
            lpl.width = this.layoutWidth;
            lpl.height = this.layoutHeight;
            lpl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            surfaceView.setLayoutParams(lpl);
            // Places this video surface above other plain SurfaceViews in the same window.
            surfaceView.setZOrderMediaOverlay(true);

        }

        // 添加至布局
        this.addView(surfaceView);

        // Calls startCloseTimer for each video pod shown; the existing timer is reused if one is
        // held.
        startCloseTimer();
    }

    /**
     * 创建surfaceView
     */
    private void createSurfaceView() {
        this.surfaceView = new SurfaceView(context);
        FrameLayout.LayoutParams lpl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.surfaceView.setLayoutParams(lpl);
        // Holder and callback are kept in fields so releasePlayer can remove this callback later.
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback is driven from here: once the surface exists the player is pointed at
                // it and prepared; a player that is already playing is left alone.
                surfaceReady = true;
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    playVideo(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Saving the position before stop lets the next surfaceCreated prepare again and
                // seek back, e.g. a surface destroyed at 7400 ms resumes at 7400 ms.
                surfaceReady = false;

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    seekPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }

            }
        };

        this.surfaceHolder.addCallback(surfaceCallback);
        this.surfaceView.setBackgroundColor(Color.TRANSPARENT);
        this.surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adTouchListener != null) {
                    return dispatchTouch(adTouchListener, v, event);
                }
                return false;
            }
        });
        // 创建MediaPlayer
        this.createMediaPlayer();

    }

    /**
     * 创建mediaPlayer
     */
    private void createMediaPlayer() {
        // Any earlier player is released before it is replaced, so each video pod gets a new
        // player carrying the listeners below.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only while not paused and only when the video reports a non-zero width
                // and height; otherwise the player stays prepared but not started until playVideo
                // runs again. A saved position above zero is applied after start.
                if (mediaPlayer != null && !paused) {
                    int width = mediaPlayer.getVideoWidth();
                    int height = mediaPlayer.getVideoHeight();
                    if (height != 0 && width != 0) {
                        Logger.debug("开始播放 mSeek = " + seekPosition);
                        mp.start();
                        if (seekPosition > 0) {
                            mp.seekTo(seekPosition);
                        }
                    }
                }

            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished video reports AutoClose and VastComplete for the current pod and
                // material indexes, then moves to the next pod; the material timer's onFinish does
                // the same.
                if (mAdEntity == null) {
                    return;
                }
                if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
                    Logger.debug("onCompletion");
                    AdTrackHandler.sendTrack(adHandler, EtType.AutoClose.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    AdTrackHandler.sendTrack(adHandler, EtType.VastComplete.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    advancePod();
                }
            }
        });

        this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

        });

        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the player does not also call the
                // completion listener; the failure is announced and the next pod is shown.
                Logger.debug("onError");
                if (videoLaunchListener != null) {
                    videoLaunchListener.videoFailedToPlay();
                }
                advancePod();
                return true;
            }
        });
        // Keeps the screen on through the surface while playback runs.
        this.mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 播放视频
     *
     * @param holder
     */
    private void playVideo(SurfaceHolder holder) {
        try {
            // 创建URI
            Uri uri = null;

            // A non-empty local path wins over the remote URL, which is then ignored.
            if (!TextUtil.isEmpty(this.mAdMaterial.getLocalPath())) {
                uri = Uri.parse(this.mAdMaterial.getLocalPath());
            } else {
                uri = Uri.parse(this.mAdMaterial.getUrl());
            }
            if (this.mediaPlayer == null) {
                createMediaPlayer();
            }

            // reset returns the player to idle so a new source can be set even after stop or an
            // earlier prepare; prepareAsync then leads to onPrepared.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(context, uri);
            this.mediaPlayer.setDisplay(holder);
            this.mediaPlayer.prepareAsync();

        } catch (Exception e) {

            // Any failure while building the URI or preparing is treated like a playback error:
            // the listener is told and the view moves on to the next pod.
            Logger.error("media play Error,error=" + e.getMessage());
            if (videoLaunchListener != null) {
                videoLaunchListener.videoFailedToPlay();
            }
            advancePod();
        }
    }

    /**
     * 视频播放倒计时
     */
    private void startVastTimer() {
        // Duration is the material length in seconds times 1000 with a 1000 ms tick, e.g. a 15 s
        // material gives 15000 ms.
        vastTimer = new CountdownTimer(this.mAdMaterial.getLength() * 1000,
                1000) {

            @Override
            public void onTick(long millisUntilFinished, int countdown) {
                if (videoLaunchListener != null) {
                    videoLaunchListener.onPlayVastTimeTick(countdown, mAdMaterial);
                }
            }

            @Override
            public void onFinish() {

                if (mAdEntity == null) {
                    return;
                }
                // Reports completion and advances only when pods exist.
                if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
                    AdTrackHandler.sendTrack(adHandler, EtType.AutoClose.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    AdTrackHandler.sendTrack(adHandler, EtType.VastComplete.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    advancePod();
                }
            }

        };
        vastTimer.start();

    }

    /**
     * 总时间
     */
    private void startAllPodsTimer() {
        // The total is the sum, over all pods, of the length of the material each pod would show
        // (the Collections.min choice), e.g. pods of 5 s and 15 s give 20 s, a 20000 ms timer;
        // with no pods it is a zero-length timer.
        int allTime = 0;
        if (mAdEntity != null && !TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            for (MAdPod adPod : mAdEntity.getmAdPodList()) {
                allTime = allTime + Collections.min(adPod.getMaterialList()).getLength();
            }
        }

        allPodsTimer = new CountdownTimer(allTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int countdown) {
                if (videoLaunchListener != null) {
                    videoLaunchListener.onAllPodsPlayTimeTick(millisUntilFinished, countdown);
                }
            }

            @Override
            public void onFinish() {
                if (mAdEntity == null) {
                    return;
                }
                if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
                    AdTrackHandler.sendTrack(adHandler, EtType.AutoClose.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    AdTrackHandler.sendTrack(adHandler, EtType.VastComplete.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                    // Ending the whole list removes this view directly instead of advancing, even
                    // if the current material's timer is still running.
                    removeFromParent(MplusAdVideoView.this);
                }

            }
        };
        allPodsTimer.start();
    }

    /**
     * 移动到下一个pod
     */
    private void advancePod() {
        // 清除控件
        removePlayerViews();

        // The index moves before the null check, so it advances even when no ad data is held.
        adIndex++;
        if (this.mAdEntity == null) {
            return;
        }
        if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            // Past the last pod, e.g. adIndex 3 with three pods, the view removes itself instead
            // of rendering anything.
            if (adIndex < mAdEntity.getmAdPodList().size()) {
                if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
                    this.mAdPod = this.mAdEntity.getmAdPodList().get(adIndex);
                    this.mAdMaterial = Collections.min(mAdPod.getMaterialList());
                    // A new material starts from its beginning, so the position saved for the
                    // previous video is cleared.
                    this.seekPosition = 0;
                    if (mAdPlayQueueListener != null) {
                        mAdPlayQueueListener.onAdPod(mAdPod);
                    }
                    // initDisplay clears the show-reported flag and paused, so reportShow below
                    // sends Show and VideoStart for the new pod.
                    initDisplay();
                    renderByType();
                    // The new content view was added last, so the close button and label are
                    // brought forward to stay above it.
                    this.closeButton.bringToFront();
                    this.adLabel.bringToFront();
                    // The material timer is replaced with one for the new material's length, while
                    // the whole-list timer keeps running.
                    this.cancelVastTimer();
                    this.startVastTimer();
                    this.reportShow();
                }
            } else {
                this.removeFromParent(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // All three timers stop first so no callback advances pods or touches the player after it
        // is released.
        this.cancelVastTimer();
        this.cancelAllPodsTimer();
        this.cancelCloseTimer();
        initDisplay();
        if (videoLaunchListener != null) {
            // Sent on every detach, not only after the last pod.
            videoLaunchListener.videoFinish();
        }
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private void cancelVastTimer() {
        if (vastTimer != null) {
            vastTimer.cancel();
            // Cleared to null so pause and resume skip it and startVastTimer builds a new one.
            vastTimer = null;
        }
    }

    private void cancelAllPodsTimer() {
        if (allPodsTimer != null) {
            allPodsTimer.cancel();
            allPodsTimer = null;
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            // stop is called only while playing; release frees the player, and the null lets
            // playVideo build a new one.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (surfaceView != null) {
            // Removing the callback keeps later surface events from reaching the released player;
            // the saved position is cleared since nothing will resume it.
            if (surfaceView != null && surfaceCallback != null) {
                surfaceHolder.removeCallback(surfaceCallback);
            }
            surfaceCallback = null;
            surfaceView = null;
            this.seekPosition = 0;
        }

    }

    /**
     * The button is 30 dp square at the top right and starts GONE until CloseCountdown makes it
     * visible; its image is loaded by name through ResourceLoader.
     */
    protected void createCloseButton() {
        this.closeButton = new ImageView(context);
        FrameLayout.LayoutParams lpl = new FrameLayout.LayoutParams(
                (int) ScreenUtil.dp2px(context,30),
                (int) ScreenUtil.dp2px(context,30));
        lpl.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setLayoutParams(lpl);
        Bitmap bm = ResourceLoader.getBitmap(context, "mplus_mraid_close.png");
        closeButton.setImageBitmap(bm);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * 关闭按钮的设置
     *
     * @param anchor
     */
    protected void setupCloseButton(final View anchor) {
        // With a known layout size the button stays 30 dp square; resizeHtmlAd and resizeVideoAd
        // later size it from AdSizeUtil instead.
        if (this.layoutWidth > 0 && this.layoutHeight > 0) {
            FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            int length = Math.min(this.layoutWidth, this.layoutHeight);
            AdSizeUtil.getCloseSize(length);
            lpl.width = (int) ScreenUtil.dp2px(context,30);
            lpl.height = (int) ScreenUtil.dp2px(context,30);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAdEntity == null) {
                    return;
                }

                if (mAdEntity != null && !TextUtil.isEmpty(MplusAdVideoView.this.mAdEntity.getmAdPodList())) {
                    // A manual close reports CustomClose for the current pod and material indexes,
                    // then removes the anchor, which onAttachedToWindow passes as this view.
                    AdTrackHandler.sendTrack(adHandler, EtType.CustomClose.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), mAdPod.getMaterialList().indexOf(mAdMaterial));
                }

                removeFromParent(anchor);
            }
        });

        // The parent check stops a second attach from adding the button twice, which addView would
        // reject because a view can have only one parent.
        if (closeButton.getParent() == null) {
            this.addView(closeButton);
        }
    }

    /**
     * 启动关闭按钮显示倒计时
     */
    public void startCloseTimer() {
        // Rebuilds the timer if cancelCloseTimer cleared it, then starts it.
        if (this.closeTimer == null) {
            this.closeTimer = new CloseCountdown(this.closeDelay * 1000, 1000);
        }
        closeTimer.start();
    }

    /**
     * 取消关闭按钮显示倒计时
     */
    public void cancelCloseTimer() {
        if (this.closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    /**
     * 设置点击事件
     *
     * @param adTouchListener
     */
    public void setAdOnTouchListener(AdTouchListener adTouchListener) {
        this.adTouchListener = adTouchListener;
    }

    /**
     * 视频生命周期
     *
     * @param videoLaunchListener
     */
    public void setAdVideoLaunchListener(MplusVideoLaunchListener videoLaunchListener) {
        this.videoLaunchListener = videoLaunchListener;
    }

    protected void reportShow() {
        // Makes the report happen once per pod: initDisplay clears the flag on pod change, and it
        // is set only after both tracks are sent, which also needs a non-empty material list.
        if (!sizeResolved) {
            // 上报动作
            if (mAdEntity != null && !TextUtil.isEmpty(mAdEntity.getmAdPodList()) && !TextUtil.isEmpty(this.mAdPod.getMaterialList())) {

                AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), this.mAdPod.getMaterialList().indexOf(this.mAdMaterial));
                AdTrackHandler.sendTrack(adHandler, EtType.VideoStart.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod), this.mAdPod.getMaterialList().indexOf(this.mAdMaterial));
                if (videoLaunchListener != null) {
                    videoLaunchListener.videoPlay();
                }
                sizeResolved = true;
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Guarded so repeated calls keep the first saved position; both play timers pause and the
        // player stops after its position is recorded.
        if (!paused) {
            paused = true;
            if (allPodsTimer != null) {
                allPodsTimer.pause();
            }
            if (vastTimer != null) {
                vastTimer.pause();
            }
            if (this.mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // stop leaves the player needing a new prepare, which resume gets through
                    // playVideo; e.g. pausing at 12000 ms makes onPrepared seek back to 12000 ms.
                    seekPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }
            }
        }
    }

    /**
     * 播放
     */
    public void resume() {
        if (paused) {
            paused = false;
            if (allPodsTimer != null) {
                allPodsTimer.resume();
            }
            if (vastTimer != null) {
                vastTimer.resume();
            }

            // The restart is posted 10 ms later on the calling thread's Looper, so resume needs a
            // thread that has one; playback restarts only if the surface still exists, and
            // otherwise surfaceCreated starts it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (surfaceReady) {
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            playVideo(surfaceHolder);
                        }
                    }

                }
            }, 10);

        }

    }

    /**
     * 根据素材类型调整大小
     *
     * @param width
     * @param height
     */
    public void resizeAd(int width, int height) {
        // Dispatches on the current material type the same way renderByType does.
        if (MaterialConstants.imageTypes.contains(this.mAdMaterial.getType())) {
            this.resizeHtmlAd(width, height);
        } else if (MaterialConstants.videoTypes.contains(this.mAdMaterial.getType())) {
            this.resizeVideoAd(width, height);
        }
    }

    public void resizeHtmlAd(int width, int height) {
        if (this.getParent() instanceof ViewGroup) {
            if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
                // A width or height of zero or less means "use the parent's size", e.g.
                // resizeAd(0, 300) takes the parent's width and 300.
                if (width <= 0) {
                    width = ((ViewGroup) this.getParent()).getWidth();
                }
                if (height <= 0) {
                    height = ((ViewGroup) this.getParent()).getHeight();
                }
            }

            this.fitSize(width, height);

            // 设置大小
            FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) this.htmlView.getLayoutParams();
            lpl.width = this.layoutWidth;
            lpl.height = this.layoutHeight;
            lpl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            htmlView.setLayoutParams(lpl);

            // 低版本webView 显示原始尺寸
            int scale = getScale();
            if (Build.VERSION.SDK_INT < 19) {
                Logger.debug("scale = " + scale);
                this.htmlView.setInitialScale(scale);
                // Below API 19 a resizeImg function in the loaded page gets the size divided by
                // the stored scale percentage, e.g. a 640 by 360 layout with baseScale 200 passes
                // 320 and 180.
                this.htmlView.loadUrl("javascript:resizeImg(" + (this.layoutWidth * 100 / baseScale) + "," + (this.layoutHeight * 100 / baseScale) + ")");
            }

            // This view's own params take the fitted size too, so the container matches its
            // content.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = this.layoutWidth;
            lp.height = this.layoutHeight;
            this.setBackgroundColor(Color.TRANSPARENT);
            int length = Math.min(this.layoutWidth, this.layoutHeight);
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
            // The close button and label scale from the shorter side: the button edge comes from
            // getCloseSize, and the label gets padding p left and right and p/2 top and bottom,
            // e.g. p 8 gives 8 and 4.
            lp1.width = lp1.height = AdSizeUtil.getCloseSize(length);
            adLabel.setPadding(AdSizeUtil.getPadding(length), AdSizeUtil.getPadding(length) / 2, AdSizeUtil.getPadding(length), AdSizeUtil.getPadding(length) / 2);
            adLabel.setTextSize(AdSizeUtil.getTextSize(length));

        }

    }

    public void resizeVideoAd(int width, int height) {
        if (this.getParent() instanceof ViewGroup) {
            if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
                if (width <= 0) {
                    width = ((ViewGroup) this.getParent()).getWidth();
                }
                if (height <= 0) {
                    height = ((ViewGroup) this.getParent()).getHeight();
                }
            }

            // Same sizing as resizeHtmlAd but for the video surface, without the scale step or the
            // background change.
            this.fitSize(width, height);
            // 设置大小
            FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) this.surfaceView.getLayoutParams();
            lpl.width = this.layoutWidth;
            lpl.height = this.layoutHeight;
            lpl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            surfaceView.setLayoutParams(lpl);

            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = this.layoutWidth;
            lp.height = this.layoutHeight;

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
            int length = Math.min(this.layoutWidth, this.layoutHeight);
            lp1.width = lp1.height = AdSizeUtil.getCloseSize(length);
            adLabel.setPadding(AdSizeUtil.getPadding(length), AdSizeUtil.getPadding(length) / 2, AdSizeUtil.getPadding(length), AdSizeUtil.getPadding(length) / 2);
            adLabel.setTextSize(AdSizeUtil.getTextSize(length));
        }

    }

    /**
     * 自定义关闭广告定时器
     *
     */
    class CloseCountdown extends CountdownTimer {

        /**
         * Takes the delay and tick interval in milliseconds; callers pass closeDelay * 1000 and
         * 1000.
         */
        public CloseCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 关闭按钮的显示
            closeButton.bringToFront();
            // Only finishing reveals the button, and nothing in this view hides it again; it is
            // brought forward first so the content view does not cover it.
            closeButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished, int countdown) {
            // Ticks only log the whole seconds left, e.g. 3200 ms logs 3.
            Logger.debug("关闭按钮显示倒计时 onTick = " + (int) (millisUntilFinished / 1000));
        }

    }
}
