/*
 * Reads the active network through ConnectivityManager: the connected, available, Wi-Fi and mobile
 * checks all start from activeNetwork. checkNet adds a toast when offline. It also reads the Wi-Fi
 * MAC and the telephony device id, each falling back to an empty string on any failure, and
 * computes HMAC-SHA256 with the platform's Mac.
 */
package bestv.commonlibs.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import bestv.commonlibs.util.ToastUtil;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Network state, device ids and the request signature digest.
 */
public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which every check below treats as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetWorkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected means data can flow now; isNetWorkEnable only asks isAvailable, which can be
        // true before a connection is made.
        return info != null && info.isConnected();
    }

    public static boolean isNetWorkEnable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Any other connected type, such as mobile, makes this false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the network in use is mobile data. */
    public static boolean is3gConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Tells the user when there is no network; returns whether there is one. */
    public static boolean checkNet(Context context) {
        // A null context returns false and shows no toast.
        if (context == null) {
            return false;
        }
        boolean connected = isNetWorkConnected(context);
        if (!connected) {
            // ToastUtil shows the message on the application context and skips it when empty.
            ToastUtil.showToast(context, "网络不可用，请检查网络设置");
        }
        return connected;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null WifiInfo or a null address gives ""; the catch also covers a missing service
            // or a refused permission.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException, caught below as
            // "".
            String id = manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** HMAC-SHA256 of data under key. */
    public static byte[] hmacsha256(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // Failures of the algorithm lookup or the key setup reach the caller; the result is always
        // 32 bytes.
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }
}
