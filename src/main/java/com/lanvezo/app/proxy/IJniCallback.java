package com.lanvezo.app.proxy;

/**
 * What the native HLS library reports, by session id; com.lanvezo.app.w.c hands each call on to
 * the one instance in c.gCallback.
 */
public interface IJniCallback {
    void onHlsSessionErrorCallback(String sessionid, int errortype, String errormsg);

    void onHlsProxyLogCallback(String sessionid, String logmsg);

    void onHlsProxyDownloadProgressCallback(String sessionid, float progress_rate, long completed_size, long total_size);

    void onHlsProxyDownloadCompleteCallback(String sessionid, long total_size);

    void onHlsProxyDownloadSnapshotCallback(String sessionid, byte[] snapshot_data, int width, int height);
}
