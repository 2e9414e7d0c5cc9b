/*
 * Glide module that sets global options: bitmaps decode as ARGB_8888, and the disk cache lives in
 * the app's image cache folder. That cache is capped at 100,000,000 bytes, about 95 MiB. No
 * components are registered.
 */
package bestv.commonlibs.net.util.image;

import android.content.Context;

import bestv.commonlibs.util.AndroidTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class BestLiveGlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder defaultGlideBuilder) {
        defaultGlideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        String imgFolder = AndroidTool.GetImageCacheDir().getAbsolutePath();
        // The size is in bytes. The folder is the one GetImageCacheDir returns, which may be the
        // internal cache fallback.
        defaultGlideBuilder.setDiskCache(new DiskLruCacheFactory(imgFolder, 100000000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
