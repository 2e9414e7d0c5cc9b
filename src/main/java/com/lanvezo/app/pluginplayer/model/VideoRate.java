package com.lanvezo.app.pluginplayer.model;

/**
 * One rate of an episode (EpisodesBean's play and download rates): its URL, and a notice code
 * above 0 when the rate can't be played (a member-only rate, say).
 */
public class VideoRate {
    private String url;
    private int noticeCode;
    private boolean selected;

    public String getUrl() {
        return url;
    }

    public int getNoticeCode() {
        return noticeCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
