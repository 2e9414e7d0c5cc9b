/*
 * Holds a TV detail response: data carries the play URL, name, item code, an ad block and per-day
 * entries, while total is a top-level count.
 */
package com.lanvezo.app.pluginhome.model.live;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

public class TvDetailModel extends CommonModel {

    public DataBean data;
    public int total;

    public static class DataBean {
        public AdBean ad;
        public String playurl;
        public String name;
        public String itemcode;
        public List<TvsBean> tvs;

        public static class AdBean {
            public int open;
            public String adpic;
            public String adurl;
        }

        public static class TvsBean {
            public String day;
            public int isToday;
            /**
             * Declared as List<?>, so callers get elements as Object and must check their type
             * before use.
             */
            public List<?> list;

        }
    }
}
