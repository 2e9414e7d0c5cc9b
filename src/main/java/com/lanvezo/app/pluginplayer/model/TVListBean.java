package com.lanvezo.app.pluginplayer.model;

import java.util.List;

/**
 * One day of a channel's bill; isToday "1" marks today.
 */
public class TVListBean {
    public String day;
    public String isToday;
    private List<TVInfoBean> list;

    public List<TVInfoBean> getList() {
        return list;
    }
}
