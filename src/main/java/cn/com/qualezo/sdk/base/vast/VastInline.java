package cn.com.qualezo.sdk.base.vast;

import java.util.List;

/**
 * inline下的数据
 */
public class VastInline {
    // The ad name
    private String adTitle;
    // ad system
    private String adSystem;
    // ad description
    private String description;
    // urls of the impression pixels
    private List<String> impressions;
    // list of creatives which belong to this inline node
    private List<VastCreative> creatives;

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This returns the stored list itself and is null until set. VastAdParser tests it for
     * emptiness before copying from it.
     */
    public List<String> getImpressions() {
        return impressions;
    }

    public void setImpressions(List<String> impressions) {
        this.impressions = impressions;
    }

    /**
     * This is null until set. VastAdParser drops the whole inline when this is null.
     */
    public List<VastCreative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<VastCreative> creatives) {
        this.creatives = creatives;
    }
}
