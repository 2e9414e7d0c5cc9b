package com.lanvezo.app.stbbinder;

import android.content.Context;

import bestv.commonlibs.util.ToastUtil;

/**
 * Messages of the TV box binding.
 */
public class StbToast {

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
