package com.lanvezo.app.pluginplayer.model.historyandfav;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * One video's play history as the player hands it to the host (vid, num, watched and length in
 * ms, time), and the answer of ApiUser's History calls: the user's history on the server, newest
 * first.
 */
public class History extends CommonModel {
    public int vid;
    public String name;
    public String actor;
    public String image;
    public String userId;
    public long time;
    public long length;
    public long watched;
    public int num;
    public String screen_direction;

    public List<HistoryBean> history;

    /**
     * One server entry; every value is text. update_time is in seconds, length and watched in ms.
     */
    public static class HistoryBean {
        public String vid;
        public String title;
        public String image;
        public String status;
        public String actor;
        public String length;
        public String update_time;
        public String watched;
        public String num;
        public String origin;
        public String screen_direction;
    }
}
