package cn.com.qualezo.sdk.base.entity;

/**
 * The init answer for one ad space: the ad id, the request url (ru), the space key (pk) sent with
 * every ad request, and the version (mv) and address (mj) of the server's MRAID script. It is cached
 * per ad space until it is an hour old or a pod asks for a reset.
 */
public class AdCreativeInfo {
    private static final long LIFETIME = 60 * 60 * 1000;

    private final String ad;
    private final String requestUrl;
    private final String config;
    private final String mv;
    private final String mj;
    private final long created = System.currentTimeMillis();
    private boolean needReset = false;

    public AdCreativeInfo(String ad, String requestUrl, String config, String mv, String mj) {
        this.ad = ad;
        this.requestUrl = requestUrl;
        this.config = config;
        this.mv = mv;
        this.mj = mj;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getConfig() {
        return config;
    }

    public String getMv() {
        return mv;
    }

    public String getMj() {
        return mj;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public boolean isExpired() {
        return needReset || System.currentTimeMillis() - created > LIFETIME;
    }
}
