/*
 * Carries a programme's detail in data; getData only reads it and nothing here sets it.
 */
package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of video/program_detail.
 */
public class VODDetailProgramModel extends CommonModel {
    private VODDetailBean data;

    public VODDetailBean getData() {
        return data;
    }
}
