/*
 * Four network states: none, Wi-Fi, mobile data, or an error.
 */
package com.lanvezo.app.pluginplayer.panorama;

public enum NET_STATE {
    NOT_CONNECTED,
    WIFI_CONNECTED,
    MOBILE_CONNECTED,
    NET_ERROR;
    
    private NET_STATE() {
    }
}
