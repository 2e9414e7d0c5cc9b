/*
 * Plays a VAST video ad through MplusVideoController, with ShadowMediaPlayer reporting every
 * source as 8 seconds long. The controller requests the ad, caches its media file and hands its
 * view to the VideoStateListener. The test attaches that view and fakes the surface creation so
 * the player gets prepared. It then advances the looper to drive the skip button and the quartile
 * tracks. Clicking skip sends closeLinear, detaches the view and reports finish, and the view can
 * be attached again afterwards. The events, players and videoView fields are shared between the
 * test method and the Recorder callbacks.
 */
package cn.com.qualezo.sdk.show.controller;

import static cn.com.qualezo.sdk.AdTesting.awaitTrack;
import static cn.com.qualezo.sdk.AdTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.qualezo.sdk.show.conListener.VideoStateListener;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MplusVideoControllerTest {
    private final List<String> events = new ArrayList<String>();
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private View videoView;

    @Test
    public void playsTheVastCreativeReportsItsQuartilesAndSkips() {
        StandIns.backend();
        // Every data source reports 8000 ms with no preparation delay, matching the length of 8
        // that the demo-video clip parses to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Every MediaPlayer created is kept, so the newest one can be inspected after the surface
        // exists.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MplusVideoController controller = new MplusVideoController(activity, "demo-video", "token-3");
        controller.setVideoListener(new Recorder());
        controller.start();
        // The test acts as the host and attaches the view once onVideoViewReady has delivered it.
        StandIns.idleUntil(() -> videoView != null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(videoView);
        // The start track and onVideoPlay arrive before any surface exists, so they do not wait
        // for the player to be prepared.
        awaitTrack("pk-video", "video-goal:start");
        assertTrue(events.contains("play"));

        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(videoView, SurfaceView.class)).getFakeSurfaceHolder();
        // A copy of the callback list is iterated, so callbacks that change the holder's list
        // during surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        String file = controller.adPod.getMaterialList().get(0).getLocalPath();
        // The player is given the cached local file under the cache directory, not the remote
        // media URL.
        assertTrue(file, file.contains("/mplus_m/cache2/"));
        assertEquals(DataSource.toDataSource(activity, Uri.parse(file)), player.getDataSource());

        ImageView skip = find(videoView, ImageView.class);
        // At 4 s of the 8 s clip the skip button is still hidden, and by 7 s it is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, skip.getVisibility());
        // At 7 s into an 8 s clip, the first quartile (2 s), the midpoint (4 s) and the third
        // quartile (6 s) have all passed.
        awaitTrack("pk-video", "video-goal:firstQuartile");
        awaitTrack("pk-video", "video-goal:midpoint");
        awaitTrack("pk-video", "video-goal:thirdQuartile");

        skip.performClick();
        awaitTrack("pk-video", "video-goal:closeLinear");
        // Skipping sends closeLinear, removes the view from its parent and reports onVideoFinish.
        assertNull(videoView.getParent());
        assertTrue(events.contains("finish"));

        // Its host may show it again.
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(videoView);
        // The skip button's parent is videoView itself, so the button stays inside the same view
        // across detach and reattach.
        assertEquals(videoView, skip.getParent());
    }

    /**
     * Records play, finish and failed into events in call order and captures the ready view;
     * progress, pause and removal are ignored.
     */
    private class Recorder implements VideoStateListener {
        public void onVideoViewReady(View view) {
            videoView = view;
        }

        public void onVideoPlay() {
            events.add("play");
        }

        public void onVideoFinish() {
            events.add("finish");
        }

        public void onVideoProgress(int remainSecond) {
        }

        public void onVideoFailed() {
            events.add("failed");
        }

        public void onVideoViewRemoved(View view) {
        }

        public void onVideoPause() {
        }
    }
}
