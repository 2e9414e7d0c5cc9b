/*
 * Gathers the device and app values an ad request carries, each read fresh through a static call
 * with a Context. The one piece of held state is the user agent: the caller sets it through
 * setUserAgent, and HttpUtil reads it for every post. The phone id, wifi and network reads first
 * check a permission through PermissionUtil. The telephony, wifi and network reads catch
 * exceptions, so a failure yields "" instead of throwing. getMnc, getNetType and isPad return
 * another method's result under a second name.
 */
package cn.com.qualezo.sdk.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device and app facts an ad request carries. A value the app may not read (no permission,
 * no SIM, no network) is an empty string.
 */
public class DeviceInfo2 {
    /**
     * Starts as "" so the User-Agent header HttpUtil sends is never null, even before setUserAgent
     * is called.
     */
    private static String userAgent = "";

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String ua) {
        // A null argument is stored as "" to keep that rule.
        userAgent = ua == null ? "" : ua;
    }

    public static String getImei(Context context) {
        try {
            // Without READ_PHONE_STATE the id is not read at all, and any exception from the
            // telephony service also ends in "".
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                String imei = telephony(context).getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        try {
            if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                // getMacAddress is called twice, once for the null check and once for the value
                // returned.
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The advertising id needs Google Play services, which this SDK does not use.
     */
    public static String getAaid(Context context) {
        return "";
    }

    /**
     * The SIM operator code (mcc + mnc), such as "46000".
     */
    public static String getOperator(Context context) {
        try {
            // Unlike getImei, this read has no permission check; an exception from the service is
            // what turns into "".
            String operator = telephony(context).getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMnc(Context context) {
        // Gives the whole mcc + mnc code from getOperator, not the mnc part alone.
        return getOperator(context);
    }

    /**
     * "wifi", "mobile" or "" when there is no connection.
     */
    public static String getNetworkType(Context context) {
        try {
            if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "";
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts as no connection.
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Every connected type other than wifi, ethernet included, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }

    /**
     * "1" on a tablet (a large or bigger screen), else "0".
     */
    public static String getPadFlag(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The screen size constants rise with size, so LARGE and XLARGE give "1" while SMALL and
        // NORMAL give "0"; a typical phone reports NORMAL and gets "0".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "1" : "0";
    }

    public static String isPad(Context context) {
        return getPadFlag(context);
    }

    public static int getDpi(Context context) {
        // densityDpi is the density bucket in dots per inch, such as 480, whereas getDensity gives
        // the scale factor, such as 3.0.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes from the package manager; a null label becomes "".
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    private static TelephonyManager telephony(Context context) {
        // The service is looked up on every call; nothing is cached.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
