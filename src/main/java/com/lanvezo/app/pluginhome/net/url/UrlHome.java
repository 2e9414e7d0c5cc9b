package com.lanvezo.app.pluginhome.net.url;

import android.content.Context;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.AdTool;

/**
 * Addresses of the home pages.
 */
public class UrlHome {
    public static final String HOME_LIST = "video/portal_index";

    /** The page of one home tab, with the token and the ad parameters for its ads. */
    public static String getHomeUrl(String tagId, Context context) {
        return HOME_LIST + "?tagid=" + tagId + "&token=" + TokenInfo.getToken() + "&" + AdTool.getAdParams(context);
    }
}
