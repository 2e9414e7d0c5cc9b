/*
 * Carries a channel's detail in data and its statistics values in sensorObj, both read-only here
 * through getters.
 */
package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of video/live_detail.
 */
public class TVLiveDetailModel extends CommonModel {
    private TVLiveDetailBean data;
    private PlayPageSensorObj sensorObj;

    public TVLiveDetailBean getData() {
        return data;
    }

    public PlayPageSensorObj getSensorObj() {
        return sensorObj;
    }
}
