/*
 * Declares static native entry points whose bodies live in native code; the Java side holds no
 * state and only passes arguments through and returns results, with d returning a b instance.
 */
package com.lanvezo.app.w;

/**
 * JNI 包装类
 * 
 * 类名与方法名由原生库按名称绑定，不可更改
 */
public class a {
    
    public static native int b(String modulePath, String cacheDir);
    public static native String c();
    public static native b d(int statusCode, String content, String contentType);
    public static native void e();
    public static native String f();
    public static native String g();
    public static native int h(String url, String nativeTaskId);
    public static native void i(String nativeTaskId);
    public static native String j();
}
