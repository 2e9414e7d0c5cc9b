package com.lanvezo.app.media.OPQMedia.player;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that holds its owner weakly, so pending messages do
 * not keep the owner alive; getOwner() is null once it is gone.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
