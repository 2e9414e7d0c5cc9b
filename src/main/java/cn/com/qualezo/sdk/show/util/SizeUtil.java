package cn.com.qualezo.sdk.show.util;

/**
 * The same sizes as AdSizeUtil, under the names the banner and interstitial views use.
 */
public class SizeUtil {
    public static int getCloseButtonSize(int length) {
        return AdSizeUtil.getCloseSize(length);
    }

    public static int paddingFor(int length) {
        return AdSizeUtil.getPadding(length);
    }

    public static int textSizeFor(int length) {
        return AdSizeUtil.getTextSize(length);
    }
}
