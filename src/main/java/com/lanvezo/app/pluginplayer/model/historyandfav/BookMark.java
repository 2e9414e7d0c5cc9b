package com.lanvezo.app.pluginplayer.model.historyandfav;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Answer of ApiUser's BookMark calls: the user's favourites on the server, newest first.
 */
public class BookMark extends CommonModel {
    public List<BookmarksBean> bookmarks;

    /**
     * One server entry; every value is text, update_time in seconds.
     */
    public static class BookmarksBean {
        public String vid;
        public String title;
        public String image;
        public String actor;
        public String status;
        public String update_time;
        public String length;
        public String origin;
        public String screen_direction;
    }
}
