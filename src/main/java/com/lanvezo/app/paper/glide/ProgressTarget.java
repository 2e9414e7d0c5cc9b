package com.lanvezo.app.paper.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

/**
 * A target that is told how far the download of its model has got (onProgress), besides the
 * usual callbacks, which it hands on to the wrapped target. The progress comes from
 * OkHttpProgressGlideModule, which counts the bytes of the model's url while the load runs.
 */
public class ProgressTarget<T, Z> extends WrappingTarget<Z> implements OkHttpProgressGlideModule.UIProgressListener {
    private T model;

    public ProgressTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    /** bytesRead of total bytes (total is -1 when unknown) have arrived. */
    public void onProgress(long bytesRead, long total) {
    }

    /** Reports at every whole percent. */
    @Override
    public float getGranualityPercentage() {
        return 1.0f;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        OkHttpProgressGlideModule.expect(String.valueOf(model), this);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        OkHttpProgressGlideModule.forget(String.valueOf(model));
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        OkHttpProgressGlideModule.forget(String.valueOf(model));
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        OkHttpProgressGlideModule.forget(String.valueOf(model));
        super.onLoadCleared(placeholder);
    }
}
