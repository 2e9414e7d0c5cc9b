package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of sport/info: the two sides of a match, or the title of a show (is_performance "1").
 */
public class SportBean extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String is_performance;
        public String performance;
        public String sub_title;
        public String home_name;
        public String host_badge;
        public String guest_name;
        public String guest_badge;
    }
}
