/*
 * Reads the app's version name and distribution flavor once and caches each in a static field. It
 * also maps a flavor string to a display name for its app market.
 */
package bestv.plugin.commonlibs.net.util;

import android.text.TextUtils;

import bestv.plugin.commonlibs.CommonLibs;

/**
 * 版本信息工具
 *
 */
public class VerUtil {

    private static String verName = "";
    private static String flavor = "";

    public static String getVerName() {
        // An empty string stands for not loaded yet; if the lookup below fails, verName stays
        // empty and the next call tries again.
        if (!TextUtils.isEmpty(verName)) {
            return verName;
        }
        try {
            verName = CommonLibs.getContext().getApplicationContext().getPackageManager().getPackageInfo(CommonLibs.getContext().getApplicationContext().getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getFLAVOR() {
        if (!TextUtils.isEmpty(flavor)) {
            return flavor;
        }
        try {
            // Calls the static getFLAVOR of com.lanvezo.app.util.VerUtil by reflection; invoke
            // ignores the clazz receiver for a static method.
            Class<?> clazz = Class.forName("com.lanvezo.app.util.VerUtil");
            flavor = (String) clazz.getDeclaredMethod("getFLAVOR")
                    .invoke(clazz);
        } catch (Exception e) {
            // Any failure, such as a missing class or method or a wrong return type, falls back to
            // UPDATE, which is cached like a real result.
            flavor = "UPDATE";
        }
        return flavor;
    }

    public static String getFLAVORName(String flavor) {
        // Matching is case-sensitive, and a null flavor throws NullPointerException. For example,
        // UPDATE from getFLAVOR misses the update case and reaches default, which returns the same
        // name.
        switch (flavor) {
            case "update":
            case "official":
                return "BesTV官方";
            case "gfan":
                return "机锋市场";
            case "appchina":
                return "应用汇";
            case "c360":
            case "c360m1":
            case "c360m2":
            case "c360m3":
            case "c360m4":
                return "360手机助手";
            case "mi":
                return "小米应用市场";
            case "baidu":
                return "百度应用市场";
            case "Tencent":
                return "应用宝";
            case "mumayi":
                return "木蚂蚁应用市场";
            case "hicloud":
                return "华为应用市场";
            case "oppo":
                return "oppo软件商店";
            case "meizu":
                return "魅族软件商店";
            case "sogou":
                return "搜狗手机助手";
            case "lenovomm":
                return "联想乐商店";
            case "Samsung":
                return "三星应用商店";
            case "VIVO":
                return "vivo应用商店";
            case "aliapp":
                return "阿里巴巴官方";
            case "ZHANLANG":
                return "BesTV官方";
            case "CMMM":
                return "移动应用商场";
            default:
                return "BesTV官方";
        }
    }
}
