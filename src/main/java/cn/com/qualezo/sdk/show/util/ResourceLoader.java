/*
 * Loads named bitmaps, drawables and streams. It checks a static name-to-resource-id table first
 * and falls back to an asset file with the same name. The table is exposed for registration
 * through getResourceIds. Failures give null instead of an exception.
 */
package cn.com.qualezo.sdk.show.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.com.qualezo.sdk.common.StreamUtil;

import java.io.InputStream;
import java.util.Hashtable;

public class ResourceLoader {
    private static Hashtable<String, Integer> resourceIds;

    static {
        resourceIds = new Hashtable<String, Integer>();
    }

    public static Hashtable<String, Integer> getResourceIds() {
        return resourceIds;
    }

    // Looks up a registered resource id first, then falls back to the assets.
    public static Bitmap getBitmap(Context context, String name) {

        Bitmap bitmap = null;
        InputStream is = null;

        try {
            // A registered id is used only if StreamUtil.isResourceValid accepts it. Otherwise, or
            // if decoding gives null, the asset is tried.
            if (getResourceIds().containsKey(name)) {
                int resId = getResourceIds().get(name);
                if (StreamUtil.isResourceValid(context.getResources(), resId)) {
                    bitmap = BitmapFactory.decodeResource(
                            context.getResources(), resId);
                }
            }
            if (bitmap != null)
                return bitmap;

            is = openAsset(context, name);
            bitmap = StreamUtil.readBitmap(is);
        } catch (Exception ignored) {
        } finally {
            // Closes the asset stream; the resource path decodes with no stream to close.
            StreamUtil.closeQuietly(is);
        }
        // Null when the name is neither a valid registered resource nor a readable asset, or when
        // decoding failed.
        return bitmap;
    }

    public static Drawable getDrawable(Context context, String name) {

        Drawable drawable;
        Bitmap bitmap = getBitmap(context, name);
        if (bitmap != null) {
            // Passing the context's resources gives the drawable the display's density.
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            return drawable;
        }

        return null;
    }

    /**
     * Unlike getBitmap, this returns an open stream that the caller must close. It is null if
     * neither source opens.
     */
    public static InputStream openStream(Context context, String name) {
        InputStream is = null;
        try {
            if (getResourceIds().containsKey(name)) {
                int resId = getResourceIds().get(name);
                if (StreamUtil.isResourceValid(context.getResources(), resId))
                    is = context.getResources().openRawResource(resId);
            }
            if (is == null)
                is = openAsset(context, name);

        } catch (Exception ignored) {
        }
        return is;
    }

    /**
     * Any failure, such as a missing asset, gives null instead of an exception.
     */
    private static InputStream openAsset(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
        } catch (Exception ignored) {
        }
        return is;
    }
}
