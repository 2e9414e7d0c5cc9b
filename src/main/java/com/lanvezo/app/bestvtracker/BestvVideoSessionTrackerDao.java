/*
 * Reports video-on-demand playback, ad and VIP-content events to two sinks: a flat string map
 * passed to BestvClientSdk's BestvLoggerWrite under a short event name, and, for the playback and
 * error events, a SensorsDataAPI track call. Every record carries the video id, fdn and player
 * session id held in static fields. Those fields change only through ResetSession, which must be
 * called before a new video's events. Error events merge in the device map from appinfoTool
 * through CollectInfo, which the live tracker also uses. Analytics exceptions are swallowed after
 * the logger record is already written.
 */
package com.lanvezo.app.bestvtracker;

import android.content.Context;

import com.lanvezo.app.appinfo.appinfoTool;
import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.w.HlsProxyNative;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BestvVideoSessionTrackerDao {
    /**
     * The constant "0" marks records from this class as on-demand, as opposed to the live
     * tracker's "1".
     */
    private static final String gType = "0";
    /**
     * The three session values are empty strings until the first ResetSession and are shared by
     * every event method.
     */
    private static String gVid = "";
    private static String gFdn = "";
    private static String gSessionId = "";

    /**
     * Replaces all three values together, so later events never mix ids from two sessions.
     */
    public static void ResetSession(String vid, String fdn, String session_id) {
        gVid = vid;
        gFdn = fdn;
        gSessionId = session_id;
    }

    /**
     * Goes to the logger only, with the current session values.
     */
    public static void VOffline() {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VOffline", m);
    }

    /**
     * Unlike the live tracker, the prepare record includes the caller's play URL and bitrate.
     */
    public static void VPrepare(String playUrl, int bitrateNum) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("playurl", playUrl);
        m.put("bitrate", String.valueOf(bitrateNum));
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VPrepare", m);
    }

    public static void VStart(long clickDelay, long prepareDelay, Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VS", m);
        // The analytics event is sent only when a context is given; the logger record above is
        // written either way.
        if(context!=null){
            Map<String, String> umap = new HashMap<String, String> ();
            umap.put("session_id", gSessionId);
            umap.put("channel", HlsProxyNative.getLastError());
            umap.put("fdn", gFdn);

            try {
                JSONObject properties = new JSONObject();
                properties.put("vod_id", gVid);
                properties.put("vod_fdn", gFdn);
                properties.put("session_id", gSessionId);
                properties.put("type", gType);

                SensorsDataAPI.sharedInstance(context).track("playStart", properties);
            } catch (Exception e) {
            }
        }
    }

    /**
     * bufferingHappened is a long here, and stallingTimes receives the raw count without unit
     * conversion.
     */
    public static void VEnd(long spend, long bufferingHappened, long bufferingSpend, long preparingSpend, int bitrate, Context context, int seek_count, String seek_record, String hlsReport) {

        HashMap<String, String> m = new HashMap<String, String>();
        m.put("spend", String.valueOf(spend));
        m.put("buffering_happened", String.valueOf(bufferingHappened));
        m.put("buffering_spend", String.valueOf(bufferingSpend));
        m.put("preparing_spend", String.valueOf(preparingSpend));
        m.put("bitrate", String.valueOf(bitrate));
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("seek_count", String.valueOf(seek_count));
        // seek_record and hls_report are left out when null or empty, while seek_count is always
        // present, even as 0.
        if (seek_record != null && seek_record.length() > 0) {
            m.put("seek_record", seek_record);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            m.put("hls_report", hlsReport);
        }
        m.put("version", "1.1711.2801");

        BestvClientSdk.getInstance().BestvLoggerWrite("VE", m);
        try {
            JSONObject properties = new JSONObject();
            properties.put("vod_id", gVid);
            properties.put("vod_fdn", gFdn);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);

            // Converts milliseconds to seconds, e.g. bufferingSpend 1500 gives stallingLength 1.5
            // and spend 60000 gives 60.0.
            Double bufferLength = (double) preparingSpend / 1000.0;
            Double stallingLength = (double) bufferingSpend / 1000.0;
            Double spend_s = (double) spend / 1000.0;

            properties.put("bufferLength", bufferLength);
            properties.put("spend", spend_s);
            properties.put("stallingTimes", bufferingHappened);
            properties.put("stallingLength", stallingLength);
            // dragTimes repeats seek_count, so both sinks report the same number of seeks.
            properties.put("dragTimes", seek_count);
            SensorsDataAPI.sharedInstance(context).track("playStop", properties);
        } catch (Exception e) {
        }
    }

    public static void VPause(Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");

        BestvClientSdk.getInstance().BestvLoggerWrite("VP", m);

        try {
            JSONObject properties = new JSONObject();
            properties.put("vod_id", gVid);
            properties.put("vod_fdn", gFdn);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            SensorsDataAPI.sharedInstance(context).track("playPause", properties);
        } catch (Exception e) {
        }
    }

    /**
     * Goes to the logger only; no analytics event is sent for a bitrate change.
     */
    public static void VSetRate(int bitrate) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("bitrate", String.valueOf(bitrate));
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VRate", m);
    }

    public static void VPlay(Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VR", m);
        
        if(context!=null){
            Map<String, String> umap = new HashMap<String, String> ();
            umap.put("session_id", gSessionId);
            umap.put("channel", HlsProxyNative.getLastError());
            umap.put("fdn", gFdn);
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("vod_id", gVid);
            properties.put("vod_fdn", gFdn);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            SensorsDataAPI.sharedInstance(context).track("playResume", properties);
        } catch (Exception e) {
        }
    }

    /**
     * status must be non-null unless playlistEmpty is true, and cdns must always be non-null,
     * because both are read without checks.
     */
    public static void ErrorPlay(Context context, String playurl, boolean playlistEmpty, long spend, int bufferingHappened, long bufferingSpend, long preparingSpend, int bitrate, int arg0, int arg1, List<String> cdns, List<String> status, int seek_count, String seek_record, String hlsReport) {

        HashMap<String, String> m = new HashMap<String, String>();

        m.put("playurl", playurl);
        m.put("arg0", String.valueOf(arg0));
        m.put("arg1", String.valueOf(arg1));
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("player_session", gSessionId);

        // The device keys (bn, mn, os, mac, imei and so on) do not overlap the keys set above, so
        // the merge overwrites nothing.
        m.putAll(CollectInfo(context));

        int code = 0;
        String code_desc = null;
        // Uses the same classification as the live tracker. playlistEmpty true gives 10003
        // "playlist_empty" whatever status holds; status ["200"] with spend 4000 gives 10002
        // "playing_error1"; a status list without "200" gives 10000.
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
        m.put("seek_count", String.valueOf(seek_count));
        if (seek_record != null && seek_record.length() > 0) {
            m.put("seek_record", seek_record);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            m.put("hls_report", hlsReport);
        }
        // Indexed keys appear only for two or more entries, e.g. status ["302","200"] becomes
        // status0=302 and status1=200; a single entry is not recorded.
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
            properties.put("vod_id", gVid);
            properties.put("vod_fdn", gFdn);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            properties.put("play_url", playurl);
            SensorsDataAPI.sharedInstance(context).track("errorPlay", properties);
        } catch (Exception e) {
        }
    }

    /**
     * Returns appinfoTool's map unchanged, which is empty if any of its getters threw.
     */
    public static HashMap<String, String> CollectInfo(Context context) {

        HashMap<String, String> map = appinfoTool.colloectAppInfo(context);

        return map;
    }

    public static void ErrorUrl(int code, Context context) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("code", String.valueOf(code));
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");

        // The last URL error code and JSON are read from the BestvClientSdk singleton when this
        // runs, so they describe the most recent request that set them.
        m.put("url_error_response_code", BestvClientSdk.getInstance().lastUrlErrorResponseCode);
        m.put("url_error_response_json", BestvClientSdk.getInstance().lastUrlErrorResponseJson);

        m.putAll(CollectInfo(context));
        BestvClientSdk.getInstance().BestvLoggerWrite("ERROR_URL", m);
        
        if(context!=null){
            Map<String, String> umap = new HashMap<String, String> ();
            umap.put("session_id", gSessionId);
            umap.put("channel", HlsProxyNative.getLastError());
            umap.put("fdn", gFdn);
            umap.put("error_code", String.valueOf(code));
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("vod_id", gVid);
            properties.put("vod_fdn", gFdn);
            properties.put("session_id", gSessionId);
            properties.put("type", gType);
            properties.put("code", String.valueOf(code));
            // The analytics event sends the code as a string, matching the logger record.
            SensorsDataAPI.sharedInstance(context).track("errorUrl", properties);
        } catch (Exception e) {
        }
    }

    /**
     * AdDisplayed and AdClicked send the same fields and differ only in event name, "AD" versus
     * "AD_CLK".
     */
    public static void AdDisplayed(String adtype) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("adtype", adtype);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("AD", m);
    }

    public static void AdClicked(String adtype) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("adtype", adtype);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("AD_CLK", m);
    }

    /**
     * Sends video_name in place of adtype; nothing goes to the analytics sink.
     */
    public static void AdDisabled(String video_name) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("video_name", video_name);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("AD_DISABLED", m);
    }

    /**
     * Has the same payload shape as AdDisabled but is logged under "VIP_VOD".
     */
    public static void RecordVipVod(String video_name) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("vid", gVid);
        m.put("fdn", gFdn);
        m.put("type", gType);
        m.put("video_name", video_name);
        m.put("player_session", gSessionId);
        m.put("version", "1.1711.2801");
        BestvClientSdk.getInstance().BestvLoggerWrite("VIP_VOD", m);
    }
}
