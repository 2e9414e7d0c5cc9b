/*
 * Follows a cold start. The application's init has already set the skin and the video client's
 * base url. The splash then asks for three permissions, and only once they are granted does it
 * post init, store the token and settings, show the ad and move on to MainActivity. The token is
 * still empty before granting because the network step waits on the permissions.
 */
package com.lanvezo.app.pluginhome.operation.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.skin.SkinCompatManager;

import com.lanvezo.app.R;
import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.pluginhome.model.login.AppInitModel;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import bestv.commonlibs.util.ModelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's init, then the splash from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startRunsInitAsksPermissionsPostsInitShowsAdAndOpensMain() {
        StandIns.backend();
        // MainApplication.onCreate has run: skin, the video client's base url from the settings.
        assertEquals("night", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("http://127.0.0.1:18080/", BestvClientSdk.getInstance().getBaseUrl());
        assertEquals(NetProperties.BASE_URL, BestvClientSdk.getInstance().getBaseUrl());

        SplashActivity splash = Screens.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The three permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(TokenInfo.getToken().isEmpty());

        Screens.grantPermissions(splash);
        View ad = splash.findViewById(R.id.layout_ad);
        // The ad shows only once init has answered, so it is awaited for up to 15 s.
        Screens.runUntil(() -> ad.getVisibility() == View.VISIBLE, 15000);
        // The stand-in's answer was read: device token, init settings, the splash ad.
        assertFalse(TokenInfo.getToken().isEmpty());
        // The init answer is kept as JSON under App_init_model and parsed back here; its first ad
        // material must carry a url.
        AppInitModel init = ModelUtil.getModel(InfoUtil.getString("App_init_model"), AppInitModel.class);
        assertNotNull(init.init.ad_mplus.mtr.get(0).url);
        assertTrue(InfoUtil.getBoolean("IS_SHOW_YINGCHAOMATCH"));
        // It waited its minimum time before showing the ad.
        assertTrue(splash.getPageShowTime() >= 3000);

        // After the ad, the splash starts MainActivity within 10 s and finishes itself.
        Intent next = Screens.waitForMain(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
