package com.lanvezo.app.pluginhome.model.home;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Category entries shown as tiles on the first home page (video/category_list, or the other tabs).
 */
public class CategoryListModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String cid;
        public String name;
        public String url;
        public String newImg;
        public int localImgid;
        /** A home tab: a click switches the home page instead of opening the url. */
        public boolean isLocal;
        /** A placeholder tile that only shows emptyMsg. */
        public boolean isEmptry;
        public String emptyMsg;
    }
}
