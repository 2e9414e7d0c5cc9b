package com.lanvezo.app.pluginplayer.model.historyandfav;

/**
 * One row of the local play history (BestvDao): time in seconds, length and watched in ms,
 * delete 1 once the user removed it, sync one of PlayHistoryAndFavHelper's SYNC_FLAG values.
 */
public class RecordHistory {
    public String userId;
    public int vid;
    public String name;
    public String image;
    public String actor;
    public int num;
    public long length;
    public long watched;
    public long time;
    public int status;
    public int delete;
    public int sync;
    public String origin;
    public String screen_direction;
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
