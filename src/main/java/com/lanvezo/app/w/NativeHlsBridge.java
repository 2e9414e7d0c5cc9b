package com.lanvezo.app.w;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The session calls of HlsProxy, each on a handle, carried out with the HLS library's natives in
 * class a. The library keeps one cache of streams, each under a task id; a session uses its id as
 * the task id. What the natives do:
 * a.b(modulePath, cacheDir) starts the library on its cache folder (0 on success);
 * a.c() is the root of its local URLs: a stream that is cached whole plays from
 * a.c() + task id + "/index.m3u8";
 * a.f() is the text of its last error;
 * a.h(url, taskId) starts caching a stream (progress, completion and errors come back through c),
 * and a.i(taskId) stops it;
 * a.j() reports every task it knows as JSON, one object per task id with downloading, complete,
 * progress (percent), completed_size, total_size, speed_kbps and error (an EnumHlsProxyErrorType
 * ordinal).
 * Until the cache holds the whole stream, the local URL is the stream's own URL.
 */
public class NativeHlsBridge {

    private static class Session {
        String sid;
        String url;
        String options;
        boolean proxying;
    }

    private static final Map<Long, Session> sessions = new HashMap<>();
    private static long lastHandle = 0;
    private static String cacheDir;

    public static synchronized int init(String hlsCacheDir) {
        cacheDir = hlsCacheDir;
        return a.b("", hlsCacheDir);
    }

    public static synchronized long create(String sid, String url, String jsonOpt) {
        Session s = new Session();
        s.sid = sid;
        s.url = url;
        s.options = jsonOpt;
        sessions.put(++lastHandle, s);
        return lastHandle;
    }

    /**
     * A session without a URL: only one that the library already holds in its cache.
     */
    public static synchronized long create2(String sid) {
        if (task(sid) == null) {
            return 0;
        }
        return create(sid, null, "");
    }

    public static synchronized boolean reseturl(long handle, String url, String jsonOpt) {
        Session s = sessions.get(handle);
        if (s == null) {
            return false;
        }
        s.url = url;
        s.options = jsonOpt;
        return true;
    }

    public static synchronized void destroy(long handle) {
        Session s = sessions.remove(handle);
        if (s != null && isdownloading(s)) {
            a.i(s.sid);
        }
    }

    public static synchronized void proxystart(long handle) {
        Session s = sessions.get(handle);
        if (s != null) {
            s.proxying = true;
        }
    }

    public static synchronized void proxystop(long handle) {
        Session s = sessions.get(handle);
        if (s != null) {
            s.proxying = false;
        }
    }

    public static synchronized boolean isproxying(long handle) {
        Session s = sessions.get(handle);
        return s != null && s.proxying;
    }

    /**
     * Empty while the proxy is not started.
     */
    public static synchronized String getlocalurl(long handle) {
        Session s = sessions.get(handle);
        if (s == null || !s.proxying) {
            return "";
        }
        JSONObject t = task(s.sid);
        if (t != null && t.optBoolean("complete")) {
            return a.c() + s.sid + "/index.m3u8";
        }
        return s.url;
    }

    public static synchronized String sessionlog(long handle) {
        return "";
    }

    public static synchronized String sessionreport(long handle) {
        JSONObject t = task(sid(handle));
        if (t == null) {
            return "";
        }
        try {
            t.put("avg_down_speed", t.optInt("speed_kbps") + " KB/s");
        } catch (Exception e) {
            return "";
        }
        return t.toString();
    }

    public static synchronized int lasterror(long handle) {
        JSONObject t = task(sid(handle));
        return t == null ? 0 : t.optInt("error");
    }

    public static synchronized boolean isdownloading(long handle) {
        Session s = sessions.get(handle);
        return s != null && isdownloading(s);
    }

    private static boolean isdownloading(Session s) {
        JSONObject t = task(s.sid);
        return t != null && t.optBoolean("downloading");
    }

    public static synchronized boolean isdownloadcomplete(long handle) {
        JSONObject t = task(sid(handle));
        return t != null && t.optBoolean("complete");
    }

    public static synchronized void downloadstart(long handle) {
        Session s = sessions.get(handle);
        if (s != null && s.url != null) {
            a.h(s.url, s.sid);
        }
    }

    public static synchronized void downloadstop(long handle) {
        Session s = sessions.get(handle);
        if (s != null) {
            a.i(s.sid);
        }
    }

    /**
     * Stops the task and deletes what it cached.
     */
    public static synchronized void downloadclean(long handle) {
        Session s = sessions.get(handle);
        if (s == null) {
            return;
        }
        a.i(s.sid);
        if (cacheDir != null) {
            delete(new File(cacheDir, s.sid));
        }
    }

    public static synchronized int getdownloadspeedkbps(long handle) {
        JSONObject t = task(sid(handle));
        return t == null ? 0 : t.optInt("speed_kbps");
    }

    public static synchronized float getdownloadprogress(long handle) {
        JSONObject t = task(sid(handle));
        return t == null ? 0 : (float) t.optDouble("progress", 0);
    }

    public static synchronized long getdownloadtotalsize(long handle) {
        JSONObject t = task(sid(handle));
        return t == null ? 0 : t.optLong("total_size");
    }

    public static synchronized long getdownloadcompletedsize(long handle) {
        JSONObject t = task(sid(handle));
        return t == null ? 0 : t.optLong("completed_size");
    }

    // The streaming log (tslog) goes to an analytics service: the settings are taken and nothing
    // is sent.
    public static void tslogconfig(long handle, String appId, String token, int aliYunAppId, String jsonOpt) {
    }

    public static void tslogconfigaddsupervalue(long handle, String superKey, String superValue) {
    }

    public static void tslogstart(long handle) {
    }

    public static void tslogstop(long handle) {
    }

    private static String sid(long handle) {
        Session s = sessions.get(handle);
        return s == null ? null : s.sid;
    }

    private static JSONObject task(String sid) {
        if (sid == null) {
            return null;
        }
        String report = a.j();
        if (report == null || report.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(report).optJSONObject(sid);
        } catch (Exception e) {
            return null;
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
