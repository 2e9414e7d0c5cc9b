package com.lanvezo.app.pluginhome.model.live;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The channels of one group (video/tv_list).
 */
public class TvListModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String tid;
        public String name;
        public String logo;
        /** The programme on air now. */
        public String program;
    }
}
