package cn.com.qualezo.sdk.service.init;

import android.content.Context;

import cn.com.qualezo.sdk.cache.MaterialCache;
import cn.com.qualezo.sdk.common.Logger;

import java.io.File;

/**
 * One-time set-up of the SDK in a process: makes the material cache directory and drops cached
 * materials older than a week.
 */
public class ServiceInitializer {
    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    public static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        File dir = MaterialCache.directory(context);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("cannot create " + dir);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            long now = System.currentTimeMillis();
            for (File file : files) {
                if (now - file.lastModified() > MAX_AGE && !file.delete()) {
                    Logger.warn("cannot delete " + file);
                }
            }
        }
        initialized = true;
    }
}
