package cn.com.qualezo.sdk.show.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * The ad server's address, its MRAID script, the pages the web views load, and dp conversions.
 */
public class AdUtil {
    /**
     * The manifest meta-data of the application that holds the ad server's address.
     */
    public static final String SERVER_KEY = "cn.com.qualezo.sdk.server";

    private static String mraidVersion = null;
    private static String mraidScript = null;

    /**
     * The ad server's root url, from the application's meta-data; "" when the app sets none.
     */
    public static String serverUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(SERVER_KEY) != null) {
                return info.metaData.getString(SERVER_KEY).replaceAll("/+$", "");
            }
        } catch (Exception e) {
            Logger.error("no ad server set: " + e.getMessage());
        }
        return "";
    }

    /**
     * Takes the MRAID script of the init answer: mv is its version and mj its address. It is
     * downloaded again only when the version changes.
     */
    public static void applyAdInfo(Context context, AdCreativeInfo info) {
        String version = info.getMv();
        if (version == null || version.equals(mraidVersion) || TextUtil.isEmpty(info.getMj())) {
            return;
        }
        try {
            byte[] script = HttpUtils.download(info.getMj());
            if (script != null) {
                mraidScript = new String(script, "UTF-8");
                mraidVersion = version;
            }
        } catch (Exception e) {
            Logger.error("mraid script download failed: " + e.getMessage());
        }
    }

    /**
     * The page of an html material: its cached file, else its text.
     */
    public static String loadHtmlData(Context context, MMaterial material) {
        InputStream in = null;
        try {
            if (!TextUtil.isEmpty(material.getLocalPath())) {
                in = new FileInputStream(material.getLocalPath());
                return StreamUtil.readString(in);
            }
        } catch (Exception e) {
            Logger.error("cannot read " + material.getLocalPath());
        } finally {
            StreamUtil.closeQuietly(in);
        }
        return material.getText() == null ? "" : material.getText();
    }

    /**
     * The page a banner shows for a material: its html, with the MRAID script in place of the
     * creative's mraid.js tag.
     */
    public static String buildHtmlData(Context context, MMaterial material, MAdPod adPod) {
        String html = material.getcHtmlData();
        if (material.ismMraid() && mraidScript != null) {
            html = html.replaceAll("<script[^>]*mraid\\.js[^>]*>\\s*</script>",
                    Matcher.quoteReplacement("<script>" + mraidScript + "</script>"));
        }
        return html;
    }

    /**
     * The page an interstitial shows; the same as a banner's.
     */
    public static String buildHtml(Context context, MMaterial material, MAdPod adPod) {
        return buildHtmlData(context, material, adPod);
    }

    /**
     * The page of an expand url: relative links resolve against the url it came from, and it is
     * laid out at the expanded width.
     */
    public static String buildAdHtml(Context context, String html, String baseUrl, Integer width, MAdPod adPod) {
        MMaterial material = new MMaterial();
        material.setcHtmlData(html);
        material.setIsMraid(html.contains("mraid.js"));
        String head = "<base href=\"" + baseUrl + "\"/><meta name=\"viewport\" content=\"width=" + width + "\"/>";
        return head + buildHtmlData(context, material, adPod);
    }

    /**
     * Pixels to dp at the web view's scale; a scale not known yet (0) counts as 1.
     */
    public static int pxToDip(int px, float scale) {
        return Math.round(px / (scale > 0 ? scale : 1f));
    }

    public static int dipToPixels(int dip, float scale) {
        return Math.round(dip * (scale > 0 ? scale : 1f));
    }
}
