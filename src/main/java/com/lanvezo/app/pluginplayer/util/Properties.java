package com.lanvezo.app.pluginplayer.util;

/**
 * Paths of the video service that the player's pages name.
 */
public class Properties {
    /**
     * Whether the user may download a rate (fdn_code) of a video: code 0, or 40004 for members
     * only.
     */
    public static final String VIDEO_RATE_URL = "video/rate";
}
