/*
 * Static dispatcher: each method forwards its arguments unchanged to the IJniCallback held in
 * gCallback, and drops the event silently when no callback is set. Because gCallback is one shared
 * static field, whichever callback was assigned last receives every event, and nothing here
 * synchronizes access to it.
 */
package com.lanvezo.app.w;

import com.lanvezo.app.proxy.IJniCallback;

/**
 * JNI 回调分发器
 * 
 * 供 Native 层通过 JNI 反向调用，将事件分发到 IJniCallback 接口
 */
public class c {
    
    // 全局回调实例
    public static IJniCallback gCallback;
    
    public static void onHlsSessionErrorCallback(String streamUrl, int errorCode, String errorMsg) {
        if (gCallback != null) {
            gCallback.onHlsSessionErrorCallback(streamUrl, errorCode, errorMsg);
        }
    }

    public static void onHlsProxyDownloadProgressCallback(String nativeTaskId, float percent, long downloadedSize, long totalSize) {
        if (gCallback != null) {
            gCallback.onHlsProxyDownloadProgressCallback(nativeTaskId, percent, downloadedSize, totalSize);
        }
    }

    public static void onHlsProxyDownloadCompleteCallback(String nativeTaskId, long fileSize) {
        if (gCallback != null) {
            gCallback.onHlsProxyDownloadCompleteCallback(nativeTaskId, fileSize);
        }
    }

    /**
     * The buffer array and len are forwarded side by side; len is not applied to the array here,
     * and no copy or bounds check is made.
     */
    public static void onHlsProxyDownloadSnapshotCallback(String nativeTaskId, byte[] buffer, int len, int threadIndex) {
        if (gCallback != null) {
            gCallback.onHlsProxyDownloadSnapshotCallback(nativeTaskId, buffer, len, threadIndex);
        }
    }

    public static void onHlsProxyLogCallback(String tag, String msg) {
        if (gCallback != null) {
            gCallback.onHlsProxyLogCallback(tag, msg);
        }
    }
}
