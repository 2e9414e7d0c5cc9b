/*
 * Manages the offline download of one video, identified by vid and fdn, through an HLS proxy that
 * ProxyManager keys by the session id "vid_fdn_0". startDownload checks SDK initialisation; if the
 * session's URL is more than two hours old it fetches fresh URLs through BestvClientSdk, takes the
 * first entry, then reuses or creates the proxy and starts it with TS logging. Otherwise it only
 * starts a proxy already registered for the session. Proxy callbacks pass through
 * mHlsProxyListener to the OnDownloadStatusListener as failures, progress with a remaining
 * estimate, completion and snapshots. The isStopped flag is shared by start, stop, the URL
 * callback and completion.
 */
package com.lanvezo.app.offline;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.login.BestvVideoUrlInfo;
import com.lanvezo.app.login.listener.OnGetBestvVideoUrlListener;
import com.lanvezo.app.proxy.EnumHlsProxyErrorType;
import com.lanvezo.app.proxy.HlsProxy;
import com.lanvezo.app.proxy.HlsProxyListener;
import com.lanvezo.app.view.ProxyManager;
import com.lanvezo.app.w.HlsProxyNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Downloader {
    /**
     * Cleared by startDownload; set again by stopDownload, completion, or when no valid proxy is
     * found. It also makes a late URL response do nothing.
     */
    private boolean isStopped = true;
    private String mUrl = "";  //m3u8地址
    private String mSessionId; //每个下载者持有唯一的标识用于控制自身代理
    private String mVid;
    private String mFdn;
    private int mBitrate = 0; //码率，用于做tslog统计
    private long lastUrlUpdateTime = 0; //m3u8地址上次更新的时间
    /**
     * Copied in the constructor, so later changes to the caller's map have no effect; null when
     * none was passed.
     */
    private Map<String, String> mExtraQueryParameters; // extral parameters
    private HlsProxy mProxy;

    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours.
     */
    private final long urlExpiredTime = 2 * 60 * 60 * 1000;

    /**
     * Held weakly so the downloader does not keep the context alive; callbacks return early once
     * it is cleared.
     */
    private WeakReference<Context> mContext = null;
    private OnDownloadStatusListener mListener;
    private Downloader(Context context, String vid, String fdn, Map<String, String> extraParams) {
        this.mFdn = fdn;
        this.mVid = vid;
        if (extraParams != null)
        {
            this.mExtraQueryParameters = new HashMap<String, String>();
            this.mExtraQueryParameters.putAll(extraParams);
        }
        this.mContext = new WeakReference<>(context);
    }

    /**
     * Releases the session proxy in ProxyManager only if one was obtained, and drops the listener
     * so no further events reach the caller.
     */
    public void release() {
        if (mProxy != null) {
            ProxyManager.releaseProxy(mContext.get(), mSessionId);
            mProxy = null;
        }
        mContext = null;
        mListener = null;
    }

    /**
     * For example, vid "123" and fdn "hd" give "123_hd_0", so two downloaders for the same pair
     * share one proxy.
     */
    public static String getSessionId(String vid, String fdn)
    {
        return String.format("%s_%s_0", vid, fdn);
    }

    public static Downloader createDownloader(Context context, String vid, String fdn) {
        return Downloader.createDownloader(context, vid, fdn, null);
    }

    /**
     * Attaches to a proxy ProxyManager already holds for the session, so a recreated downloader
     * reports on the same proxy; mProxy stays null when there is none.
     */
    public static Downloader createDownloader(Context context, String vid, String fdn, Map<String, String> extraParams) {
        String sessionId = getSessionId(vid, fdn);

        Downloader downloader = null;
        downloader = new Downloader(context, vid, fdn, extraParams);
        downloader.mContext = new WeakReference<>(context);
        downloader.mSessionId = sessionId;
        downloader.mProxy = ProxyManager.getProxy(context, sessionId);
        if (downloader.mProxy != null) {
            ProxyManager.addProxyListener(downloader.mContext.get(), sessionId, downloader.mHlsProxyListener);
        }

        return downloader;
    }

    public void setDownloadListener(OnDownloadStatusListener listener) {
        mListener = listener;
    }

    public void startDownload() {
        // Fails at once with NotInitialized and leaves isStopped unchanged.
        if (BestvClientSdk.IsInitializedComplete() == false) {
            if (mListener != null)
                mListener.onFailed(DownloadErrorType.NotInitialized);

            return;
        }

        // Does nothing while a download is running or when the existing proxy reports completion.
        if (isStopped) {
            if (mProxy == null || !mProxy.isDownloadComplete()) {
                isStopped = false;
                // For example, a URL recorded three hours ago gives 10,800,000 > 7,200,000 ms, so
                // a fresh URL is fetched.
                if (System.currentTimeMillis() - ProxyManager.getUrlUpdateTime(mSessionId) > urlExpiredTime) {
                    // 通过Bestv Sdk获取视频地址
                    BestvClientSdk.getInstance().StartGetVideoUrl(mVid, mFdn, mExtraQueryParameters, new OnGetBestvVideoUrlListener() {
                        @Override
                        public void onBestvVideoUrlInfo(String vid, ArrayList<BestvVideoUrlInfo> videoInfoList) {
                            // A stopDownload made before the response arrives makes the response
                            // do nothing.
                            if (isStopped) {
                                return;
                            }
                            if (mContext == null || mContext.get() == null) {
                                return;
                            }
                            if (videoInfoList != null && videoInfoList.size() > 0) {
                                // Takes the first entry whatever its bitrate; the bitrate is kept
                                // for TS logging.
                                mUrl = videoInfoList.get(0).uri;
                                mBitrate = videoInfoList.get(0).bitrate;
                                lastUrlUpdateTime = System.currentTimeMillis();
                                // With no valid proxy, it looks one up or creates one with the new
                                // URL, then registers the listener.
                                if (!HlsProxy.checkValid(mProxy)) {
                                    mProxy = ProxyManager.getProxy(mContext.get(), mSessionId);
                                    if (mProxy == null) {
                                        mProxy = ProxyManager.createProxy(mContext.get(), mSessionId, mUrl, null);
                                    }
                                    ProxyManager.addProxyListener(mContext.get(), mSessionId, mHlsProxyListener);
                                } else {
                                    // The proxy is valid but its stored URL has expired, so any
                                    // running download is stopped before the URL is replaced.
                                    if (System.currentTimeMillis() - ProxyManager.getUrlUpdateTime(mSessionId) > urlExpiredTime) {
                                        // 停止下载任务
                                        if (mProxy.IsDownloading()) {
                                            mProxy.stopDownload();
                                        }
                                        ProxyManager.updateUrl(mContext.get(), mSessionId, mUrl, null);
                                    }
                                }
                                // Runs on both branches, so the proxy restarts with either the
                                // current or the replaced URL.
                                mProxy.startDownload();
                                ProxyManager.startTslog(mContext.get(), mProxy, getTsLogInfo(), UUID.randomUUID().toString(), getTsLogSuperValues());
                            }
                        }

                        @Override
                        public void onError(String vid, int statusCode, String errorHint) {
                            // Marks the download stopped and stops the proxy before reporting
                            // NotExist.
                            stopDownload();
                            if (mListener != null) {
                                mListener.onFailed(DownloadErrorType.NotExist);
                            }
                        }
                    });
                } else { //url没有过期，直接开始下载
                    // This branch only starts a proxy already registered for the session; only the
                    // URL callback path can create one.
                    if (!HlsProxy.checkValid(mProxy)) {
                        mProxy = ProxyManager.getProxy(mContext.get(), mSessionId);
                        if (mProxy != null) {
                            ProxyManager.addProxyListener(mContext.get(), mSessionId, mHlsProxyListener);
                        }
                    }
                    if (HlsProxy.checkValid(mProxy)) {
                        mProxy.startDownload();
                        ProxyManager.startTslog(mContext.get(), mProxy, getTsLogInfo(), UUID.randomUUID().toString(), getTsLogSuperValues());
                    } else {
                        // Resets the flag so a later startDownload can try again.
                        isStopped = true;
                    }
                }
            }
        }
    }

    public void stopDownload() {
        // No-op when already stopped; the proxy and TS log are touched only on a real transition.
        if (!isStopped) {
            isStopped = true;
            if (mProxy != null) {
                mProxy.stopDownload();
                ProxyManager.stopTslog(mProxy);
            }
        }
    }

    public static String getCacheDirPath(Context context) {
        return HlsProxy.getFileCacheDir(context);
    }

    public void cleanDownload() {
        // 1) stop download task
        stopDownload();
        if (mProxy != null) {
            // 2) delete cached files
            mProxy.cleanDownload();
        }
    }

    public boolean isDownloading() {
        return !isStopped;
    }

    public boolean isDownloadFinished() {
        return mProxy != null && mProxy.isDownloadComplete();

    }

    /**
     * This getter and the size and speed getters below return 0 until a proxy exists.
     */
    public float getDownloadProgress() {
        if (mProxy != null) {
            return mProxy.getDownloadProgress();
        }

        return 0;
    }

    public long getTotalBytes() {
        if (mProxy != null) {
            return mProxy.getDownloadTotalSize();
        }

        return 0;
    }

    public long getCompletedBytes() {
        if (mProxy != null) {
            return mProxy.getDownloadCompletedSize();
        }

        return 0;
    }

    public float getDownloadSpeed() {
        if (mProxy != null) {
            return mProxy.getDownloadSpeedKBps();
        }

        return 0;
    }

    /**
     * Returns null, not an empty map, when there is no proxy.
     */
    public Map<String, String> getHLSReport() {
        if (mProxy != null) {
            return mProxy.getStreamingReport();
        }

        return null;
    }

    /**
     * Reports a failure only for the connection, data, access, receive and write error types, and
     * ignores all others. It neither stops the proxy nor changes isStopped.
     */
    private HlsProxyListener mHlsProxyListener = new HlsProxyListener() {
        @Override
        public void onHlsProxyError(HlsProxy proxy, EnumHlsProxyErrorType errorType, String msg) {
            // Returns when the context is gone or no listener is set.
            if (mContext == null || mContext.get() == null || mListener == null) {
                return;
            }

            DownloadErrorType error = DownloadErrorType.NoError;
            boolean needStopDownload = true;
            switch (errorType) {
                case Error_ConnectionFailed:
                case Error_DataFormatError:
                case Error_AccessInvalid:
                case Error_DataRecvFailed:
                    error = DownloadErrorType.RecvError;
                    break;

                case Error_WriteFailed:
                    error = DownloadErrorType.WriteFailed;
                    break;

                default:
                    needStopDownload = false;
                    break;
            }

            if (needStopDownload) {
                mListener.onFailed(error);
            }
        }

        @Override
        public void onHlsProxyDownloadProgress(HlsProxy proxy, float progress, long completed, long total) {
            if (mListener != null) {
                int downloadSpeed = 0;
                int estimate = 0;
                // The speed and estimate are computed only when the total size is known; otherwise
                // both stay 0.
                if (total > 0) {
                    downloadSpeed = (int) proxy.getDownloadSpeedKBps();
                    Map<String, String> m = proxy.getStreamingReport();
                    // The average speed replaces the instantaneous one when it parses. For "512
                    // x", p1 is 3 and s becomes "512"; an unparsable value keeps the proxy speed.
                    if (m.containsKey("avg_down_speed")){
                        try {
                            String s = m.get("avg_down_speed");
                            int p1 = s.indexOf(" ");

                            if (p1 > 0) {
                                s = s.substring(0, s.indexOf(" "));
                            }

                            downloadSpeed = Integer.parseInt(s);
                        } catch (Exception e) {
                        }
                    }
                    // Remaining bytes become KB and are divided by speed + 1, which avoids
                    // division by zero. For example, 10,485,760 bytes left is 10,240 KB, and at
                    // speed 511 the estimate is 20.
                    estimate = (int) ((total - completed) / 1024 / (downloadSpeed + 1));
                }

                mListener.onProgress(progress, completed, total, estimate);
            }
        }

        @Override
        public void onHlsProxyDownloadComplete(HlsProxy proxy, long total) {
            // Marks the download stopped; a later startDownload is then skipped because the proxy
            // reports completion.
            isStopped = true;
            if (mListener != null) {
                mListener.onFinished(total);
            }
        }

        @Override
        public void onHlsProxyDebugLog(HlsProxy proxy, String log) {
        }

        @Override
        public void onHlsProxyDownloadSnapshot(HlsProxy proxy, Bitmap bitmap, int frameSize, int indexPos) {
            if (mListener != null) {
                mListener.onSnapshotImageUpdate(bitmap, frameSize, indexPos);
            }
        }
    };

    /**
     * 上报TS日志时需要的参数
     */
    private Map<String, String> getTsLogInfo() {
        Map<String, String> tsLogInfo = new HashMap<>();
        tsLogInfo.put("url", mUrl);

        return tsLogInfo;
    }



    /**
     * Builds the TS log values: mode and download are always set, vid and fdn only when non-empty,
     * bitrate only when positive, plus the native proxy URL and any task id.
     */
    private Map<String, String> getTsLogSuperValues() {
        Map<String, String> map = new HashMap<>();
        map.put("mode", "vod");

        //下载
        map.put("download", "1");
        if (mVid != null && mVid.length() > 0) {
            map.put("vid", mVid);
        }
        if (mFdn != null && mFdn.length() > 0) {
            map.put("fdn", mFdn);
        }
        if (mBitrate > 0) {
            map.put("bitrate", String.valueOf(mBitrate));
        }

        String proxyUrl= HlsProxyNative.getProxyUrl();
        map.put("channel", proxyUrl);

        //taskid
        if (mUrl.contains("_taskId=")) {
            // For example, "...&x_taskId=abc&b=2" yields "abc&b=2" after the marker, then "abc"
            // once cut at "&". A URL that starts with the marker (pos 0) is skipped.
            int pos = mUrl.indexOf("_taskId=");
            if (pos > 0) {
                String taskid = mUrl.substring(pos + "_taskId=".length());
                if (taskid.contains("&")) {
                    taskid = taskid.substring(0, taskid.indexOf("&"));
                }
                map.put("taskid", taskid);
            }
        }

        return map;
    }
}
