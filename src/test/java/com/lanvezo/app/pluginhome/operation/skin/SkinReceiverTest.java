package com.lanvezo.app.pluginhome.operation.skin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bestv.skin.SkinCompatManager;

/** A skin broadcast re-colours the skin-aware views, and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class SkinReceiverTest {

    /** Sends the skin broadcast to the app's SkinReceivers, as the system delivers it. */
    private static void broadcast(String skin, String lastSkin) {
        Intent intent = new Intent(SkinReceiver.ACTION);
        intent.putExtra("skin", skin);
        intent.putExtra("lastSkin", lastSkin);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Screens.click(new TextView(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aBroadcastLoadsTheNamedSkin() {
        // The app's first start forces the night skin once, and keeps that choice.
        assertEquals("night", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("night", InfoUtils.getString("skin"));

        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView liveTab = main.findViewById(R.id.nav_item_02).findViewById(R.id.nav_tv_title);
        assertEquals(Color.parseColor("#FF999999"), liveTab.getCurrentTextColor());

        broadcast("night", "");
        assertEquals(Color.parseColor("#FFC8C8C8"), liveTab.getCurrentTextColor());
        assertEquals("皮肤切换成功", ShadowToast.getTextOfLatestToast());

        broadcast("", "night");
        assertEquals(Color.parseColor("#FF999999"), liveTab.getCurrentTextColor());
        // Stored: the next start loads the default skin.
        SkinCompatManager.getInstance().loadSkin();
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());

        // A skin the app does not have: the current one stays, the one before is stored back.
        broadcast("summer", "");
        assertEquals("皮肤加载失败，请重启app重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals(Color.parseColor("#FF999999"), liveTab.getCurrentTextColor());
        assertEquals("", InfoUtils.getString("skin"));
    }
}
