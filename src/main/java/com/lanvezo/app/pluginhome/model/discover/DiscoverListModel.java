package com.lanvezo.app.pluginhome.model.discover;

/**
 * One campaign of the discover list: its banner, its time span and the page of each phase.
 */
public class DiscoverListModel {
    public String title;
    public String banner;
    public String type;
    public String starttime;
    public String endtime;
    public String beforegoing;
    public String ongoing;
    public String onending;
    public String isshare;
    public String shareurl;
}
