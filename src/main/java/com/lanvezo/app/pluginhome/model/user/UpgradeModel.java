package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of upgrade/check: code 20053 means no newer version, data describes the new one.
 */
public class UpgradeModel extends CommonModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The new version; its fields are added by the upgrade pages. */
    public static class DataBean {
    }
}
