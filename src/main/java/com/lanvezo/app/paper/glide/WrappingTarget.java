/*
 * Target that forwards each Glide callback to a wrapped target and skips the call when that target
 * is null. Subclasses can use the protected wrapped target to override single callbacks while
 * passing the rest through.
 */
package com.lanvezo.app.paper.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * 包装请求结果的回调，把各调用转发给被包装的Target
 */

public class WrappingTarget<Z> implements Target<Z> {

    /**
     * getRequest answers from this field and not from the wrapped target, so it still works when
     * the target is null.
     */
    private Request request;
    protected final Target<Z> target;

    public WrappingTarget(Target<Z> target) {
        this.target = target;
    }

    @Override
    public void getSize(SizeReadyCallback sizeReadyCallback) {
        // With no wrapped target the size callback is never invoked.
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
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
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
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
        // The request is kept here and also passed on, so the wrapped target stays in step with
        // it.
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
