/*
 * Probes screen features on specific vendors. Xiaomi, Huawei and vivo are checked through
 * reflection on vendor or hidden system classes, and OPPO through a package-manager feature query.
 * The reflective probes turn a missing class or method into 0 or false, so on other devices they
 * simply report no feature.
 */
package bestv.commonlibs.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * These flag values are passed to FtFeature.isFeatureSupport; only VIVO_NOTCH is used in this
     * class.
     */
    public static final int VIVO_FILLET = 8;//是否有圆角
    public static final int VIVO_NOTCH = 32;//是否有凹槽

    /**
     *此方法用反射机制,通过属性名称读取小米手机的系统属性int值，非小米手机返回0
     */
    public static int getInt(String property, Activity activity) {
        // Returns 0 at once on non-Xiaomi devices. Otherwise it calls
        // SystemProperties.getInt(property, 0), so 0 also means the property is unset. Reflection
        // errors are printed and also yield 0.
        int result = 0;
        if (!isXiaomi()){
            return result;
        }
        try {
            ClassLoader loader = activity.getClassLoader(); // 获取类加载器
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = loader.loadClass("android.os.SystemProperties"); // 获取SystemProperties类
            @SuppressWarnings("unchecked")
            Method get = systemPropertiesClass.getMethod("getInt", new Class[]{String.class, int.class}); // 获取getInt()方法
            result = (int) get.invoke(systemPropertiesClass, new Object[]{new String(property), new Integer(0)});// 调用getInt()方法, 这里用了两个参数
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


        return result;

    }

    /**
     * 判断是否是小米手机
     *
     * @return
     */
    public static boolean isXiaomi() {
        // Exact, case-sensitive match of MANUFACTURER against "Xiaomi".
        if (null != Build.MANUFACTURER && Build.MANUFACTURER.equals("Xiaomi")) {
            return true;
        }
        return false;
    }



    /**
     * 判断华为手机是否有刘海屏
     *
     * @return true:有
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // The return inside finally discards anything thrown in the try, including Errors, so
        // every failure yields false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    /*
         * 判断是否有刘海屏VIVO
         */
    public static boolean hasNotchAtVivo(Context context) {
        // Same pattern as the Huawei probe, passing VIVO_NOTCH (32) to isFeatureSupport.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH); // 0x00000020:是否有刘海
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }

    }

    /*
    *判断是否有刘海屏OPPO
    */
    public static boolean hasNotchAtOPPO(Context context) {
        // No reflection here, just a system feature lookup, so it returns false on devices lacking
        // that feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature" +
                ".screen.heteromorphism");
    }

}
