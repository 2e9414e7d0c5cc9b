/*
 * Holds the click data of a linear creative. VastAdParser copies the click-through into each
 * material's click URL. When the click-tracking list is non-empty, it stores that same list object
 * under the Click event.
 */
package cn.com.qualezo.sdk.base.vast;

import java.util.List;

/**
 * 关于video的动作
 */
public class VastVideoClicks {
    private String clickThrough; // url for click through
    private List<String> clickTrackings; // urls for click tracking
    private List<String> customClicks; // custom clicks

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(List<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public List<String> getCustomClicks() {
        return customClicks;
    }

    public void setCustomClicks(List<String> customClicks) {
        this.customClicks = customClicks;
    }
}
