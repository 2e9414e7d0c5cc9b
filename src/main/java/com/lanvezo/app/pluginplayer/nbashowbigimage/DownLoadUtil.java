/*
 * Streams a URL into a cache file, reporting the start, each chunk, success or failure to the
 * callback on the calling thread; one shared instance serves all callers and keeps no state.
 */
package com.lanvezo.app.pluginplayer.nbashowbigimage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture into the app's cache, telling a ProgressCallback on the calling thread
 * (not the main one).
 */
public class DownLoadUtil {
    private static final DownLoadUtil instance = new DownLoadUtil();

    public static DownLoadUtil getInstance() {
        return instance;
    }

    public void downLoadFile(Context context, String path, ProgressCallback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            // -1 when the server sends no length; passed on unchanged as max.
            int max = connection.getContentLength();
            callback.onStarted(max);
            // The same URL always maps to the same file, which each download overwrites.
            File file = new File(context.getCacheDir(), "bigimage-" + Integer.toHexString(path.hashCode()));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // First argument the total, second the bytes so far, after every chunk of up
                    // to 8192 bytes.
                    callback.onLoading(max, current);
                }
            } finally {
                connection.disconnect();
            }
            // Reached only after both streams are closed and the connection dropped; any exception
            // above goes to onError instead.
            callback.onSuccess(file);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
