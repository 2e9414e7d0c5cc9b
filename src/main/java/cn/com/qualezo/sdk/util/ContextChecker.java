package cn.com.qualezo.sdk.util;

import android.Manifest;
import android.content.Context;

import cn.com.qualezo.sdk.common.PermissionUtil;

/**
 * Whether the app can use the SDK's services: it needs the network.
 */
public class ContextChecker {
    public static boolean isReady(Context context) {
        return context != null && PermissionUtil.hasPermission(context, Manifest.permission.INTERNET);
    }
}
