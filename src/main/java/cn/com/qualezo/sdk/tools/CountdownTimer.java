package cn.com.qualezo.sdk.tools;

/**
 * The countdown the video views use; it is a BaseCountDownTimer.
 */
public abstract class CountdownTimer extends BaseCountDownTimer {
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
