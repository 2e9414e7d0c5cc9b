package com.lanvezo.app.pluginplayer.model;

import java.util.List;

/**
 * A channel's live detail (video/live_detail): its live URL, chat room and bill by day.
 */
public class TVLiveDetailBean {
    private String name;
    private String playurl;
    private String room_id;
    private List<TVListBean> tvs;

    public String getName() {
        return name;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getRoom_id() {
        return room_id;
    }

    public List<TVListBean> getTvs() {
        return tvs;
    }
}
