package com.lanvezo.app.pluginplayer.model.historyandfav;

/**
 * One row of the local favourites (BestvDao), keyed by favKey, the MD5 of userId + vid: time in
 * seconds, delete 1 once the user removed it, sync one of PlayHistoryAndFavHelper's SYNC_FLAG
 * values.
 */
public class RecordFav {
    public String favKey;
    public String userId;
    public String vid;
    public String name;
    public String image;
    public String actor;
    public long length;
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
