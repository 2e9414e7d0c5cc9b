package com.lanvezo.app.proxy;

import android.graphics.Bitmap;

/**
 * Events of one HlsProxy session (HlsProxy.setEventListener). They come from the proxy's own
 * threads, not the main thread.
 */
public interface HlsProxyListener {
    void onHlsProxyError(HlsProxy proxy, EnumHlsProxyErrorType errorType, String msg);

    void onHlsProxyDownloadProgress(HlsProxy proxy, float progress, long completed, long total);

    void onHlsProxyDownloadComplete(HlsProxy proxy, long total);

    void onHlsProxyDebugLog(HlsProxy proxy, String log);

    void onHlsProxyDownloadSnapshot(HlsProxy proxy, Bitmap bitmap, int frameSize, int indexPos);
}
