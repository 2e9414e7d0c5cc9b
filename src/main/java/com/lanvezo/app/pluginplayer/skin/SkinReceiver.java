/*
 * Switches the app skin when a broadcast arrives, based on the broadcast's "skin" extra.
 */
package com.lanvezo.app.pluginplayer.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bestv.commonlibs.util.LogUtil;
import bestv.skin.SkinCompatManager;

public class SkinReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.lanvezo.app.skin";

    @Override
    public void onReceive(Context context, Intent intent) {
        String skin = intent.getStringExtra("skin");
        LogUtil.e("hxt","skin换肤广播：："+skin);
        // A missing or empty extra restores the default theme, and any other value is handed to
        // SkinCompatManager as the skin to load.
        if (TextUtils.isEmpty(skin)) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            SkinCompatManager.getInstance().loadSkin(skin, 3);
        }
    }
}
