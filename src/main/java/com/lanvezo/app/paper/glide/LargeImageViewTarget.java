/*
 * Glide target that takes a downloaded image file and hands it to a large image view as a file
 * decoder. The view shows the placeholder while loading or after clearing, and the error drawable
 * on failure.
 */
package com.lanvezo.app.paper.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.shizhefei.view.largeimage.ILargeImageView;

import java.io.File;

/**
 * @Desc: 大图显示控件的请求回调
 */

public class LargeImageViewTarget extends ViewTarget<View, File> {
    private ILargeImageView largeImageView;

    /**
     *
     * @param view 必须实现b接口，这样就能让Glide设置其图片资源
     */
    public <V extends View & ILargeImageView> LargeImageViewTarget(V view) {
        // The bounded type lets one object serve as both Glide's view and the large image view.
        super(view);
        largeImageView = view;
    }




    @Override
    public void onLoadStarted(Drawable placeholder) {
        largeImageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        largeImageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        // Decoding is left to the view through the factory instead of a decoded bitmap.
        largeImageView.setImage(new com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory(resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        largeImageView.setImageDrawable(placeholder);
    }
}
