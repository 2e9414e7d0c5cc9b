/*
 * Keeps the deadline as an absolute uptime (endTime), and one Runnable reposts itself on the main
 * looper, recomputing the time left from the clock each run so late ticks do not drift. pause
 * turns the deadline into remaining and resume turns it back. cancel and a natural finish set
 * stopped, so resume does nothing until start. The public methods are synchronized, but the tick
 * runs on the main thread without the lock.
 */
package cn.com.qualezo.sdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused. It ticks when started and then every
 * interval, giving the time left and the part already elapsed in percent (0 to 100), and calls
 * onFinish when the time is up. Starting it again starts it over.
 */
public abstract class BaseCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * Bound to the main looper, so onTick and onFinish run on the main thread whatever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    /**
     * Time left, saved by pause and read by resume; start resets it to the full length.
     */
    private long remaining;
    private boolean running = false;
    /**
     * Set by cancel and by finishing; it blocks resume, while pause only clears running.
     */
    private boolean stopped = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long left = endTime - now;
            if (left <= 0) {
                running = false;
                stopped = true;
                onFinish();
                return;
            }
            onTick(left, elapsedPercent(left));
            // Next tick after one interval or at the deadline, whichever is sooner. Example: 10000
            // ms with interval 3000 ticks at 0, 3000, 6000 and 9000; the post at 10000 then finds
            // 0 left and finishes.
            handler.postAtTime(this, Math.min(now + countDownInterval, endTime));
        }
    };

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remaining = millisInFuture;
    }

    public synchronized void start() {
        // Drops any pending tick, so a second start never leaves two tick chains running.
        handler.removeCallbacks(tick);
        remaining = millisInFuture;
        running = true;
        stopped = false;
        endTime = SystemClock.uptimeMillis() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void cancel() {
        running = false;
        stopped = true;
        handler.removeCallbacks(tick);
    }

    public synchronized void pause() {
        if (running) {
            // Clamped at 0: a pause after the deadline but before the last tick leaves 0, and
            // resume then finishes at once.
            remaining = Math.max(0, endTime - SystemClock.uptimeMillis());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void resume() {
        if (!running && !stopped) {
            running = true;
            endTime = SystemClock.uptimeMillis() + remaining;
            handler.post(tick);
        }
    }

    private int elapsedPercent(long left) {
        // Integer math: a 10000 ms length with 2500 left gives 7500*100/10000 = 75; a length of 0
        // or less counts as fully elapsed.
        return millisInFuture <= 0 ? 100 : (int) ((millisInFuture - left) * 100 / millisInFuture);
    }

    /**
     * The second argument is the elapsed percent from elapsedPercent, despite its name.
     */
    public abstract void onTick(long millisUntilFinished, int countdown);

    public abstract void onFinish();
}
