/*
 * Carries what a play page needs to open: the id and flag choosing the programme or channel, a
 * direct fdn or url, whether to start full screen, and the match, tag, live id, day and time. Only
 * play_id, image and name have setters, so just those three can be changed after the extra is
 * read.
 */
package com.lanvezo.app.pluginplayer.model;

/**
 * The play pages' "json" extra, as AttrJump builds it: the programme or channel to play
 * (play_id, play_flag), how to show it, and the match it belongs to.
 */
public class VideoActivityParam {
    private String play_id;
    /**
     * An int, so it reads 0 when never set, as do play_full_screen, index and attr.
     */
    private int play_flag;
    private String fdn;
    private String url;
    private String matchId;
    private String matchType;
    private int play_full_screen;
    private String image;
    private String name;
    private int index;
    private int attr;
    private String tag_id;
    private String live_id;
    private String day;
    private String time;

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public int getPlay_flag() {
        return play_flag;
    }

    public String getFdn() {
        return fdn;
    }

    public String getUrl() {
        return url;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchType() {
        return matchType;
    }

    public int getPlay_full_screen() {
        return play_full_screen;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getAttr() {
        return attr;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }
}
