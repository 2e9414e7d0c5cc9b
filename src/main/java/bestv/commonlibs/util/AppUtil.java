/*
 * Tells whether a package is installed by asking PackageManager for its info, with the not-found
 * exception meaning it is absent.
 */
package bestv.commonlibs.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Other apps on the device.
 */
public class AppUtil {

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
