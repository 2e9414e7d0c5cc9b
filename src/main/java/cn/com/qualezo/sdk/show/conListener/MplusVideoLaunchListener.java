package cn.com.qualezo.sdk.show.conListener;

import cn.com.qualezo.sdk.base.entity.MMaterial;

/**
 * What a video ad view tells its controller: play, finish, failure, and the ticks of the countdown
 * of all pods (time left, percent played) and of the current material (percent played).
 */
public interface MplusVideoLaunchListener {
    void videoPlay();

    void videoFinish();

    void videoFailedToPlay();

    void onAllPodsPlayTimeTick(long timerMin, int ratio);

    void onPlayVastTimeTick(int ratio, MMaterial vastSource);
}
