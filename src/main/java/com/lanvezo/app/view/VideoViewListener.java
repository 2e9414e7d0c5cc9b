package com.lanvezo.app.view;

import java.util.List;

/**
 * What VideoViewShell tells its controls (VideoViewUI) about the player. The shell plays no ads,
 * so it never calls the ad events.
 */
public interface VideoViewListener {
    void onBufferEnd();

    void onAdBegin();

    void onAdEnd();

    void onAdCancel();

    void onBufferStart();

    void onBufferingUpdate(int percent);

    /**
     * The player was paused by the shell's host (VideoViewShell.onPause), not by the controls.
     */
    void onPaused();

    void onAdCountDown(int second);

    void onPreAdClick(String destLinkUrl);

    void onSeekComplete();

    void onPauseAdClick(String destLinkUrl);

    void onPrepared(long duration, int videoWidth, int videoHeight);

    /**
     * The rates of the video about to play; returns the index of the one to play.
     */
    int onVideorateToStart(List<VideorateInfo> rates);

    void onPlayerClick();

    boolean onNetStreamingReport(int Event);

    void onCompletion();

    boolean onError(int framework_err, int impl_err);

    void onPausingAdShow(boolean show);

    void onPausingAdCloseButtonClick();
}
