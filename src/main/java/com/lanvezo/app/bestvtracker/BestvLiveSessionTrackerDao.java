/*
 * Reports live-stream playback events to two sinks: a flat string map passed to BestvClientSdk's
 * BestvLoggerWrite under a short event name, and, for most events, a SensorsDataAPI track call
 * carrying live_id, session_id and type. The target id and session id are static fields shared by
 * every method. ResetSession must therefore run before a new session's events, or those events
 * carry the previous ids (empty strings before the first reset). Exceptions from the analytics
 * call are swallowed after the logger record is already written. Error events also merge in the
 * device map from BestvVideoSessionTrackerDao.CollectInfo.
 */
package com.lanvezo.app.bestvtracker;

import android.content.Context;

import com.lanvezo.app.login.BestvClientSdk;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BestvLiveSessionTrackerDao {

    /**
     * The constant "1" marks every record from this class as live; the video tracker sends "0".
     */
    private static final String gType = "1";
    private static String gTid = "";
    private static String gSessionId = "";

    /**
     * Replaces both ids for all later events; no other method here writes them.
     */
    public static void ResetSession(String tid, String session_id) {
        gTid = tid;
        gSessionId = session_id;
    }

    /**
     * Goes to the logger only; there is no analytics counterpart, so no context is needed.
     */
    public static void VPrepare() {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VPrepare", m);
    }

    public static void VStart(Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VS", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            SensorsDataAPI.sharedInstance(context).track("playStart", properties);
        } catch (Exception e) {
        }
    }

    /**
     * Durations arrive in milliseconds; the logger keeps them as raw integer strings, while the
     * analytics event converts them to seconds.
     */
    public static void VEnd(long spend, int bufferingHappened, long bufferingSpend, long preparingSpend, int bitrate, String hlsReport, Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("spend", String.valueOf(spend));
        m.put("buffering_happened", String.valueOf(bufferingHappened));
        m.put("buffering_spend", String.valueOf(bufferingSpend));
        m.put("preparing_spend", String.valueOf(preparingSpend));
        m.put("bitrate", String.valueOf(bitrate));
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        // hls_report is left out when it is null or empty, rather than sent as an empty value.
        if (hlsReport != null && hlsReport.length() > 0) {
            m.put("hls_report", hlsReport);
        }
        BestvClientSdk.getInstance().BestvLoggerWrite("VE", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);

            // Converts milliseconds to seconds, e.g. preparingSpend 2500 gives bufferLength 2.5;
            // preparing time is reported as bufferLength and buffering time as stallingLength.
            Double bufferLength = (double) preparingSpend / 1000.0;
            Double stallingLength = (double) bufferingSpend / 1000.0;
            Double spend_s = (double) spend / 1000.0;

            properties.put("bufferLength", bufferLength);
            properties.put("spend", spend_s);
            properties.put("stallingTimes", bufferingHappened);
            properties.put("stallingLength", stallingLength);
            SensorsDataAPI.sharedInstance(context).track("playStop", properties);
        } catch (Exception e) {
        }
    }

    public static void VPause(Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VP", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            SensorsDataAPI.sharedInstance(context).track("playPause", properties);
        } catch (Exception e) {
        }
    }

    public static void VPlay(Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VR", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            SensorsDataAPI.sharedInstance(context).track("playResume", properties);
        } catch (Exception e) {
        }
    }

    /**
     * Goes to the logger only and records the new bitrate under the current tid.
     */
    public static void VSetRate(int bitrate) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        m.put("bitrate", String.valueOf(bitrate));
        BestvClientSdk.getInstance().BestvLoggerWrite("VRate", m);
    }

    /**
     * status must be non-null unless playlistEmpty is true, and cdns must always be non-null,
     * because both are read without checks.
     */
    public static void ErrorPlay(Context context, String playurl, boolean playlistEmpty, long spend, int bufferingHappened, long bufferingSpend, long preparingSpend, int bitrate, int arg0, int arg1, List<String> cdns, List<String> status, String hlsReport) {
        HashMap<String, String> m = new HashMap<String, String>();

        m.put("playurl", playurl);
        m.put("arg0", String.valueOf(arg0));
        m.put("arg1", String.valueOf(arg1));
        m.put("tid", gTid);

        m.putAll(BestvVideoSessionTrackerDao.CollectInfo(context));

        int code = 0;
        String code_desc = null;
        // An empty playlist takes precedence. Otherwise, any "200" in status means the playlist
        // was fetched, and the code is then split by whether spend is zero. With no "200", the
        // fetch is counted as failed. For example, status ["404","200"] with spend 0 gives 10001
        // "playing_error0", and status ["404"] gives 10000 "playlist_fetch_error".
        if (playlistEmpty) {
            code = 10003;
            code_desc = "playlist_empty";
        } else if (status.contains("200")) {
            if (spend == 0) {
                code = 10001;
                code_desc = "playing_error0";
            } else {
                code = 10002;
                code_desc = "playing_error1";
            }
        } else {
            code = 10000;
            code_desc = "playlist_fetch_error";
        }
        m.put("code", String.valueOf(code));
        m.put("code_desc", code_desc);
        m.put("spend", String.valueOf(spend));
        m.put("buffering_happened", String.valueOf(bufferingHappened));
        m.put("buffering_spend", String.valueOf(bufferingSpend));
        m.put("preparing_spend", String.valueOf(preparingSpend));
        m.put("bitrate", String.valueOf(bitrate));

        if (hlsReport != null && hlsReport.length() > 0) {
            m.put("hls_report", hlsReport);
        }

        // Indexed keys are added only for two or more entries, e.g. cdns ["a","b"] becomes cdn0=a
        // and cdn1=b; a list with a single entry adds nothing.
        if (cdns.size() > 1) {
            for (int i = 0; i < cdns.size(); i++) {
                m.put(String.format("cdn%d", i), cdns.get(i));
            }
        }
        if (status.size() > 1) {
            for (int i = 0; i < status.size(); i++) {
                m.put(String.format("status%d", i), status.get(i));
            }
        }
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("ERROR_PLAY", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            properties.put("play_url", playurl);
            SensorsDataAPI.sharedInstance(context).track("errorPlay", properties);
        } catch (Exception e) {
        }
    }

    public static void ErrorUrl(int code, Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("code", String.valueOf(code));
        m.put("tid", gTid);
        m.put("type", gType);
        m.put("version", "1.1711.2801");
        // Reads the last URL error code and JSON held on the BestvClientSdk singleton at call
        // time, so they reflect whichever request last set them.
        m.put("url_error_response_code", BestvClientSdk.getInstance().lastUrlErrorResponseCode);
        m.put("url_error_response_json", BestvClientSdk.getInstance().lastUrlErrorResponseJson);
        m.putAll(BestvVideoSessionTrackerDao.CollectInfo(context));
        BestvClientSdk.getInstance().BestvLoggerWrite("ERROR_URL", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("live_id", gTid);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            properties.put("code", String.valueOf(code));
            SensorsDataAPI.sharedInstance(context).track("errorUrl", properties);
        } catch (Exception e) {
        }
    }
}
