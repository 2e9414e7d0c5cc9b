package cn.com.qualezo.sdk.show.util;

/**
 * Sizes of the close button and of the "ad" label, from the short side of an ad in pixels.
 */
public class AdSizeUtil {
    public static int getCloseSize(int length) {
        return Math.max(length / 6, 30);
    }

    public static int getPadding(int length) {
        return Math.max(length / 40, 2);
    }

    /**
     * In sp, between 8 and 14.
     */
    public static int getTextSize(int length) {
        return Math.min(Math.max(length / 20, 8), 14);
    }
}
