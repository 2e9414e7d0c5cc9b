/*
 * Checks the campaign gate in HuodongHelper.handleNewYearHuodong. The test stores a token, a user
 * id and the chunjie switch set to "1". The first call then starts Chunjie2018StartActivity once
 * the attendance check replies, and that page loads the campaign HTML. A draw is then posted
 * through ApiHuodong with the same token. After it, a second call must start nothing within the
 * wait.
 */
package com.lanvezo.app.pluginhome.operation.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.pluginhome.net.api.ApiHuodong;
import com.lanvezo.app.pluginhome.operation.huodong.chunjie2018.Chunjie2018StartActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the campaign switched on, a signed-in user who has not drawn today gets
 * the campaign page; after today's draw the server's attendance check keeps it closed.
 */
@RunWith(RobolectricTestRunner.class)
public class HuodongHelperTest {

    @Test
    public void attendanceCheckOpensTheCampaignPageUntilTodaysDraw() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        // The campaign switch is set in the local store before the call, so the helper finds it
        // on.
        InfoUtils.putString("chunjie", "1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        HuodongHelper.handleNewYearHuodong(home);
        // The start follows an asynchronous server reply, so the looper idles until an intent
        // appears. peek leaves the intent for the next line to take.
        StandIns.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Chunjie2018StartActivity.class.getName(), intent.getComponent().getClassName());
        Chunjie2018StartActivity page = Robolectric.buildActivity(Chunjie2018StartActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/web/app.vendor.example/webconfig/app-activities/chunjie2018.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The page's draw (with the token) counts as today's attendance.
        assertEquals(0, ApiManager.retrofit.create(ApiHuodong.class)
                .choujiang("chunjie2018", TokenInfo.getToken()).toBlocking().first().code);
        HuodongHelper.handleNewYearHuodong(home);
        // No event marks that nothing will happen. The loop therefore runs for 1.5 s, capped at 5
        // s, and only then checks that no page was started.
        long end = System.currentTimeMillis() + 1500;
        Screens.runUntil(() -> System.currentTimeMillis() > end, 5000);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
