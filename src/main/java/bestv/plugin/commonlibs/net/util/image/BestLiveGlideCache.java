/*
 * Glide module that sets global options: decoding prefers ARGB_8888, and the disk cache is a
 * DiskLruCache in the app's image cache directory.
 */
package bestv.plugin.commonlibs.net.util.image;

import android.content.Context;

import bestv.plugin.commonlibs.util.AndroidTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class BestLiveGlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        String imageCache = AndroidTool.GetImageCacheDir().getAbsolutePath();
        // The size is in bytes, so 100000000 caps the cache at about 100 MB.
        builder.setDiskCache(new DiskLruCacheFactory(imageCache, 100000000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
