package com.lanvezo.app.paper.glide;

import com.bumptech.glide.request.target.Target;

/**
 * A target that is told how far the download of its model has got (onProgress), besides the
 * usual callbacks, which it hands on to the wrapped target.
 */
public class ProgressTarget<T, Z> extends WrappingTarget<Z> {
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
}
