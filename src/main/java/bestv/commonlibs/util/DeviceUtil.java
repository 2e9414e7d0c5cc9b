/*
 * Lazily created singleton that caches device facts after their first read: SDK level, brand,
 * model and the SIM IMSI. An empty or null cached value counts as missing, so such reads are
 * retried on the next call.
 */
package bestv.commonlibs.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
    private final String TAG = DeviceUtil.class.getSimpleName();
    private volatile static DeviceUtil instance = null;

    private String mIMSI        = "";
    private String mDeviceModel = "";
    private String mDeviceBrand = "";
    private String mSdkVersion  = "";

    private DeviceUtil() {

    }

    /**
     * Double-checked locking on the volatile field keeps it to a single instance across threads.
     */
    public static DeviceUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 手机当时系统版本
     *
     * @return
     */
    public String getSdkVersion() {
        if (!TextUtils.isEmpty(mSdkVersion))
            return mSdkVersion;
        mSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        return mSdkVersion;
    }

    /**
     * 手机品牌
     *
     * @return
     */
    public String getDeviceBrand() {
        if (!TextUtils.isEmpty(mDeviceBrand))
            return mDeviceBrand;
        mDeviceBrand = Build.BRAND;
        return mDeviceBrand;
    }

    /**
     * 手机型号
     *
     * @return
     */
    public String getDeviceModel() {
        if (!TextUtils.isEmpty(mDeviceModel))
            return mDeviceModel;
        mDeviceModel = android.os.Build.MODEL;
        return mDeviceModel;
    }

    /**
     * 获取SIM卡的IMSI
     *
     * @param context
     * @return
     */
    public String getIMSI(Context context) {
        // Only a non-empty IMSI short-circuits; an empty one is looked up again next time.
        if (!TextUtils.isEmpty(mIMSI)) {
            return mIMSI;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE it requests the permission (request code 100) but carries
            // on at once. The request is asynchronous, so getSubscriberId below may still throw,
            // and the catch stores "". A non-Activity context makes the cast throw, with the same
            // result.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
            mIMSI = telephonyManager.getSubscriberId(); // 获取SIM卡唯一识别号
            L.e(TAG, "mIMSI: " + mIMSI);
        } catch (Exception e) {
            L.e(TAG, "getImsi catch exception: " + e.getMessage());
            mIMSI = "";
        }
        return mIMSI;
    }
}
