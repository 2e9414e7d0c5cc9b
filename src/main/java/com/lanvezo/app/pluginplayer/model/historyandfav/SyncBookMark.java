package com.lanvezo.app.pluginplayer.model.historyandfav;

/**
 * A local favourite change sent to the server: flag is SYNC_FLAG_ADD or SYNC_FLAG_DELETE;
 * update_time in seconds.
 */
public class SyncBookMark {
    public String vid;
    public String title;
    public String image;
    public String actor;
    public String length;
    public String update_time;
    public String origin;
    public String screen_direction;
    public int flag;
}
