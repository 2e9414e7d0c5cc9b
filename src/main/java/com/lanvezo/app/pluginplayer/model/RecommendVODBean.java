package com.lanvezo.app.pluginplayer.model;

/**
 * A recommended programme under the player; screen_direction 1 is a portrait one.
 */
public class RecommendVODBean {
    private String id;
    private String title;
    private String small_image1;
    private int screen_direction;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmall_image1() {
        return small_image1;
    }

    public int getScreen_direction() {
        return screen_direction;
    }
}
