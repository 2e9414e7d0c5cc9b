package com.lanvezo.app.paper.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.h;
import com.bumptech.glide.request.b.j;
import com.bumptech.glide.request.b_2;

/**
 * 包装请求结果的回调，把各调用转发给被包装的Target
 */

public class WrappingTarget<Z> implements j<Z> {

    /**
     * The request is stored here as well as passed on, so getRequest answers from the wrapper even
     * when target is null.
     */
    private b_2 request;
    protected final j<Z> target;

    /**
     * target may be null. Every method checks it, so the wrapper then swallows all calls.
     */
    public WrappingTarget(j<Z> target) {
        this.target = target;
    }

    @Override
    public void getSize(h sizeReadyCallback) {
        // With a null target the size callback is never invoked.
        if (target != null) {
            target.getSize(sizeReadyCallback);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (target != null) {
            target.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (target != null) {
            target.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, c<? super Z> glideAnimation) {
        if (target != null) {
            target.onResourceReady(resource, glideAnimation);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public b_2 getRequest() {
        return request;
    }

    @Override
    public void setRequest(b_2 request) {
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }
}
