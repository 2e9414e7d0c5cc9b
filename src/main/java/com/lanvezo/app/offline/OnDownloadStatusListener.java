package com.lanvezo.app.offline;

import android.graphics.Bitmap;

/**
 * What a Downloader tells of its download, from the proxy's threads: progress (percent, bytes
 * done and in all, seconds left), the end, a failure, a frame of the video.
 */
public interface OnDownloadStatusListener {
    void onProgress(float progress, long completed, long total, int estimate);

    void onFinished(long total);

    void onFailed(DownloadErrorType error);

    void onSnapshotImageUpdate(Bitmap bitmap, int frameSize, int indexPos);
}
