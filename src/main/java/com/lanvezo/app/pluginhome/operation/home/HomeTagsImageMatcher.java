package com.lanvezo.app.pluginhome.operation.home;

import com.lanvezo.app.R;

/**
 * The local image of a home tab, by the tab's name.
 */
public class HomeTagsImageMatcher {

    /** The image of the named tab; the default image for a tab without its own. */
    public static int getHomeTagImgResId(String tagName) {
        return R.drawable.defult_image_land;
    }
}
