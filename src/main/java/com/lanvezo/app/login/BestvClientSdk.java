/*
 * A single instance, made with the class, holds the settings and the channel cache that every
 * lookup uses. InitShellApplicationContext must have run, and setBaseUrl must hold a url HttpUrl
 * can parse, before any lookup. Each Start method either answers from the channel cache at once on
 * the caller's thread, or goes through request and call. call sends an asynchronous GET, reads
 * code and data from the JSON body, and hands data or an error to a private Answer on the main
 * thread. The Answer parses the data with Gson, fills the cache and calls the caller's listener;
 * fail records the error for getLastError and the two public fields.
 */
package com.lanvezo.app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import bestv.commonlibs.net.info.TokenInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvezo.app.login.listener.OnGetBestvTvPlaybackUrlListener;
import com.lanvezo.app.login.listener.OnGetBestvTvUrlListener;
import com.lanvezo.app.login.listener.OnGetBestvVideoUrlListener;
import com.lanvezo.app.login.msg.GetTvPlaybackUrlMsg;
import com.lanvezo.app.login.msg.GetTvUrlMsg;
import com.lanvezo.app.view.InitShellApplicationContextListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client of the video service: its base url, the user's token and the listener it asks for
 * a new token when the service refuses the old one. It is ready once InitShellApplicationContext
 * has run. It looks up the play URLs of videos (video/play_url: the rates), of live channels
 * (video/tv_url) and of their past programmes (video/tv_playback_url), and answers on the main
 * thread; a channel's URLs are kept for a minute (BestvTvInfo). BestvLoggerWrite is its play
 * logger: one log line (tag BestvLogger) per event.
 */
public class BestvClientSdk {
    private static final BestvClientSdk instance = new BestvClientSdk();
    /**
     * volatile, so a thread other than the one that ran the init sees true once it is set.
     */
    private static volatile boolean initialized;

    private String baseUrl;
    private String token;
    private Context context;
    /**
     * Called from the response callback on OkHttp's worker thread, not the main thread.
     */
    private OnRefreshTokenListener refreshTokenListener;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by channel id: the live urls with their fetch time, and past-programme urls keyed by
     * "day time"; written only in answers posted to the main thread.
     */
    private final Map<String, BestvTvInfo> tvInfos = new HashMap<String, BestvTvInfo>();
    private String lastError = "";
    /**
     * Overwritten on each failure: the code as text ("-1" for network errors) and the raw body (""
     * when none was read).
     */
    public String lastUrlErrorResponseCode = "";
    public String lastUrlErrorResponseJson = "";
    /**
     * 60 000 ms: a live url fetched more than a minute ago is fetched again.
     */
    private static final long TV_INFO_LIFE = 60 * 1000;

    public interface OnRefreshTokenListener {
        /** A new token, or null when none can be had now. */
        String onRefreshToken();
    }

    public static BestvClientSdk getInstance() {
        return instance;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static boolean IsInitializedComplete() {
        return initialized;
    }

    /** Sets the client up with the app's context and the user's token; fails without a context. */
    public static void InitShellApplicationContext(Context context, String token, InitShellApplicationContextListener listener) {
        if (context == null) {
            // The listener must not be null; without a context it gets onInitFailed and nothing is
            // set.
            listener.onInitFailed();
            return;
        }
        // The application context is kept, so the client holds no activity.
        instance.context = context.getApplicationContext();
        instance.token = token;
        // Set before onInitComplete, so the listener already sees IsInitializedComplete as true.
        initialized = true;
        listener.onInitComplete();
    }

    public void setRefreshTokenListener(OnRefreshTokenListener listener) {
        refreshTokenListener = listener;
    }

    /** The message of the last lookup the service refused ("" before any). */
    public String getLastError() {
        return lastError;
    }

    public void BestvLoggerWrite(String event, Map<String, String> values) {
        // A null map logs "{}"; event "start" with vid 1 logs start {"vid":"1"}.
        Log.i("BestvLogger", event + " " + (values == null ? "{}" : new JSONObject(values).toString()));
    }

    /** The rates of a video (fdn: one episode of it), with the caller's extra parameters. */
    public void StartGetVideoUrl(final String vid, String fdn, Map<String, String> params, final OnGetBestvVideoUrlListener listener) {
        Map<String, String> query = new HashMap<String, String>();
        if (params != null) {
            query.putAll(params);
        }
        // Put after the caller's params, so vid and fdn replace any the caller passed under those
        // names; a null fdn is sent as "".
        query.put("vid", vid);
        query.put("fdn", fdn == null ? "" : fdn);
        request("video/play_url", query, new Answer() {
            @Override
            public void onData(String data) {
                // data is the service's data field as text, read as a list of BestvVideoUrlInfo.
                ArrayList<BestvVideoUrlInfo> list = new Gson().fromJson(data, new TypeToken<ArrayList<BestvVideoUrlInfo>>() {
                }.getType());
                listener.onBestvVideoUrlInfo(vid, list);
            }

            @Override
            public void onError(int code, String error) {
                listener.onError(vid, code, error);
            }
        });
    }

    /** The live URL of a channel. */
    public void StartGetTvUrl(final GetTvUrlMsg msg) {
        BestvTvInfo info = tvInfos.get(msg.tid);
        // A hit needs a live url under a minute old; the listener is then called right away on the
        // caller's thread, with no request.
        if (info != null && info.liveUrl != null && System.currentTimeMillis() - info.lastUpdateTime < TV_INFO_LIFE) {
            msg.uri = info.liveUrl;
            msg.uri_unicom = info.liveUrl_unicom;
            msg.listener.onBestvTvUrl(msg);
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        query.put("tid", msg.tid);
        request("video/tv_url", query, new Answer() {
            @Override
            public void onData(String data) {
                GetTvUrlMsg answer = new Gson().fromJson(data, GetTvUrlMsg.class);
                // The channel entry is created on its first answer.
                BestvTvInfo info = tvInfoOf(msg.tid);
                info.lastUpdateTime = System.currentTimeMillis();
                // The answer's two uris go both into the cache and into the caller's msg, which is
                // handed back to its listener.
                info.liveUrl = msg.uri = answer.uri;
                info.liveUrl_unicom = msg.uri_unicom = answer.uri_unicom;
                msg.listener.onBestvTvUrl(msg);
            }

            @Override
            public void onError(int code, String error) {
                msg.listener.onError(msg.tid, code, error);
            }
        });
    }

    /** The URL of a channel's programme of the past, by its day and start time. */
    public void StartGetTvPlaybackUrl(final GetTvPlaybackUrlMsg msg) {
        // Day d and time t give the key "d t".
        final String key = msg.day + " " + msg.time;
        BestvTvInfo info = tvInfos.get(msg.tid);
        // Past-programme urls have no one-minute limit; they stay as long as the channel entry
        // does.
        if (info != null && info.playbackUrls.containsKey(key)) {
            msg.uri = info.playbackUrls.get(key);
            msg.uri_unicom = info.playbackUrls_unicom.get(key);
            msg.listener.onBestvTvPlaybackUrl(msg);
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        query.put("tid", msg.tid);
        query.put("day", msg.day);
        query.put("time", msg.time);
        request("video/tv_playback_url", query, new Answer() {
            @Override
            public void onData(String data) {
                GetTvPlaybackUrlMsg answer = new Gson().fromJson(data, GetTvPlaybackUrlMsg.class);
                msg.uri = answer.uri;
                msg.uri_unicom = answer.uri_unicom;
                BestvTvInfo info = tvInfoOf(msg.tid);
                info.playbackUrls.put(key, msg.uri);
                info.playbackUrls_unicom.put(key, msg.uri_unicom);
                msg.listener.onBestvTvPlaybackUrl(msg);
            }

            @Override
            public void onError(int code, String error) {
                msg.listener.onError(msg.tid, code, error);
            }
        });
    }

    /**
     * Creates the entry with both playback maps, so callers can put into them without a null
     * check.
     */
    private BestvTvInfo tvInfoOf(String tid) {
        BestvTvInfo info = tvInfos.get(tid);
        if (info == null) {
            info = new BestvTvInfo();
            info.playbackUrls = new HashMap<String, String>();
            info.playbackUrls_unicom = new HashMap<String, String>();
            tvInfos.put(tid, info);
        }
        return info;
    }

    private interface Answer {
        void onData(String data);

        void onError(int code, String error);
    }

    /**
     * GETs path with query and the token. A token the service refuses (10001, 10002) is
     * replaced once through the refresh listener. The answer comes on the main thread.
     */
    private void request(final String path, final Map<String, String> query, final Answer answer) {
        call(path, query, answer, true);
    }

    private void call(final String path, final Map<String, String> query, final Answer answer, final boolean mayRefresh) {
        // path is resolved against baseUrl by HttpUrl's relative rules: with a base ending in "/",
        // "video/tv_url" is appended; without it, it replaces the base's last segment.
        HttpUrl.Builder url = HttpUrl.parse(baseUrl).newBuilder(path).build().newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        // The token held by TokenInfo wins; the init token is used only while that one is empty,
        // and with neither, token="" is sent.
        String t = TextUtils.isEmpty(TokenInfo.getToken()) ? token : TokenInfo.getToken();
        url.addQueryParameter("token", t == null ? "" : t);
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as code -1 with an empty body.
                fail(answer, -1, "网络连接失败", "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(answer, -1, "网络连接失败", "");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code", -1);
                    // Codes 10001 and 10002 trigger one refresh; the retry passes mayRefresh
                    // false, so a second refusal goes to fail instead of looping.
                    if ((code == 10001 || code == 10002) && mayRefresh && refreshTokenListener != null) {
                        String fresh = refreshTokenListener.onRefreshToken();
                        // A null or empty new token ends the refresh, and the refusal is reported
                        // as an error below.
                        if (!TextUtils.isEmpty(fresh)) {
                            // Both copies are replaced, so later requests use the new token too.
                            token = fresh;
                            TokenInfo.setToken(fresh);
                            call(path, query, answer, false);
                            return;
                        }
                    }
                    // Any code other than 0, including a missing code read as -1, is an error
                    // carrying the body's error text.
                    if (code != 0) {
                        fail(answer, code, json.optString("error"), body);
                        return;
                    }
                    // A missing data field gives "".
                    final String data = json.optString("data");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onData(data);
                        }
                    });
                } catch (Exception e) {
                    // A body that is not JSON is reported with the HTTP status as the code.
                    fail(answer, response.code(), "数据错误", body);
                }
            }
        });
    }

    private void fail(final Answer answer, final int code, final String error, String body) {
        // Recorded on the OkHttp thread before the post, so another failure can overwrite these
        // before onError runs.
        lastError = error;
        lastUrlErrorResponseCode = String.valueOf(code);
        lastUrlErrorResponseJson = body;
        // Errors, like data, reach the Answer on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.onError(code, error);
            }
        });
    }
}
