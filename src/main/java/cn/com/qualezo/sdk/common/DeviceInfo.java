package cn.com.qualezo.sdk.common;

import android.content.res.Resources;
import android.os.Build;

/**
 * How the ad views size themselves on this device.
 */
public class DeviceInfo {
    /**
     * Tablets (smallest width of 600 dp or more) lay ads out on the display as it stands; phones
     * always measure it upright.
     */
    public static boolean useRawDisplaySize() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Web views before KitKat draw transparent pages wrongly on a hardware layer.
     */
    public static boolean needsSoftwareLayer() {
        return Build.VERSION.SDK_INT < 19;
    }
}
