package com.lanvezo.app.pluginplayer.store.bean;

import com.lanvezo.app.offline.Downloader;

/**
 * One offline download, a row of the download provider: which video (vid, fdn rate), of which
 * user ("DEFAULT" when nobody is signed in), of which type (1 film, 2 episode of a series, 3 the
 * series itself, which lists its episodes), in which state (1 finished, 2 downloading, 3 paused,
 * 4 failed, 5 waiting; -1 for a series row), its name, episode number (index), cover, size and
 * completed bytes, and when it was added (ms); a list shows a running download's progress through
 * its Downloader. Lists sort by episode number, then by time.
 */
public class DownloadVideoInfo implements Comparable<DownloadVideoInfo> {
    private String userId;
    private String vid;
    private String fdn;
    private int videoType;
    private int downloadStatus;
    private int rate;
    private String name;
    private String cover;
    private long size;
    private long time;
    private long completedBytes;
    private String index;
    private int direction;
    private Downloader downloader;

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

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCompletedBytes() {
        return completedBytes;
    }

    public void setCompletedBytes(long completedBytes) {
        this.completedBytes = completedBytes;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    private static int number(String index) {
        try {
            return Integer.parseInt(index);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int compareTo(DownloadVideoInfo other) {
        int byIndex = Integer.compare(number(index), number(other.index));
        return byIndex != 0 ? byIndex : Long.compare(time, other.time);
    }
}
