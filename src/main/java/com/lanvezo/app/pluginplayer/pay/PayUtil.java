/*
 * Forwards payment calls by reflection to a PayUtil class in the operation.pay package, loaded
 * through this class's own class loader. Each method loads that class, looks up the method with
 * the same name and parameter types, and invokes it. Any failure, including a missing class, is
 * printed and swallowed, so callers get no error signal.
 */
package com.lanvezo.app.pluginplayer.pay;

import android.content.Context;
import android.os.Handler;

import bestv.commonlibs.util.LogUtil;

public class PayUtil {
    private static ClassLoader classLoader = PayUtil.class.getClassLoader();
    public static void registerWXApi(Context context){
        try {
            Class aClass = classLoader.loadClass("com.lanvezo.app.operation.pay.PayUtil");
            java.lang.reflect.Method method = aClass.getMethod("registerWXApi",Context.class);
            // Method.invoke ignores the receiver argument when the target method is static.
            method.invoke(aClass,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String checkWXApi(){
        // Stays empty when reflection fails, so an empty result also covers a missing class or
        // method.
        String result="";
        try {
            Class aClass = classLoader.loadClass("com.lanvezo.app.operation.pay.PayUtil");
            java.lang.reflect.Method method = aClass.getMethod("checkWXApi");
            result= (String) method.invoke(aClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static void payWX(Context context,String bean){
        try {
            Class aClass = classLoader.loadClass("com.lanvezo.app.operation.pay.PayUtil");
            LogUtil.e("paylog","pluginhome payWX >>1");
            java.lang.reflect.Method method = aClass.getMethod("payWX",Context.class,String.class);
            method.invoke(aClass,context,bean);
            LogUtil.e("paylog","pluginhome payWX >>2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void payAli(Context context,Handler handler,String orderId){
        try {
            Class aClass = classLoader.loadClass("com.lanvezo.app.operation.pay.PayUtil");
            java.lang.reflect.Method method = aClass.getMethod("payAli",Context.class,Handler.class,String.class);
            method.invoke(aClass,context,handler,orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
