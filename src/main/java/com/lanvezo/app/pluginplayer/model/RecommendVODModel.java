/*
 * Wraps the recommended programmes in data, read through getData; nothing here sets it.
 */
package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Answer of video/recommend.
 */
public class RecommendVODModel extends CommonModel {
    private List<RecommendVODBean> data;

    public List<RecommendVODBean> getData() {
        return data;
    }
}
