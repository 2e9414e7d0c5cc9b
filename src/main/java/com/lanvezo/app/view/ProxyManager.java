/*
 * Keeps three static maps keyed by session id, the proxy, its listener list and its URL time, all
 * guarded by the class lock. getProxy reuses a registered proxy that HlsProxy.checkValid accepts,
 * else tries to take the session up again from the HLS library, while createProxy always makes a
 * new one for a URL and headers. register gives each proxy a single event listener that fans each
 * event out to a snapshot of the session's listeners, so the list can change while events arrive
 * on proxy threads. releaseProxy drops all three entries and destroys the proxy unless it is still
 * downloading.
 */
package com.lanvezo.app.view;

import android.content.Context;
import android.graphics.Bitmap;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.proxy.EnumHlsProxyErrorType;
import com.lanvezo.app.proxy.HlsProxy;
import com.lanvezo.app.proxy.HlsProxyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HLS proxy sessions of the offline downloads, by session id: one proxy a session, shared by
 * every Downloader of it, each of which gets the proxy's events; when the session's URL was last
 * set; and the streaming log of a download. A session the HLS library still has in its cache (a
 * download of an earlier run) is taken up again by its id.
 */
public class ProxyManager {
    private static final Map<String, HlsProxy> proxies = new HashMap<>();
    /**
     * Independent of proxies: listeners added before a proxy exists still get its events, since
     * register looks the list up when each event arrives.
     */
    private static final Map<String, List<HlsProxyListener>> listeners = new HashMap<>();
    /**
     * Set only by createProxy and updateUrl; a session taken up by getProxy has no entry, so
     * getUrlUpdateTime gives 0 for it.
     */
    private static final Map<String, Long> urlUpdateTimes = new HashMap<>();

    public static synchronized HlsProxy getProxy(Context context, String sessionId) {
        HlsProxy proxy = proxies.get(sessionId);
        // A missing proxy, or one checkValid rejects, is replaced by taking the session up by id.
        if (HlsProxy.checkValid(proxy)) {
            return proxy;
        }
        proxy = HlsProxy.createWithSessionId(context, sessionId);
        // Null when there is no session to take up; nothing is registered and the caller gets
        // null.
        if (proxy != null) {
            register(sessionId, proxy);
        }
        return proxy;
    }

    public static synchronized HlsProxy createProxy(Context context, String sessionId, String url, Map<String, String> headers) {
        HlsProxy proxy = HlsProxy.createWithSessionId(context, sessionId, url, headers);
        // Replaces any proxy already registered under this id and puts the event fan-out on the
        // new one.
        register(sessionId, proxy);
        urlUpdateTimes.put(sessionId, System.currentTimeMillis());
        return proxy;
    }

    public static synchronized void updateUrl(Context context, String sessionId, String url, Map<String, String> headers) {
        HlsProxy proxy = proxies.get(sessionId);
        // An unregistered session is left as it is and gets no URL time.
        if (proxy != null) {
            proxy.resetUrl(url, headers);
            urlUpdateTimes.put(sessionId, System.currentTimeMillis());
        }
    }

    /**
     * When the session's URL was set (ms), 0 when it has none in this run.
     */
    public static synchronized long getUrlUpdateTime(String sessionId) {
        Long time = urlUpdateTimes.get(sessionId);
        return time == null ? 0 : time;
    }

    public static synchronized void addProxyListener(Context context, String sessionId, HlsProxyListener listener) {
        List<HlsProxyListener> list = listeners.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(sessionId, list);
        }
        // Adding the same listener twice keeps one entry, so it hears each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * A Downloader is done with the session: the proxy goes unless it is still downloading for
     * another one; the cached files stay.
     */
    public static synchronized void releaseProxy(Context context, String sessionId) {
        HlsProxy proxy = proxies.get(sessionId);
        // A downloading proxy keeps all three entries, and its listeners go on getting events.
        if (proxy == null || proxy.IsDownloading()) {
            return;
        }
        proxies.remove(sessionId);
        // The listener list goes too, so a Downloader coming back later must add itself again.
        listeners.remove(sessionId);
        urlUpdateTimes.remove(sessionId);
        proxy.destroy();
    }

    public static void startTslog(Context context, HlsProxy proxy, Map<String, String> info, String sessionUuid,
                                  Map<String, String> superValues) {
        // Works on a copy, so the caller's map is unchanged; session_id overrides any same key in
        // info.
        Map<String, String> session = new HashMap<>(info);
        session.put("session_id", sessionUuid);
        // Runs in order: config with the package name and token, then each super value, then
        // start.
        proxy.tslogConfig(context.getPackageName(), TokenInfo.getToken(), 0, session);
        for (Map.Entry<String, String> value : superValues.entrySet()) {
            proxy.tslogConfigAddSuperValue(value.getKey(), value.getValue());
        }
        proxy.tslogStart();
    }

    public static void stopTslog(HlsProxy proxy) {
        proxy.tslogStop();
    }

    private static void register(final String sessionId, HlsProxy proxy) {
        proxies.put(sessionId, proxy);
        // One listener per proxy, tied to the session id rather than a list, so later additions
        // and removals take effect without touching the proxy.
        proxy.setEventListener(new HlsProxyListener() {
            @Override
            public void onHlsProxyError(HlsProxy proxy, EnumHlsProxyErrorType errorType, String msg) {
                for (HlsProxyListener l : listenersOf(sessionId)) {
                    l.onHlsProxyError(proxy, errorType, msg);
                }
            }

            @Override
            public void onHlsProxyDownloadProgress(HlsProxy proxy, float progress, long completed, long total) {
                for (HlsProxyListener l : listenersOf(sessionId)) {
                    l.onHlsProxyDownloadProgress(proxy, progress, completed, total);
                }
            }

            @Override
            public void onHlsProxyDownloadComplete(HlsProxy proxy, long total) {
                for (HlsProxyListener l : listenersOf(sessionId)) {
                    l.onHlsProxyDownloadComplete(proxy, total);
                }
            }

            @Override
            public void onHlsProxyDebugLog(HlsProxy proxy, String log) {
                for (HlsProxyListener l : listenersOf(sessionId)) {
                    l.onHlsProxyDebugLog(proxy, log);
                }
            }

            @Override
            public void onHlsProxyDownloadSnapshot(HlsProxy proxy, Bitmap bitmap, int frameSize, int indexPos) {
                for (HlsProxyListener l : listenersOf(sessionId)) {
                    l.onHlsProxyDownloadSnapshot(proxy, bitmap, frameSize, indexPos);
                }
            }
        });
    }

    /**
     * Synchronized because events come from the proxy's threads; returning a copy lets the callers
     * iterate outside the lock while the list changes, and an empty list when the session has
     * none.
     */
    private static synchronized List<HlsProxyListener> listenersOf(String sessionId) {
        List<HlsProxyListener> list = listeners.get(sessionId);
        return list == null ? new ArrayList<HlsProxyListener>() : new ArrayList<>(list);
    }
}
