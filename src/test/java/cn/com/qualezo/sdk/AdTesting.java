package cn.com.qualezo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;
import cn.com.qualezo.sdk.net.HttpUtil;
import cn.com.qualezo.sdk.request.builder.AdRequestHelper;
import cn.com.qualezo.sdk.response.VastAdParser;
import cn.com.qualezo.sdk.show.util.AdUtil;

import com.lanvezo.app.testing.StandIns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * What the ad SDK's tests share: an ad served by the ad stand-in, the tracking calls it has
 * recorded for an ad space, a page that has loaded, and a view of a type inside a view tree.
 */
public final class AdTesting {
    private AdTesting() {
    }

    /**
     * The recorded calls of the space, as "creative:event" (the event's number, or its VAST name).
     */
    public static List<String> tracks(String pk) {
        List<String> list = new ArrayList<String>();
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.BACKEND_PORT + "/advertising/tracks?pk=" + pk).openStream()) {
            JSONArray data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                list.add(data.getJSONObject(i).getString("cr") + ":" + data.getJSONObject(i).getString("et"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return list;
    }

    /**
     * Asks the ad stand-in for an ad of the space the way the controllers do: init, then the ad
     * request, each answer parsed by the SDK.
     */
    public static MAdEntity serve(Context context, String aid, MAdType type, NativeLayoutType... layouts) {
        String server = AdUtil.serverUrl(context);
        AdCreativeInfo info = VastAdParser.parseAdInfo(HttpUtil.post(server + "/advertising/init?token=t&multi_adv=1",
                AdRequestHelper.buildBaseRequest(context, aid)));
        return VastAdParser.parseAdEntity(HttpUtil.post(server + "/advertising/request_ad?token=t&multi_adv=1&rqsturl="
                + info.getRequestUrl(), AdRequestHelper.buildAdRequest(context, type, info.getConfig(), 640, 360,
                "sports", 30, 5, layouts)));
    }

    public static void awaitTrack(String pk, String track) {
        StandIns.idleUntil(() -> tracks(pk).contains(track));
    }

    /**
     * Plays the web engine: the page the view was given has finished loading.
     */
    public static void pageLoaded(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
