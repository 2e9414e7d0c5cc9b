package com.lanvezo.app.pluginhome.net.url;

import bestv.commonlibs.net.NetProperties;

/**
 * Addresses of the live and column pages.
 */
public class UrlLive {
    /** A column's page: the column's pid and the token follow. */
    public static final String VIDEO_CATEGORY_GO_URL = NetProperties.BASE_URL + "video/category_go?pid=";
}
