package com.lanvezo.upgrade.bean;

/**
 * The offered version: its name, where its package is, what it brings, whether it is forced.
 */
public class UpgradeData {
    private String lastestVersion;
    private String src;
    /** Days between two prompts for the same version. */
    private int hintPeriod;
    private String hint;
    private int forceUpgrade;
    private String info;

    public String getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setHintPeriod(int hintPeriod) {
        this.hintPeriod = hintPeriod;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** 1: forced. */
    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
