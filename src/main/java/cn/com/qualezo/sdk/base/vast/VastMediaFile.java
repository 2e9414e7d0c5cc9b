/*
 * Describes one media file of a linear creative, with its URL, MIME text, size, bitrate and
 * related attributes, all filled through setters. Its natural ordering delegates to
 * compareByAspect. Sorting therefore puts files that have a positive width, a positive height and
 * a non-empty URL ahead of files missing any of these. Among qualifying files, the order follows
 * the distance of width/height from aspectRatio. VastAdParser reads only the URL, text, width and
 * height when it builds materials.
 */
package cn.com.qualezo.sdk.base.vast;

import cn.com.qualezo.sdk.base.util.TextUtil;

public class VastMediaFile implements Comparable {
    private String url;
    private String mimeType;
    private String apiFramework;
    /**
     * VastAdParser calls startsWith on this value to choose an image or a video material, so it
     * must be non-null on any file that has a URL.
     */
    private String text;

    private int bitrate;
    private int width;
    private int height;
    private Boolean scalable;
    private String codec;
    /**
     * No method in this class assigns this field, so it keeps its default of 0.0, and the aspect
     * distance reduces to width/height.
     */
    private double aspectRatio;

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so comparing against any other type throws ClassCastException.
        return compareByAspect((VastMediaFile) another);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScalable(Boolean scalable) {
        this.scalable = scalable;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    /**
     * Files with positive width, height and a non-empty url sort first. Ties and pairs where
     * neither qualifies give 0.
     */
    public int compareByAspect(VastMediaFile another) {
        // Example: this file has width 0 and another is 640x480 with a URL. This takes the outer
        // else and returns 1, so this file sorts after the other.
        int result = 0;
        // those without url or dimension info sort after those with them
        if (this.width > 0 && this.height > 0 && !TextUtil.isEmpty(url)) {
            if (another.width > 0 && another.height > 0
                    && !TextUtil.isEmpty(another.url)) {
                // since both have dimensions, compare each against its aspect ratio
                double thisInfo = Math.abs((double) this.width / this.height
                        - this.aspectRatio);
                // Example with aspectRatio 0.0: 1280x720 gives 1.777… and 640x480 gives 1.333…, so
                // the 640x480 file compares lower and sorts first.
                double anotherInfo = Math.abs((double) another.width / another.height
                        - another.aspectRatio);

                // Equal distances give 0.
                result = Double.compare(thisInfo, anotherInfo);
            } else {
                result = -1;
            }
        } else {
            result = (another.width > 0 && another.height > 0
                    && !TextUtil.isEmpty(another.url)) ? 1 : 0;
        }
        return result;
    }
}
