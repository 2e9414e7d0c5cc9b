package com.lanvezo.app.pluginplayer.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.router.AttrJump;

import com.lanvezo.app.R;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.app.view.VideoViewShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {

    @Before
    public void setUp() {
        StandIns.backend();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TokenInfo.setToken("tok-u1001-seed");
    }

    private <T extends Activity> T open(Class<T> page, String jump) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AttrJump.jumpByAttr(home, jump);
        Intent intent = Screens.nextPage(home);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void vodShowsTheProgrammeAndPlaysItsFirstRate() {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"v3001\",\"name\":\"田间地头\"}");
        VideoViewShell shell = page.findViewById(R.id.ui_video_view);
        Screens.runUntil(shell::IsPlaying, 15000);
        assertTrue(shell.GetCurrentPlayUrl(), shell.GetCurrentPlayUrl().endsWith("/hls/fv3001-1/700/index.m3u8"));
        assertEquals("田间地头", ((TextView) page.findViewById(R.id.tv_vod_title)).getText().toString());
        RecyclerView recommend = page.findViewById(R.id.recommend_vod);
        Screens.runUntil(() -> recommend.getAdapter().getItemCount() == 4, 10000);
    }
}
