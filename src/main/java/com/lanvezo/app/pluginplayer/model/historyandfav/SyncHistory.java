package com.lanvezo.app.pluginplayer.model.historyandfav;

/**
 * A local history change sent to the server: flag is SYNC_FLAG_ADD (add or update the entry) or
 * SYNC_FLAG_DELETE (remove it); update_time in seconds, length and watched in ms.
 */
public class SyncHistory {
    public String vid;
    public String title;
    public String image;
    public String actor;
    public String num;
    public String length;
    public String watched;
    public String update_time;
    public String origin;
    public String screen_direction;
    public int flag;
}
