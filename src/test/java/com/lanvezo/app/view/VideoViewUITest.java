/*
 * Drives the video player's controls under Robolectric. setUp registers two fake 95 s streams with
 * ShadowMediaPlayer, puts a VideoViewShell in a bare activity and records every setPlayUI state in
 * tips. Each test starts the SD/HD pair with play() and advances the paused main looper to let
 * playback time pass. Assertions read the shell's state and the controller's child views by id.
 * Clicks also wait on real wall time, and the mobile-data test switches the network before calling
 * play().
 */
package com.lanvezo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvezo.app.interior.R;
import com.lanvezo.app.login.BestvVideoUrlInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player controls in a plain activity, playing through OPQMediaPlayer, whose MediaPlayer
 * Robolectric's shadow stands in for (a MediaInfo per URL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewUITest {
    private static final String SD = "http://127.0.0.1:18080/hls/1002/700/index.m3u8";
    private static final String HD = "http://127.0.0.1:18080/hls/1002/1300/index.m3u8";

    private Activity activity;
    private VideoViewShell shell;
    private VideoViewUI ui;
    private final List<Integer> tips = new ArrayList<>();

    @Before
    public void setUp() {
        // Both URLs report 95000 ms (1:35) and no preparation delay, so preparation completes as
        // soon as the looper runs. A test can register SD again to replace this info, as the error
        // test does.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SD), new ShadowMediaPlayer.MediaInfo(95000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HD), new ShadowMediaPlayer.MediaInfo(95000, 0));
        // Wifi by default, a connected network of the given type. mobileDataWaitsForConsent
        // switches to mobile before play().
        network(ConnectivityManager.TYPE_WIFI);
        // setup() takes the activity through create, start and resume, so the content view set
        // below is attached to a visible window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shell = new VideoViewShell(activity);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 600 px height at the parent's width gives the seek bar a real width, which the
        // touch test uses for its coordinates.
        root.addView(shell, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        shell.initActivity(activity);
        shell.SetUIControllerEnabled(true);
        ui = shell.getUIControllerView();
        ui.setOnVideoViewUIListener(new VideoViewUI.OnVideoViewUIListener() {
            // Appends every state, so tests check only the last entry, the tip currently shown.
            public void setPlayUI(int state) {
                tips.add(state);
            }

            public void setErrorUI(int errorCode) {
            }

            public void showShare() {
            }
        });
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available, and state. This
        // replaces the active network the application's ConnectivityManager reports.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void play() {
        BestvVideoUrlInfo sd = new BestvVideoUrlInfo();
        sd.uri = SD;
        sd.bitrate = 700;
        sd.description = "SD";
        BestvVideoUrlInfo hd = new BestvVideoUrlInfo();
        hd.uri = HD;
        hd.bitrate = 1300;
        hd.description = "HD";
        // Index 0 starts the SD entry, which is why the full-screen test expects "SD" as the first
        // rate label.
        shell.StartPlayUrls(Arrays.asList(sd, hd), 0, false, false);
        // 100 ms of looper time lets preparation and the first UI updates run before the
        // assertions.
        idle(100);
    }

    private void idle(long ms) {
        // Advances the main looper's clock and runs the tasks that fall due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) ui.findViewById(id);
    }

    /** The controls ignore a second click within 500 ms of wall time. */
    private void click(int id) throws InterruptedException {
        // 510 ms clears the 500 ms window, so every click costs over half a second of real time.
        Thread.sleep(510);
        view(id).performClick();
        idle(100);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void startsTheUrlThroughOPQMediaPlayer() {
        play();
        assertTrue(shell.IsPlaying());
        assertEquals(SD, shell.GetCurrentPlayUrl());
        // 95000 ms shown as h:mm:ss is 0:01:35.
        assertEquals("0:01:35", text(R.id.tv_video_all_time));
        assertEquals(95000, ((SeekBar) view(R.id.video_play_seek)).getMax());
        assertTrue(view(R.id.btn_play).isEnabled());
        // Looper time drives the shadow player's position: 5000 ms more gives 0:00:05.
        idle(5000);
        assertEquals("0:00:05", text(R.id.tv_current_play_time));
    }

    @Test
    public void pausesPlaysAndSeeksThroughItsViews() throws Exception {
        play();
        click(R.id.btn_play);
        assertTrue(shell.IsPaused());
        assertEquals(View.VISIBLE, view(R.id.btn_play_status).getVisibility());
        click(R.id.btn_play_status);
        assertTrue(shell.IsPlaying());
        assertEquals(View.GONE, view(R.id.btn_play_status).getVisibility());

        SeekBar seek = view(R.id.video_play_seek);
        long t = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        // A down/up pair at half the bar's width should seek to 0.5 × 95000 = 47500 ms. The 1000
        // ms tolerance allows for the bar's padding.
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seek.getWidth() / 2f, y, 0));
        idle(100);
        assertEquals(47500, shell.getCurrentPosition(), 1000);
    }

    @Test
    public void choosesARateInFullScreen() throws Exception {
        play();
        // Playing 20 s first shows that the rate switch keeps the position. The 500 ms tolerance
        // below absorbs the looper time the clicks add.
        idle(20000);
        click(R.id.btn_video_show_type);
        assertTrue(ui.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.btn_video_rates).getVisibility());
        assertEquals("SD", text(R.id.btn_video_rates));

        click(R.id.btn_video_rates);
        assertEquals(View.VISIBLE, view(R.id.video_rates_layout).getVisibility());
        ListView rates = view(R.id.lv_rates_list);
        // One row per entry passed to StartPlayUrls.
        assertEquals(2, rates.getChildCount());
        // The click goes to the name text inside the second (HD) row, not to the list item.
        rates.getChildAt(1).findViewById(R.id.tv_rates_name).performClick();
        idle(100);
        assertEquals(HD, shell.GetCurrentPlayUrl());
        assertEquals("HD", text(R.id.btn_video_rates));
        assertEquals(View.GONE, view(R.id.video_rates_layout).getVisibility());
        assertTrue(shell.IsPlaying());
        assertEquals(20100, shell.getCurrentPosition(), 500);

        // Back is consumed (returns true) while in full screen, and it restores portrait.
        assertTrue(ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ui.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void mobileDataWaitsForConsent() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        play();
        assertTrue(shell.IsPaused());
        assertEquals(VideoViewUI.OnVideoViewUIListener.SHOW_TIP_UI, (int) tips.get(tips.size() - 1));

        // Pressing play on mobile data counts as consent: the flag is set and the tip is hidden.
        click(R.id.btn_play);
        assertTrue(shell.IsPlaying());
        assertTrue(ui.isAllowMoblieNetPlay());
        assertEquals(VideoViewUI.OnVideoViewUIListener.HIDE_TIP_UI, (int) tips.get(tips.size() - 1));
    }

    @Test
    public void playerErrorShowsTheTipAndStops() {
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(95000, 0);
        // The error fires 3000 ms into playback with what UNKNOWN and extra IO. The 4000 ms idle
        // below runs past it.
        broken.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // Replaces the SD info registered in setUp, so only this test's stream fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SD), broken);
        play();
        idle(4000);
        assertEquals(View.VISIBLE, view(R.id.error_tip_layout).getVisibility());
        assertEquals(activity.getString(R.string.nopermit_tip2), text(R.id.video_notpermit_tip2));
        assertTrue(shell.IsStop());
    }
}

