package cn.com.qualezo.sdk.cache;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.MCacheResult;
import cn.com.qualezo.sdk.base.util.Constants;
import cn.com.qualezo.sdk.base.util.DiskWriter;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.util.HttpUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Keeps downloaded materials (images, videos, pages) on disk, one file per url, and gives the
 * stored file again for a url it has seen.
 */
public class MaterialCache {
    private final Context context;

    public MaterialCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static File directory(Context context) {
        return new File(String.format(Constants.cacheDirFormat, context.getCacheDir().getAbsolutePath()));
    }

    /**
     * Null for an empty url; a failed result when the material cannot be downloaded; else the
     * local file, downloaded only when it is not stored yet.
     */
    public MCacheResult load(String url) {
        if (TextUtil.isEmpty(url)) {
            return null;
        }
        File file = new File(directory(context), fileName(url));
        if (file.isFile() && file.length() > 0) {
            return new MCacheResult(true, file.getAbsolutePath());
        }
        try {
            byte[] data = HttpUtils.download(url);
            if (data == null) {
                return new MCacheResult(false, null);
            }
            file.getParentFile().mkdirs();
            return new MCacheResult(true, DiskWriter.writeToDisk(data, file));
        } catch (Exception e) {
            Logger.error("material download failed: " + url + " " + e.getMessage());
            return new MCacheResult(false, null);
        }
    }

    /**
     * The md5 of the url, keeping the url's file extension so that players know the type.
     */
    static String fileName(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String ext = "";
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            ext = path.substring(dot);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5)) + ext;
        } catch (Exception e) {
            return String.valueOf(url.hashCode()) + ext;
        }
    }
}
