/*
 * Asks the platform whether the given permission is granted to the caller or to this app;
 * DeviceInfo2 calls it before restricted reads.
 */
package cn.com.qualezo.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
