/*
 * Runs video ads on top of BaseAdController, creating a MplusAdVideoView when its handler gets
 * message 1 and handing it to the host through VideoStateListener. bindAdView wires three
 * listeners into each view: launch events go to the host's video and ad listeners, play-queue
 * events reset quartile tracking per pod, and ACTION_DOWN touches record touchPosition before
 * going through handleClick. Quartile tracking shares quartileIndex and adPod between the
 * play-queue and launch listeners. A countdown callback on requestThread re-requests an ad when it
 * finishes, but only while started is set. stop detaches the view and dismisses the dialog before
 * the base teardown runs.
 */
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.timer.CountdownCallback;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.conListener.MplusVideoLaunchListener;
import cn.com.qualezo.sdk.show.conListener.VideoStateListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.AdPodCallback;
import cn.com.qualezo.sdk.show.views.ContentDialog;
import cn.com.qualezo.sdk.show.views.MplusAdBaseView;
import cn.com.qualezo.sdk.show.views.MplusAdVideoView;

public class MplusVideoController extends BaseAdController {
    private MplusAdVideoView videoView;
    private MplusVideoLaunchListener launchListener;
    private VideoTouchListener touchListener;
    private VideoStateListener videoListener;

    //视频四分点指标
    private int quartileIndex = 1;

    private ContentDialog dialog;

    public MplusVideoController(Context context, String appId, String adSpaceId) {
        super(context, appId, adSpaceId, MAdType.Video);
        // Must run in the constructor: bindAdView later installs touchListener and launchListener,
        // which would still be null without it.
        filterPods();
    }

    /**
     * Replaces the inherited adRequestor and mainHandler with video-specific ones and creates the
     * listeners shared by every bound view.
     */
    private void filterPods() {
        adRequestor = new CountdownCallback() {
            @Override
            public void onFinish() {
                // A finished countdown requests a new ad only while started is true.
                if (started) {
                    requestAd();
                }
            }
        };

        // The request thread's countdown now ends in the callback above.
        requestThread.setCallback(adRequestor);

        // The no-argument Handler constructor binds to the calling thread's Looper, so the
        // controller must be constructed on a thread that has one.
        mainHandler = new VideoHandler();
        launchListener = new LocalVideoLaunchListener();
        touchListener = new VideoTouchListener();
    }

    /**
     * May stay null; every use of videoListener below checks for null first.
     */
    public void setVideoListener(VideoStateListener videoListener) {
        this.videoListener = videoListener;

    }

    /**
     * Any MplusAdBaseView other than a MplusAdVideoView throws ClassCastException at the cast; the
     * local videoView shadows the field, which VideoHandler assigns.
     */
    @Override
    protected void bindAdView(MplusAdBaseView adVideoView) {
        super.bindAdView(adVideoView);
        MplusAdVideoView videoView = (MplusAdVideoView) adVideoView;
        videoView.setAdOnTouchListener(touchListener);
        videoView.setAdVideoLaunchListener(launchListener);
        // A new PlayQueueListener per bound view; it updates this controller's adPod and
        // quartileIndex.
        adVideoView.setMplusAdPlayQueueListener(new PlayQueueListener());

    }

    @Override
    protected boolean handleClick(MAdPod adPod, MMaterial adSource) {
        return super.handleClick(adPod, adSource);
    }

    /**
     * No effect until VideoHandler has created the view.
     */
    public void resizeVideo(int width, int height) {
        if (videoView != null) {
            videoView.resizeAd(width, height);
        }
    }

    /**
     * Public entry points that pause and resume the video through the parse hooks; both do nothing
     * before a view exists.
     */
    public void clearAdState() {
        onParseStart();
    }

    public void loadInitEntity() {
        onParseEnd();
    }

    /**
     * The view is taken out of its parent before super.stop runs; the videoView field itself is
     * not cleared.
     */
    @Override
    public void stop() {
        Logger.log("video stop");

        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        super.stop();
    }

    @Override
    protected void onParseStart() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public final void onParseEnd() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Video view loader handler
     *
     */
    private class VideoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving before an ad entity is loaded are dropped; a what of 1 builds and
            // binds a new view, 2 only reports the current one as removed, and any other what is
            // ignored.
            if (msg == null || adEntity == null) {
                return;
            }

            if (msg.what == 1) {

                videoView = new MplusAdVideoView(context, messageHandler);

                // Binding happens before onVideoViewReady, so the listeners are in place before
                // the host can add the view to its layout.
                bindAdView(videoView);

                if (videoListener != null) {

                    videoListener.onVideoViewReady(videoView);

                }

            } else if (msg.what == 2) {

                if (videoListener != null) {
                    // Only notifies; the view may still be null if message 1 never arrived, and
                    // detaching from a parent happens in stop.
                    videoListener.onVideoViewRemoved(videoView);
                }

            }
        }
    }

    class PlayQueueListener implements AdPodCallback {
        /**
         * Each new pod restarts quartile tracking at the first quartile and becomes the adPod used
         * for track indexes.
         */
        @Override
        public void onAdPod(MAdPod adPod) {
            quartileIndex = 1;
            MplusVideoController.this.adPod = adPod;
        }
    }

    class LocalVideoLaunchListener implements MplusVideoLaunchListener {

        @Override
        public void videoFinish() {
            if (videoListener != null) {
                videoListener.onVideoFinish();
            }
        }

        @Override
        public void videoPlay() {
            if (adListener != null) {
                adListener.onAdPlay();
            }

            if (videoListener != null) {
                videoListener.onVideoPlay();
            }
        }

        @Override
        public void videoFailedToPlay() {
            if (videoListener != null) {
                videoListener.onVideoFailed();
            }
        }

        /**
         * timerMin is milliseconds left across all pods, truncated to whole seconds: 14900 becomes
         * 14; ratio is only logged.
         */
        @Override
        public void onAllPodsPlayTimeTick(long timerMin, int ratio) {
            int counter = (int) (timerMin / 1000);

            Logger.log("目前已播放 " + ratio + " %；剩余 " + counter + " 秒");

            if (videoListener != null) {
                videoListener.onVideoProgress(counter);
            }
        }

        /**
         * Reports at most one quartile per tick, while ratio / 25 reaches quartileIndex: ratio 25
         * sends the first quartile (index becomes 2), 50 the midpoint (3), 75 the third quartile
         * (4). At 100 the index moves to 5 with nothing sent, and later ticks do nothing. If ratio
         * jumps from 20 to 60, the first quartile goes out on that tick and the midpoint on the
         * next.
         */
        @Override
        public void onPlayVastTimeTick(int ratio,MMaterial vastSource) {
            if ((ratio / 25) >= quartileIndex) {
                if (quartileIndex == 1 && !TextUtil.isEmpty(adEntity.getmAdPodList())) {
                    // Sends the pod's position in the ad entity's pod list and the material's
                    // position within that pod; indexOf yields -1 for an item not in its list.
                    AdTrackHandler.sendTrack(messageHandler, EtType.VastFirstQuartile.getValue(), adEntity.getmAdPodList().indexOf(adPod), adPod.getMaterialList().indexOf(vastSource));
                }

                if (quartileIndex == 2 && !TextUtil.isEmpty(adEntity.getmAdPodList())) {
                    AdTrackHandler.sendTrack(messageHandler, EtType.VastMidpoint.getValue(), adEntity.getmAdPodList().indexOf(adPod), adPod.getMaterialList().indexOf(vastSource));
                }

                if (quartileIndex == 3 && !TextUtil.isEmpty(adEntity.getmAdPodList())) {
                    AdTrackHandler.sendTrack(messageHandler, EtType.VastThirdQuartile.getValue(), adEntity.getmAdPodList().indexOf(adPod), adPod.getMaterialList().indexOf(vastSource));
                }

                // Advances even when no track was sent because the pod list was empty, so a
                // skipped quartile is not retried.
                quartileIndex++;
            }
        }
    }

    class VideoTouchListener implements AdTouchListener {
        @Override
        public boolean onAdTouch(final View view, MotionEvent motionEvent, MAdPod adPod, MMaterial vastSource) {
            // Only ACTION_DOWN is handled; all other actions pass through untouched.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (videoListener != null) {
                    videoListener.onVideoPause();
                }

                //触摸坐标 x,y
                String position = motionEvent.getX() + "," + motionEvent.getY();
                //自开始展示起的时长
                String elapsedTime = String.valueOf(System.currentTimeMillis() - showStartTime);
                //点击位置信息
                touchPosition.setPosition(position);
                // The position string joins the float coordinates as "x,y"; the elapsed time is in
                // milliseconds since showStartTime.
                touchPosition.setElapsedTime(elapsedTime);
                touchPosition.setDownX((int) motionEvent.getX());
                touchPosition.setDownY((int) motionEvent.getY());
                // Up coordinates copy the down point because only the down event is seen, so every
                // click is recorded as a tap with no movement.
                touchPosition.setUpX((int) motionEvent.getX());
                touchPosition.setUpY((int) motionEvent.getY());

                handleClick(adPod, vastSource);
            }
            // false is returned for every event, including a handled ACTION_DOWN.
            return false;
        }
    }
}
