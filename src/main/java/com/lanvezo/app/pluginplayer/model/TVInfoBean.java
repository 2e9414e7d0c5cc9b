package com.lanvezo.app.pluginplayer.model;

/**
 * One programme of a channel's bill: isNow "1" is the one on air; day and isToday are copied
 * from its day (TVListBean) when the bill is shown.
 */
public class TVInfoBean {
    public String time;
    public String title;
    public String playurl;
    public String isNow;
    public String day;
    public String isToday;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayurl() {
        return playurl;
    }
}
