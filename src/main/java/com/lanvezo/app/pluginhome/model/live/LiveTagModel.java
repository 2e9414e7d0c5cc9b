package com.lanvezo.app.pluginhome.model.live;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The channel groups of the live tab (video/tv_category).
 */
public class LiveTagModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        /** Set for groups whose page comes from another source. */
        public String data_source;
    }
}
