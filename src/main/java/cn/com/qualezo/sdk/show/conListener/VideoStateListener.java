/*
 * Video playback callbacks: play, pause, finish, failure, progress in whole seconds remaining, and
 * the video view's readiness and removal.
 */
package cn.com.qualezo.sdk.show.conListener;

import android.view.View;

public interface VideoStateListener {
    void onVideoPlay();

    void onVideoViewReady(View adVideoView);

    void onVideoProgress(int remainSecond);

    void onVideoFailed();

    void onVideoViewRemoved(View adVideoView);

    void onVideoFinish();

    void onVideoPause();
}
