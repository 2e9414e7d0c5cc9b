/*
 * Picks the base URL of the live or video share page by build type. The "debug" build gets the QA
 * pages and every other build type gets the release pages.
 */
package bestv.commonlibs.net.url;

import com.lanvezo.app.BuildConfig;

public class UrlShare {
    private static final String LIVE_SHARE_URL_debug = "http://app.example/qa/live/share.html?app=android&v=22";
    private static final String LIVE_SHARE_URL_release = "https://app.example/live/share.html?app=android";
    private static final String VIDEO_SHARE_URL_debug = "http://app.example/qa/video/share.html?app=android&v=22";
    private static final String VIDEO_SHARE_URL_relase = "https://app.example/video/share.html?app=android";

    public static String getVideo_share_base_url() {
        // The comparison is exact and case-sensitive, so only a BUILD_TYPE of exactly "debug"
        // selects the QA URL.
        return BuildConfig.BUILD_TYPE.equals("debug") ? VIDEO_SHARE_URL_debug : VIDEO_SHARE_URL_relase;
    }

    public static String getLive_share_base_url() {
        return BuildConfig.BUILD_TYPE.equals("debug") ? LIVE_SHARE_URL_debug : LIVE_SHARE_URL_release;
    }
}
