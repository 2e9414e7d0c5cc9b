package com.lanvezo.upgrade.bean;

/**
 * An upgrade offer, as the upgrade dialog shows it.
 */
public class Upgrade {
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }
}
