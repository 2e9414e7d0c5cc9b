package com.lanvezo.app.pluginplayer.store.bean;

/**
 * One offline download: which video (vid, fdn rate), of which user, of which type, in which state
 * (1 waiting, 2 downloading).
 */
public class DownloadVideoInfo {
    private String userId;
    private String vid;
    private String fdn;
    private int videoType;
    private int downloadStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFdn() {
        return fdn;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
