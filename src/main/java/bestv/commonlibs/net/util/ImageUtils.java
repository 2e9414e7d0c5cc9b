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
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

public class ImageUtils {

    /**
     * Instance field, set only when an ImageUtils object is created. The static methods never read
     * it.
     */
    File iamegCacheDir = AndroidTool.GetImageCacheDir();

    /**
     * Uses R.mipmap.banner_default as the error image.
     */
    public static void loadImage(Object object, String url, ImageView imageview) {
        loadImage(object, url, imageview, R.mipmap.banner_default);
    }

    /**
     * The first matching type wins. Activity is also a Context, so the Activity test must stay
     * before the Context test. Any other object, including null, returns without loading. Pass -1
     * as errorResId to set no error image.
     */
    public static void loadImage(Object object, String url, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        if (object instanceof Activity)
            mRequestManager = Glide.a((Activity) object);
        else if (object instanceof Context)
            mRequestManager = Glide.b((Context) object);
        else if (object instanceof Fragment)
            mRequestManager = Glide.a((Fragment) object);
        else if (object instanceof android.app.Fragment)
            mRequestManager = Glide.a((android.app.Fragment) object);

        if (mRequestManager == null) {
            return;
        }
        c_2<String> mDrawableTypeRequest = mRequestManager.a(url).c()
                .a(R.color.lightgray).c();
        if (errorResId == -1)
            mDrawableTypeRequest.a(imageview);
        else
            mDrawableTypeRequest.b(errorResId).a(imageview);
    }

    /**
     * Same as loadImage, except that banner_default is passed to the first builder step where
     * loadImage passes lightgray.
     */
    public static void loadImage2(Object object, String url, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        if (object instanceof Activity)
            mRequestManager = Glide.a((Activity) object);
        else if (object instanceof Context)
            mRequestManager = Glide.b((Context) object);
        else if (object instanceof Fragment)
            mRequestManager = Glide.a((Fragment) object);
        else if (object instanceof android.app.Fragment)
            mRequestManager = Glide.a((android.app.Fragment) object);

        if (mRequestManager == null) {
            return;
        }
        c_2<String> mDrawableTypeRequest = mRequestManager.a(url).c()
                .a(R.mipmap.banner_default).c();
        if (errorResId == -1)
            mDrawableTypeRequest.a(imageview);
        else
            mDrawableTypeRequest.b(errorResId).a(imageview);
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
        Glide.b(context)
                .a(url)
                .b(errorResId).c()
                .a(new BitmapTransformation[]{new CrilcleTransformation(context)}).a(imageview);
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
        Glide.b(context)
                .a(url)
                .b(errorResId)
                .a(placeId).c()
                .a(new BitmapTransformation[]{new CrilcleTransformation(context)}).a(imageview);
    }

    /**
     * Only framework fragments and activities are handled. A plain Context or a support Fragment
     * returns without loading anything.
     */
    public static void loadLocalImage(Object object, int resource, ImageView imageview, int errorResId) {
        RequestManager mRequestManager = null;
        if (object instanceof android.app.Fragment)
            mRequestManager = Glide.a((android.app.Fragment) object);
        else if (object instanceof Activity)
            mRequestManager = Glide.a((Activity) object);

        if (mRequestManager == null) {
            return;
        }
        c_2 mDrawableTypeRequest = mRequestManager.a(Integer.valueOf(resource)).b(errorResId).c();
        mDrawableTypeRequest.a(imageview);
    }

    /**
     * inSampleSize 2 halves both width and height, so the bitmap has about a quarter of the
     * pixels. For example, 800x400 decodes as 400x200 before any density scaling.
     */
    public static Bitmap getBmp(Resources resources, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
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
        // Unlike the other overloads, this one has no type check or early return, and it sets no
        // error image.
        RequestManager mRequestManager = Glide.a(activity);
        mRequestManager.a(Integer.valueOf(drawableResId)).a(imageview);
    }
}
