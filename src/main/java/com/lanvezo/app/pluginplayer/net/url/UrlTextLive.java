/*
 * Builds the address of the picture-and-text live page for the player by appending the fixed
 * TEXTLIVE_URL path to a base URL.
 */
package com.lanvezo.app.pluginplayer.net.url;

import bestv.commonlibs.net.NetProperties;

public class UrlTextLive {
    //图文直播
    public static final String TEXTLIVE_URL="/activity/nbalive/";

    //图文直播获取用哪个baseurl的
    public static String getTextliveUrl() {

        if ("release".equals("debug")) {
            return "http://textlive-test.example/sample"+ TEXTLIVE_URL ;
        }
        return NetProperties.BASE_URL + TEXTLIVE_URL;
    }
}
