package com.lanvezo.app.pluginhome.util;

import android.content.Context;
import android.widget.ImageView;

import bestv.commonlibs.net.util.ImageUtils;

import com.bumptech.glide.Glide;

/**
 * Image loading of the home pages.
 */
public class ImageUtil {

    /** A local image, decoded by Glide off the UI thread. */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int errorResId) {
        ImageUtils.loadCircleImage(context, url, imageView, errorResId);
    }
}
