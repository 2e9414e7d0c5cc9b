package cn.com.qualezo.sdk.show.request;

import android.os.Handler;
import android.os.Looper;

import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.timer.CountdownCallback;

/**
 * The thread that requests ads, so that no network call runs on the main thread. It requests once
 * when started, then again on requestNext, or when the interval set after a request has passed
 * (an interval of 0 or less waits for requestNext). The interval is timed on the main looper.
 */
public class AdRequestThread extends Thread {
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            requestNext();
        }
    };
    private CountdownCallback callback;
    private boolean pending = true;
    private boolean stopped = false;
    private int interval = 0;

    public AdRequestThread() {
        super("mplus-ad-request");
    }

    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    /**
     * Requests again after the given number of seconds.
     */
    public void setInterval(int seconds) {
        interval = seconds;
        timer.removeCallbacks(next);
        if (seconds > 0) {
            timer.postDelayed(next, seconds * 1000L);
        }
    }

    /**
     * Restarts the wait for the next request, for example after an expanded ad has closed.
     */
    public void onParseEnd() {
        setInterval(interval);
    }

    /**
     * A thread can be started once only.
     */
    public boolean canStart() {
        return getState() == State.NEW;
    }

    public synchronized void requestNext() {
        pending = true;
        notifyAll();
    }

    public synchronized void stopRequest() {
        stopped = true;
        timer.removeCallbacks(next);
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                while (!pending && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                pending = false;
            }
            CountdownCallback cb = callback;
            if (cb != null) {
                try {
                    cb.onCountdownEnd();
                    cb.onFinish();
                } catch (Exception e) {
                    Logger.error("ad request failed: " + e);
                }
            }
        }
    }
}
