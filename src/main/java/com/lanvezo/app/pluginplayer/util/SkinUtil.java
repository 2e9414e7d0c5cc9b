package com.lanvezo.app.pluginplayer.util;

import bestv.skin.res.SkinCompatResources;

/**
 * Colours of the current skin (bestv.skin).
 */
public class SkinUtil {

    public static int getColor(int resId) {
        return SkinCompatResources.getInstance().getColor(resId);
    }
}
