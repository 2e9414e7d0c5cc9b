/*
 * Relative request paths for creating orders for on-demand video and for sport.
 */
package com.lanvezo.app.pluginplayer.net.url;

public class UrlPay {
    public static final String CREATE_ORDER = "/vod/createOrder";
    public static final String SPORT_CREATE_ORDER = "sport/createOrder";
}
