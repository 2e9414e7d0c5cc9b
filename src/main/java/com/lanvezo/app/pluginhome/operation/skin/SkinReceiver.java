/*
 * Receives a broadcast that names a skin and asks the skin manager to load it, with a toast for
 * success or failure. The broadcast's "lastSkin" extra is kept in a field so that, if loading
 * fails, the listener can write it back under the "skin" key in the app's stored info.
 */
package com.lanvezo.app.pluginhome.operation.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.skin.SkinCompatManager;

import com.lanvezo.app.pluginhome.cache.info.InfoUtils;

/**
 * 接收换肤广播，加载广播中指定的皮肤
 */

public class SkinReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.lanvezo.app.skin";
    /**
     * Overwritten on every broadcast before loading starts, and read only by onFailed.
     */
    private String lastSkin = "";
    private SkinCompatManager.SkinLoaderListener mSkinLoaderListener = new SkinCompatManager.SkinLoaderListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            ToastUtil.showToast("皮肤切换成功");
        }

        @Override
        public void onFailed(String errMsg) {
            ToastUtil.showToast("皮肤加载失败，请重启app重试");
            InfoUtils.putString("skin", lastSkin);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String skin = intent.getStringExtra("skin");
        lastSkin = intent.getStringExtra("lastSkin");
        LogUtil.e("hxt", "skin换肤广播：：" + skin);
        // An empty or missing "skin" extra loads "" through the two-argument overload, while a
        // named skin goes through the three-argument overload with 3.
        if (TextUtils.isEmpty(skin)) {
            SkinCompatManager.getInstance().loadSkin("", mSkinLoaderListener);
        } else {
            SkinCompatManager.getInstance().loadSkin(skin, mSkinLoaderListener, 3);
        }

    }
}
