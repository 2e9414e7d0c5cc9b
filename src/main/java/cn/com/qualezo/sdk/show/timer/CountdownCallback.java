package cn.com.qualezo.sdk.show.timer;

/**
 * Called by AdRequestThread, on its own thread, each time the wait for the next ad request is
 * over: first onCountdownEnd, then onFinish. A controller overrides the one it needs.
 */
public abstract class CountdownCallback {
    public void onCountdownEnd() {
    }

    public void onFinish() {
    }
}
