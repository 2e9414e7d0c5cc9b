package cn.com.qualezo.sdk.util;

import android.os.Looper;

/**
 * Whether the SDK's services can be set up from here: they make handlers and web views, so the
 * calling thread must have a looper.
 */
public class EnvChecker {
    public static boolean isReady() {
        return Looper.myLooper() != null;
    }
}
