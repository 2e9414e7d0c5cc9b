package com.lanvezo.app.pluginplayer.nbashowbigimage;

import java.io.File;

/**
 * What a download (DownLoadUtil) tells while it runs: the size it will have, the bytes so far,
 * the file when done, or the failure.
 */
public interface ProgressCallback {
    void onStarted(int max);

    void onLoading(int progress, int current);

    void onSuccess(File file);

    void onError(Exception e);
}
