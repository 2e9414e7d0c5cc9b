/*
 * Wraps Glide to load network or resource images into ImageViews. Most loaders first pick a
 * RequestManager from whatever host object is passed, so the load follows that host's lifecycle.
 * They then apply center crop, a placeholder, a cross-fade and an optional error image. The circle
 * loaders add CrilcleTransformation, and getBmp decodes a resource at reduced size without Glide.
 */
package bestv.commonlibs.net.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import bestv.commonlibs.net.util.image.CrilcleTransformation;
import bestv.commonlibs.util.AndroidTool;

import com.lanvezo.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

public class ImageUtils {

    File iamegCacheDir = AndroidTool.GetImageCacheDir();

    public static void loadImage(Object object, String url, ImageView imageview) {
        // Uses banner_default as the error image.
        loadImage(object, url, imageview, R.mipmap.banner_default);
    }

    public static void loadImage(Object object, String url, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        // Activity is tested before Context because every Activity is also a Context. The support
        // and platform Fragment types are unrelated, so each gets its own branch. Any other
        // object, null included, leaves the manager null and the call returns without loading.
        if (object instanceof Activity)
            mRequestManager = Glide.with((Activity) object);
        else if (object instanceof Context)
            mRequestManager = Glide.with((Context) object);
        else if (object instanceof Fragment)
            mRequestManager = Glide.with((Fragment) object);
        else if (object instanceof android.app.Fragment)
            mRequestManager = Glide.with((android.app.Fragment) object);

        if (mRequestManager == null) {
            return;
        }
        DrawableRequestBuilder<String> mDrawableTypeRequest = mRequestManager.load(url).centerCrop()
                .placeholder(R.color.lightgray).crossFade();
        // An errorResId of -1 means no error drawable is set; any other value is passed to
        // error().
        if (errorResId == -1)
            mDrawableTypeRequest.into(imageview);
        else
            mDrawableTypeRequest.error(errorResId).into(imageview);
    }

    /**
     * Same steps as the four-argument loadImage, but it shows banner_default while loading instead
     * of the light-gray colour.
     */
    public static void loadImage2(Object object, String url, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        if (object instanceof Activity)
            mRequestManager = Glide.with((Activity) object);
        else if (object instanceof Context)
            mRequestManager = Glide.with((Context) object);
        else if (object instanceof Fragment)
            mRequestManager = Glide.with((Fragment) object);
        else if (object instanceof android.app.Fragment)
            mRequestManager = Glide.with((android.app.Fragment) object);

        if (mRequestManager == null) {
            return;
        }
        DrawableRequestBuilder<String> mDrawableTypeRequest = mRequestManager.load(url).centerCrop()
                .placeholder(R.mipmap.banner_default).crossFade();
        if (errorResId == -1)
            mDrawableTypeRequest.into(imageview);
        else
            mDrawableTypeRequest.error(errorResId).into(imageview);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param imageview
     * @param errorResId
     */
    public static void loadCircleImage(Context context, String url, ImageView imageview, int errorResId) {
        // There is no placeholder and no -1 check here: errorResId is always passed to error().
        Glide.with(context)
                .load(url)
                .error(errorResId).centerCrop()
                .transform(new BitmapTransformation[]{new CrilcleTransformation(context)}).into(imageview);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param imageview
     * @param errorResId
     * @param placeId
     */
    public static void loadCircleImage(Context context, String url, ImageView imageview, int errorResId, int placeId) {
        // Same as the four-argument circle loader plus a placeholder shown while loading.
        Glide.with(context)
                .load(url)
                .error(errorResId)
                .placeholder(placeId).centerCrop()
                .transform(new BitmapTransformation[]{new CrilcleTransformation(context)}).into(imageview);
    }

    /**
     * Accepts only a platform Fragment or an Activity host. A plain Context or support Fragment
     * makes it return without loading.
     */
    public static void loadLocalImage(Object object, int resource, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        if (object instanceof android.app.Fragment)
            mRequestManager = Glide.with((android.app.Fragment) object);
        else if (object instanceof Activity)
            mRequestManager = Glide.with((Activity) object);

        if (mRequestManager == null) {
            return;
        }
        // The resource id is boxed to Integer so Glide loads it as a resource id rather than as a
        // string.
        DrawableRequestBuilder mDrawableTypeRequest = mRequestManager.load(Integer.valueOf(resource)).error(errorResId).centerCrop();
        mDrawableTypeRequest.into(imageview);
    }

    public static Bitmap getBmp(Resources resources, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With a sample size of 2, width and height are both halved, so a 400x300 source is
        // sampled to 200x150 before any density scaling.
        opts.inSampleSize = 2;
        // 通过inSampleSize来决定是否缩小图片以及缩放的大小
        Bitmap bmp = BitmapFactory.decodeResource(resources, resId, opts);
        return bmp;
    }

    /**
     * 加载本地资源图片
     *
     * @param activity
     * @param drawableResId
     * @param imageview
     */
    public static void loadImage(Activity activity, int drawableResId, ImageView imageview) {
        // No host checks, placeholder or error image; the activity is passed straight to
        // Glide.with.
        RequestManager mRequestManager = Glide.with(activity);
        mRequestManager.load(Integer.valueOf(drawableResId)).into(imageview);
    }
}
