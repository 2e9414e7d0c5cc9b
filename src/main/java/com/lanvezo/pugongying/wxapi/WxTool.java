/*
 * Checks before any WeChat call: returns true only when the IWXAPI exists and reports the app
 * installed, and otherwise shows a toast naming the failed check and returns false.
 */
package com.lanvezo.pugongying.wxapi;

import android.app.Activity;
import android.support.annotation.Nullable;

import bestv.commonlibs.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxTool {


    @Nullable
    public static boolean checkWxApi(Activity context, IWXAPI api) {
        if (api == null) {
            ToastUtil.showToast(context, "微信API没有初始化");
            return false;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您的手机没有检测到微信");
            return false;
        }
        return true;
    }

}
