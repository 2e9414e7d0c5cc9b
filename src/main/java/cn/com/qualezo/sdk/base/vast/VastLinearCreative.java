/*
 * Holds the data of one linear creative: its duration string, its media files, its click data and
 * its tracking URLs grouped by event. VastAdParser reads all of these to build one material per
 * media file. It calls getMediaFiles, getVideoClicks and getTrackingEvents without null checks, so
 * each must be set before such a pod is converted.
 */
package cn.com.qualezo.sdk.base.vast;

import java.util.EnumMap;
import java.util.List;

/**
 * 线性创意
 */
public class VastLinearCreative extends VastCreative {
    /**
     * VastAdParser reads this as hours:minutes:seconds and drops any fraction after a dot, so
     * 00:01:25.010 becomes 85 seconds.
     */
    private String duration; // duration of this media, in HH:MM:SS format

    // 媒体产物
    private List<VastMediaFile> mediaFiles; // list of mediafiles in this
                                            // creative

    private VastVideoClicks videoClicks;
    /**
     * Enum keys allow one URL list per event. An event with no URLs returns null from get.
     */
    private EnumMap<MVastTrackingEvent, List<String>> trackingEvents;

    public VastLinearCreative() {
        super(MVastCreativeType.Linear_Ads);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<VastMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<VastMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public VastVideoClicks getVideoClicks() {
        return videoClicks;
    }

    public void setVideoClicks(VastVideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }

    public EnumMap<MVastTrackingEvent, List<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(
            EnumMap<MVastTrackingEvent, List<String>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }
}
