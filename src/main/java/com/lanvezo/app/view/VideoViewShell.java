package com.lanvezo.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lanvezo.app.bestvtracker.BestvLiveSessionTrackerDao;
import com.lanvezo.app.bestvtracker.BestvVideoSessionTrackerDao;
import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.login.BestvVideoUrlInfo;
import com.lanvezo.app.login.listener.OnGetBestvTvPlaybackUrlListener;
import com.lanvezo.app.login.listener.OnGetBestvTvUrlListener;
import com.lanvezo.app.login.listener.OnGetBestvVideoUrlListener;
import com.lanvezo.app.login.msg.GetTvPlaybackUrlMsg;
import com.lanvezo.app.login.msg.GetTvUrlMsg;
import com.lanvezo.app.media.OPQMedia.player.OPQMediaPlayer;
import com.lanvezo.app.offline.Downloader;
import com.lanvezo.app.proxy.HlsProxy;
import com.lanvezo.app.w.HlsProxyNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The player view of the play pages: a SurfaceView that OPQMediaPlayer draws into, with the
 * VideoViewUI controls laid over it (SetUIControllerEnabled). It plays one rate of a video at a
 * time, an HLS stream through an HlsProxy, tells its VideoViewListener (the controls) what the
 * player does, and carries out their play, pause, seek and rate calls. It plays no ads: the ad
 * calls do nothing and GetAdState() is 0. StartPlay and StartPlayLive look the URLs up through
 * BestvClientSdk (StartPlay plays a finished offline download from its files); each play is a
 * session of the session trackers (bestvtracker), which record its prepare, start, pauses, rate
 * changes, end and errors.
 */
public class VideoViewShell extends FrameLayout implements SurfaceHolder.Callback {
    private Activity mActivity;
    private final SurfaceView mSurfaceView;
    private Surface mSurface;
    private VideoViewUI mUIControllerView;
    private VideoViewListener mListener;
    private OPQMediaPlayer mPlayer;
    private HlsProxy mProxy;
    private List<BestvVideoUrlInfo> mUrls;
    private int mRateIndex = 0;
    private String mPlayUrl;
    private boolean isUnicomPlayUrl = false;
    private boolean isPausedByHost = false;
    private float mAspectRatio = 0;
    private int mVideoViewHeight = 0;
    private boolean isLiveSession = false;
    private long mRequestTime;
    private long mOpenTime;
    private long mPreparingSpend;
    private int mBufferings;
    private long mBufferStartTime;
    private long mBufferingSpend;

    public VideoViewShell(Context context) {
        this(context, null);
    }

    public VideoViewShell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void initActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Lays the controls over the picture, or takes them away. The controls become the listener.
     */
    public void SetUIControllerEnabled(boolean enabled) {
        if (enabled && mUIControllerView == null) {
            mUIControllerView = createUIControllerView(mActivity != null ? mActivity : getContext());
            addView(mUIControllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mUIControllerView.setVideoViewShell(this);
        } else if (!enabled && mUIControllerView != null) {
            removeView(mUIControllerView);
            mUIControllerView.release();
            mUIControllerView = null;
            mListener = null;
        }
    }

    protected VideoViewUI createUIControllerView(Context context) {
        return new VideoViewUI(context);
    }

    public VideoViewUI getUIControllerView() {
        return mUIControllerView;
    }

    public void setPlayerEventListner(VideoViewListener listener) {
        mListener = listener;
    }

    public static boolean IsInitializedComplete() {
        return BestvClientSdk.IsInitializedComplete();
    }

    /**
     * Plays episode fdn of video vid from start (ms). The client SDK looks its rates up; a
     * refusal (not signed in, members only ...) goes to the controls' error UI. The shell plays
     * no ads, so showAd changes nothing.
     */
    public void StartPlay(String vid, String fdn, final long start, boolean showAd, Map<String, String> params) {
        stop();
        isLiveSession = false;
        mRequestTime = System.currentTimeMillis();
        BestvVideoSessionTrackerDao.ResetSession(vid, fdn, UUID.randomUUID().toString());
        // A finished offline download plays its files, through the session that downloaded it.
        HlsProxy download = ProxyManager.getProxy(getContext(), Downloader.getSessionId(vid, fdn));
        if (download != null && download.isDownloadComplete()) {
            download.startProxy();
            BestvVideoUrlInfo local = new BestvVideoUrlInfo();
            local.uri = download.getProxyUrl();
            local.uri_unicom = local.uri;
            StartPlayUrls(Collections.singletonList(local), start, false, false);
            return;
        }
        BestvClientSdk.getInstance().StartGetVideoUrl(vid, fdn, params, new OnGetBestvVideoUrlListener() {
            @Override
            public void onBestvVideoUrlInfo(String vid, ArrayList<BestvVideoUrlInfo> videoInfoList) {
                StartPlayUrls(videoInfoList, start, false, false);
            }

            @Override
            public void onError(String vid, int statusCode, String errorHint) {
                BestvVideoSessionTrackerDao.ErrorUrl(statusCode, getContext());
                if (mUIControllerView != null) {
                    mUIControllerView.setErrorUI(statusCode);
                }
            }
        });
    }

    /** Plays channel tid live. */
    public void StartPlayLive(String tid, Map<String, String> params) {
        startLiveSession(tid);
        GetTvUrlMsg msg = new GetTvUrlMsg();
        msg.tid = tid;
        msg.listener = new OnGetBestvTvUrlListener() {
            @Override
            public void onBestvTvUrl(GetTvUrlMsg msg) {
                StartPlayUrls(Collections.singletonList(liveUrl(msg.uri, msg.uri_unicom)), 0, true, false);
            }

            @Override
            public void onError(String tid, int statusCode, String errorHint) {
                liveUrlError(statusCode);
            }
        };
        BestvClientSdk.getInstance().StartGetTvUrl(msg);
    }

    /** Plays the programme of channel tid that began on day at time, as the bill names them. */
    public void StartPlayLive(String tid, String day, String time, Map<String, String> params) {
        startLiveSession(tid);
        GetTvPlaybackUrlMsg msg = new GetTvPlaybackUrlMsg();
        msg.tid = tid;
        msg.day = day;
        msg.time = time;
        msg.listener = new OnGetBestvTvPlaybackUrlListener() {
            @Override
            public void onBestvTvPlaybackUrl(GetTvPlaybackUrlMsg msg) {
                StartPlayUrls(Collections.singletonList(liveUrl(msg.uri, msg.uri_unicom)), 0, true, true);
            }

            @Override
            public void onError(String tid, int statusCode, String errorHint) {
                liveUrlError(statusCode);
            }
        };
        BestvClientSdk.getInstance().StartGetTvPlaybackUrl(msg);
    }

    /** Plays channel tid from start to end (seconds since 1970). */
    public void StartPlayLive(String tid, long start, long end, Map<String, String> params) {
        StartPlayLive(tid, String.valueOf(start), String.valueOf(end), params);
    }

    private void startLiveSession(String tid) {
        stop();
        isLiveSession = true;
        mRequestTime = System.currentTimeMillis();
        BestvLiveSessionTrackerDao.ResetSession(tid, UUID.randomUUID().toString());
    }

    private static BestvVideoUrlInfo liveUrl(String uri, String uriUnicom) {
        BestvVideoUrlInfo info = new BestvVideoUrlInfo();
        info.uri = uri;
        info.uri_unicom = uriUnicom;
        return info;
    }

    private void liveUrlError(int statusCode) {
        BestvLiveSessionTrackerDao.ErrorUrl(statusCode, getContext());
        if (mUIControllerView != null) {
            mUIControllerView.setErrorUI(statusCode);
        }
    }

    /**
     * Plays a video from the URLs of its rates, as the client SDK's URL lookups give them, from
     * start (ms) on. The listener picks the rate. isLive and hasDelay tell the controls a live
     * channel and a live channel played back (VideoViewUI.initVideoViewUI).
     */
    public void StartPlayUrls(List<BestvVideoUrlInfo> urls, long start, boolean isLive, boolean hasDelay) {
        stop();
        mUrls = new ArrayList<BestvVideoUrlInfo>(urls);
        List<VideorateInfo> rates = new ArrayList<VideorateInfo>();
        for (int i = 0; i < mUrls.size(); i++) {
            VideorateInfo rate = new VideorateInfo();
            rate.index = i;
            rate.name = mUrls.get(i).description;
            rate.bitrate = mUrls.get(i).bitrate;
            rate.needVip = mUrls.get(i).needVip;
            rates.add(rate);
        }
        if (mUIControllerView != null) {
            mUIControllerView.initVideoViewUI(isLive, hasDelay);
        }
        int index = mListener != null ? mListener.onVideorateToStart(rates) : 0;
        open(Math.max(0, Math.min(index, mUrls.size() - 1)), start);
    }

    private void open(int index, long start) {
        releasePlayer();
        mRateIndex = index;
        BestvVideoUrlInfo info = mUrls.get(index);
        mPlayUrl = IsUnicomPlayUrlModel() ? info.uri_unicom : info.uri;
        String source = mPlayUrl;
        mOpenTime = System.currentTimeMillis();
        mBufferings = 0;
        mBufferingSpend = 0;
        if (isLiveSession) {
            BestvLiveSessionTrackerDao.VPrepare();
        } else {
            BestvVideoSessionTrackerDao.VPrepare(mPlayUrl, info.bitrate);
        }
        String path = Uri.parse(mPlayUrl).getPath();
        // The HLS library's own local URLs (a finished download's) play as they are.
        if (path != null && path.endsWith(".m3u8") && !isLocal(mPlayUrl)) {
            mProxy = HlsProxy.createWithUrl(getContext(), mPlayUrl, null);
            mProxy.startProxy();
            if (!TextUtils.isEmpty(mProxy.getProxyUrl())) {
                source = mProxy.getProxyUrl();
            }
        }
        final OPQMediaPlayer player = new OPQMediaPlayer(getContext());
        mPlayer = player;
        player.setOnPreparedListener(new OPQMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(OPQMediaPlayer mediaPlayer) {
                if (!isPausedByHost) {
                    player.play();
                }
                applyVideoLayout();
                mPreparingSpend = System.currentTimeMillis() - mOpenTime;
                if (isLiveSession) {
                    BestvLiveSessionTrackerDao.VStart(getContext());
                } else {
                    BestvVideoSessionTrackerDao.VStart(mOpenTime - mRequestTime, mPreparingSpend, getContext());
                }
                if (mListener != null) {
                    mListener.onPrepared(player.getDuration(), player.getVideoWidth(), player.getVideoHeight());
                    if (mListener != null && player == mPlayer && player.isPlaying()) {
                        mListener.onBufferEnd();
                    }
                }
            }
        });
        player.setOnCompletionListener(new OPQMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        player.setOnInfoListener(new OPQMediaPlayer.OnInfoListener() {
            @Override
            public void onInfo(int msgid, int value) {
                if (msgid == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mBufferings++;
                    mBufferStartTime = System.currentTimeMillis();
                } else if (msgid == MediaPlayer.MEDIA_INFO_BUFFERING_END && mBufferStartTime > 0) {
                    mBufferingSpend += System.currentTimeMillis() - mBufferStartTime;
                    mBufferStartTime = 0;
                }
                if (mListener == null) {
                    return;
                }
                if (msgid == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mListener.onBufferStart();
                } else if (msgid == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mListener.onBufferEnd();
                }
            }
        });
        player.setOnErrorListener(new OPQMediaPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int subCode) {
                long spend = System.currentTimeMillis() - mOpenTime;
                List<String> none = Collections.emptyList();
                if (isLiveSession) {
                    BestvLiveSessionTrackerDao.ErrorPlay(getContext(), mPlayUrl, false, spend, mBufferings, mBufferingSpend, mPreparingSpend, currentBitrate(), code, subCode, none, none, "");
                } else {
                    BestvVideoSessionTrackerDao.ErrorPlay(getContext(), mPlayUrl, false, spend, mBufferings, mBufferingSpend, mPreparingSpend, currentBitrate(), code, subCode, none, none, 0, "", "");
                }
                if (mUIControllerView != null) {
                    mUIControllerView.setErrorUI(code);
                }
                if (mListener != null) {
                    mListener.onError(code, subCode);
                }
            }
        });
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        player.setVideoSource(source);
        if (!TextUtils.isEmpty(info.dtk)) {
            player.setVideoDtk(info.dtk);
        }
        player.prepareAsync(start);
    }

    /**
     * Plays the current rate again from position (ms), after an error or the end.
     */
    public void RestartPlay(int position) {
        if (mUrls != null) {
            open(mRateIndex, position);
        }
    }

    /**
     * Goes on with the rate at index from where the video is.
     */
    public void SetVideorate(int index) {
        if (mUrls == null || index < 0 || index >= mUrls.size()) {
            return;
        }
        if (isLiveSession) {
            BestvLiveSessionTrackerDao.VSetRate(mUrls.get(index).bitrate);
        } else {
            BestvVideoSessionTrackerDao.VSetRate(mUrls.get(index).bitrate);
        }
        open(index, IsComplete() ? 0 : getCurrentPosition());
    }

    public String GetCurrentPlayUrl() {
        return mPlayUrl;
    }

    /**
     * Whether the rates' Unicom URLs (uri_unicom) are played.
     */
    public void SetEnableUnicomPlayUrl(boolean enable) {
        isUnicomPlayUrl = enable;
    }

    public boolean IsUnicomPlayUrlModel() {
        return isUnicomPlayUrl && mUrls != null && !TextUtils.isEmpty(mUrls.get(mRateIndex).uri_unicom);
    }

    /**
     * Whether the stream plays from the proxy's cache, downloaded whole, or from a finished
     * download's files.
     */
    public boolean hasDownloaded() {
        return mProxy != null && mProxy.isDownloadComplete() || isLocal(mPlayUrl);
    }

    /** Whether the URL is one of the HLS library's own local URLs (a finished download's). */
    private static boolean isLocal(String url) {
        String localRoot = HlsProxyNative.getProxyUrl();
        return url != null && !TextUtils.isEmpty(localRoot) && url.startsWith(localRoot);
    }

    public void play() {
        if (mPlayer != null) {
            if (mPlayer.isPaused()) {
                if (isLiveSession) {
                    BestvLiveSessionTrackerDao.VPlay(getContext());
                } else {
                    BestvVideoSessionTrackerDao.VPlay(getContext());
                }
            }
            isPausedByHost = false;
            mPlayer.play();
        }
    }

    /**
     * Resumes after a pause that the controls did not ask for.
     */
    public void play2() {
        play();
    }

    /**
     * The controls' pause: the controls show it paused.
     */
    public void pause() {
        if (mPlayer != null) {
            if (isLiveSession) {
                BestvLiveSessionTrackerDao.VPause(getContext());
            } else {
                BestvVideoSessionTrackerDao.VPause(getContext());
            }
            mPlayer.pause();
            if (mUIControllerView != null) {
                mUIControllerView.setPauseUI();
            }
        }
    }

    /**
     * The host's pause (the page goes to the background, mobile data waits for consent); the
     * listener hears of it, and onResume() goes on.
     */
    public void onPause() {
        if (mPlayer == null) {
            return;
        }
        isPausedByHost = true;
        mPlayer.pause();
        if (mListener != null) {
            mListener.onPaused();
        }
    }

    public void onResume() {
        if (mPlayer != null && isPausedByHost) {
            play();
        }
    }

    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seek(position);
        }
    }

    public void stop() {
        releasePlayer();
        isPausedByHost = false;
    }

    private int currentBitrate() {
        return mUrls == null ? 0 : mUrls.get(mRateIndex).bitrate;
    }

    private void releasePlayer() {
        if (mPlayer != null && mPlayer.isPrepared()) {
            long spend = System.currentTimeMillis() - mOpenTime;
            if (isLiveSession) {
                BestvLiveSessionTrackerDao.VEnd(spend, mBufferings, mBufferingSpend, mPreparingSpend, currentBitrate(), "", getContext());
            } else {
                BestvVideoSessionTrackerDao.VEnd(spend, mBufferings, mBufferingSpend, mPreparingSpend, currentBitrate(), getContext(), 0, "", "");
            }
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mProxy != null) {
            mProxy.stopProxy();
            mProxy.destroy();
            mProxy = null;
        }
    }

    /**
     * Stops and clears the controls for the next video.
     */
    public void reset() {
        stop();
        mUrls = null;
        if (mUIControllerView != null) {
            mUIControllerView.resetVideoViewUI();
        }
    }

    public void release() {
        stop();
        if (mUIControllerView != null) {
            mUIControllerView.release();
        }
    }

    public boolean IsStop() {
        return mPlayer == null;
    }

    public boolean IsComplete() {
        return mPlayer != null && mPlayer.isCompletion();
    }

    public boolean IsPrepared() {
        return mPlayer != null && mPlayer.isPrepared();
    }

    public boolean IsPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public boolean IsPaused() {
        return mPlayer != null && mPlayer.isPaused();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getVideoWidth() {
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }

    public int GetAdState() {
        return 0;
    }

    public boolean IsShowAd() {
        return false;
    }

    public boolean isPreAdPlaying() {
        return false;
    }

    public void startPreAd() {
    }

    public void pausePreAd() {
    }

    public void stopPreAd() {
    }

    /**
     * The picture fits inside the view at aspectRatio (width / height), or at the video's own
     * ratio when it is 0. layout 1, the one the pages ask for, is the only layout.
     */
    public void SetVideoLayout(int layout, float aspectRatio) {
        mAspectRatio = aspectRatio;
        applyVideoLayout();
    }

    /**
     * The view's height is about to change to height (full screen and back).
     */
    public void reSetVideoViewHeight(int height) {
        mVideoViewHeight = height;
        applyVideoLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mVideoViewHeight = h;
        post(new Runnable() {
            @Override
            public void run() {
                applyVideoLayout();
            }
        });
    }

    private void applyVideoLayout() {
        float ratio = mAspectRatio;
        if (ratio <= 0 && getVideoWidth() > 0 && getVideoHeight() > 0) {
            ratio = (float) getVideoWidth() / getVideoHeight();
        }
        int width = getWidth();
        int height = mVideoViewHeight > 0 ? mVideoViewHeight : getHeight();
        LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();
        if (ratio <= 0 || width == 0 || height == 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else if (width > height * ratio) {
            params.width = (int) (height * ratio);
            params.height = height;
        } else {
            params.width = width;
            params.height = (int) (width / ratio);
        }
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder.getSurface();
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurface = null;
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
    }
}
