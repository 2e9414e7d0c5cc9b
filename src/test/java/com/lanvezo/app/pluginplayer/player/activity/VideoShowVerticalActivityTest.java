package com.lanvezo.app.pluginplayer.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.config.Constant;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomTest;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomWebPageActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** A portrait programme of the home list plays in the vertical player; its free-flow link. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowVerticalActivityTest {

    @After
    public void close() {
        VideoShowActivityTest.closeAll();
    }

    @Test
    public void portraitProgrammePlaysWithItsDetailOverThePicture() {
        StandIns.backend();
        // 30000 ms reads back below as 0 minutes 30 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoShowActivityTest.network(ConnectivityManager.TYPE_WIFI);
        TokenInfo.setToken("tok-u1001-seed");
        VideoShowVerticalActivity page = VideoShowActivityTest.open(VideoShowVerticalActivity.class,
                "{\"attr\":\"1\",\"screen_direction\":\"1\",\"pid\":\"7001\",\"name\":\"一分钟看插秧\"}");
        // The first rate's 700 stream of the portrait programme.
        VideoShowActivityTest.playing(page, "/hls/f7001-1/700/index.m3u8");
        assertEquals("一分钟看插秧", ((TextView) page.findViewById(R.id.tv_vod_name)).getText().toString());
        assertEquals("时长 0分30秒", ((TextView) page.findViewById(R.id.tv_vod_time)).getText().toString());
    }

    @Test
    public void freeFlowLinkOnAUnicomMobileNetworkOpensTheZonePage() throws Exception {
        StandIns.backend();
        VideoShowActivityTest.network(ConnectivityManager.TYPE_MOBILE);
        Application app = RuntimeEnvironment.getApplication();
        // The tip depends on the SIM operator that is set here together with mobile data.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        VideoShowVerticalActivity page = VideoShowActivityTest.open(VideoShowVerticalActivity.class,
                "{\"attr\":\"1\",\"screen_direction\":\"1\",\"pid\":\"7001\",\"name\":\"一分钟看插秧\"}");
        TextView tip = page.findViewById(R.id.tv_detail_tip);
        // Waits up to 15 s for the tip, which shows only after the page has checked the network.
        Screens.runUntil(() -> tip.getVisibility() == View.VISIBLE, 15000);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);

        // Takes the page started by the span's click, as the given activity class.
        UnicomWebPageActivity zone = Accounts.next(page, UnicomWebPageActivity.class);
        assertEquals("免流专区", ((TextView) zone.findViewById(R.id.title)).getText().toString());
        WebView web = UnicomTest.webOf(zone);
        // The zone loads from the backend's flow_mall path with its query appended.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(NetProperties.BASE_URL + "web/flow_mall?"));

        // Pulled down, the zone loads again with the token in its address. (Robolectric runs the
        // pull's spinner without its end callback, so the test hands the pull to the listener.)
        TokenInfo.setToken("tok-u1001-seed");
        // The listener is private to SwipeRefreshLayout, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(zone.findViewById(R.id.swipe_container))).onRefresh();
        // The reload address is the constant with the token, as set just before the refresh,
        // appended as a query parameter.
        assertEquals(Constant.PERSON_CENTER_FLOW_MAIL + "&token=tok-u1001-seed", shadowOf(web).getLastLoadedUrl());
    }
}
