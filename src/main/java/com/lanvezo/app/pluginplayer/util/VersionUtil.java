package com.lanvezo.app.pluginplayer.util;

import bestv.plugin.commonlibs.net.util.VerUtil;

/**
 * The app's version, as the player pages show and send it.
 */
public class VersionUtil {
    private static final VersionUtil instance = new VersionUtil();

    public static VersionUtil getInstance() {
        return instance;
    }

    public String getVersionName() {
        return VerUtil.getVerName();
    }
}
