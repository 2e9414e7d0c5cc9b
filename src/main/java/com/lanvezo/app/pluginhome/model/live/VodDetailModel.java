package com.lanvezo.app.pluginhome.model.live;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of the live and jump apis; its fields are added by the pages that read it.
 */
public class VodDetailModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        /** "1" when the programme may not be downloaded. */
        public String drm;
    }
}
