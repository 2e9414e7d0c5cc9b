package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Answer of upgrade/check: code 20053 means no newer version, data describes the new one.
 */
public class UpgradeModel extends CommonModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The new version: where to fetch it, what it brings, and whether it must be taken. */
    public static class DataBean {
        private String latest_version;
        private String src;
        private String hint_period;
        private String hint;
        private int force_upgrade;
        private List<String> info;

        public String getLatest_version() {
            return latest_version;
        }

        public String getSrc() {
            return src;
        }

        /** Days between two prompts for the same version, as text. */
        public String getHint_period() {
            return hint_period;
        }

        public String getHint() {
            return hint;
        }

        /** 1: the upgrade is forced. */
        public int getForce_upgrade() {
            return force_upgrade;
        }

        /** What is new, one line each. */
        public List<String> getInfo() {
            return info;
        }
    }
}
