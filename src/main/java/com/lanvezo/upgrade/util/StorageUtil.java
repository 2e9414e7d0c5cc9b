package com.lanvezo.upgrade.util;

import android.content.Context;

import java.io.File;

/**
 * Where the upgrade package is saved: the app's own folder on external storage.
 */
public class StorageUtil {

    /** The folder's path, or "error" when there is no external storage. */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "error";
        }
        return dir.getAbsolutePath();
    }
}
