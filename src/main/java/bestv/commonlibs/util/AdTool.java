/*
 * Builds the device query string for ad requests and hands out an ad's report urls as fresh lists,
 * so changing a returned list leaves the ad bean's list untouched. Close urls also get the close
 * type added as a query parameter.
 */
package bestv.commonlibs.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.model.ad.FeedAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad request parameters and the report urls of an ad.
 */
public class AdTool {

    /** Device parameters the ad server picks its ads by, as "k=v&k=v". */
    public static String getAdParams(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, SDK 24 on a 1080x1920 screen gives
        // "ados=android&adosv=24&adw=1080&adh=1920"; width and height follow the current
        // orientation.
        return "ados=android"
                + "&adosv=" + Build.VERSION.SDK_INT
                + "&adw=" + metrics.widthPixels
                + "&adh=" + metrics.heightPixels;
    }

    public static List<String> getAdPubUrls(AdMplusBean ad) {
        return copy(ad.imp);
    }

    public static List<String> getAdClickUrls(AdMplusBean ad) {
        return copy(ad.clk);
    }

    /** closeType 1: the ad ran to its end, 2: it was skipped. */
    public static List<String> getAdCloseUrls(AdMplusBean ad, int closeType) {
        List<String> urls = new ArrayList<>();
        if (ad.cls != null) {
            for (String url : ad.cls) {
                urls.add(url + (url.contains("?") ? "&" : "?") + "type=" + closeType);
            }
        }
        return urls;
    }

    public static List<String> getFeedsShowUrls(FeedAdBean.AdpodBean adpod) {
        return copy(adpod.imp);
    }

    public static List<String> getFeedsClickUrls(FeedAdBean.AdpodBean adpod) {
        return copy(adpod.clk);
    }

    private static List<String> copy(List<String> urls) {
        // A null list becomes an empty list, so callers can loop without a null check; otherwise
        // this is a shallow copy.
        return urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }
}
