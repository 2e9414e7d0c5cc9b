package com.lanvezo.app.pluginhome.model.home;

import android.text.TextUtils;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The tabs of the home page (video/portal_index_taglist).
 */
public class HomeTagListModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String tagid;
        public String tagname;
        public String img;
        public String logo;
        /** A tab with a url is a link, not a page of the home list. */
        public String url;
        /** Local image of the tab, matched by its name. */
        public int imgId;

        /** The tab as a category entry of the first home page: a page tab switches the home page. */
        public CategoryListModel.DataBean changeModel() {
            CategoryListModel.DataBean bean = new CategoryListModel.DataBean();
            bean.cid = tagid;
            bean.name = tagname;
            bean.url = url;
            bean.newImg = img;
            bean.localImgid = imgId;
            bean.isLocal = TextUtils.isEmpty(url);
            return bean;
        }
    }
}
