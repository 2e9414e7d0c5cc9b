/*
 * Startup hook for the home plugin. It only writes an error-level log line and does no other
 * setup.
 */
package com.lanvezo.app.pluginhome.util;

import android.content.Context;

import bestv.commonlibs.util.LogUtil;

public class InitUtil {

    /**
     * home插件的初始化
     * @param context
     */
    public static void init(Context context) {
        LogUtil.e("hxt", "home初始化");
    }
}
