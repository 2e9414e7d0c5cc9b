/*
 * Exercises radio playback from the live tab through GbMediaPlayerService and its notification.
 * The service is created directly and registered as the binder for bind calls. Robolectric's
 * shadow media player records each player the app creates. Helper methods wait for a player to
 * reach STARTED on a station's stream, or END after release. The test picks two stations in turn,
 * rings a call, replays through the control broadcast and drops audio focus. Finally it taps the
 * notification's channel area and checks that the main page comes back on the radio page.
 */
package com.lanvezo.app.pluginhome.operation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.EmptyActivity;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The live tab's radio page binds GbMediaPlayerService and plays one station
 * at a time, shown in one ongoing notification; a call or a lost audio focus stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class GbMediaPlayerServiceTest {
    /**
     * Used as the context for system services and for inflating the notification's remote views.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so the last entry is always the newest
     * player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Waits until a player plays the station's stream from the backend stand-in. */
    private MediaPlayer awaitPlaying(String tid) {
        DataSource stream = DataSource.toDataSource("http://127.0.0.1:18080/radio/" + tid + ".wav");
        // Both the source and the STARTED state are required, because a player exists before it is
        // prepared and started.
        Screens.runUntil(() -> !players.isEmpty() && stream.equals(shadowOf(last()).getDataSource())
                && shadowOf(last()).getState() == ShadowMediaPlayer.State.STARTED, 10000);
        return last();
    }

    private MediaPlayer last() {
        // Throws on an empty list, so callers must check isEmpty first, as the awaitPlaying
        // condition does.
        return players.get(players.size() - 1);
    }

    private static void awaitReleased(MediaPlayer player) {
        // END is the shadow's state after release(), so this waits until the service has let the
        // player go.
        Screens.runUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END, 10000);
    }

    /** The one notification: its title and the control button's icon. */
    private Object[] notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails unless exactly one notification is posted, so a leftover notification from an
        // earlier station also fails.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are inflated into a throwaway parent so the title and the button's
        // drawable resource id can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        ImageView control = view.findViewById(R.id.channel_button_control);
        return new Object[]{((TextView) view.findViewById(R.id.channel_title)).getText().toString(),
                shadowOf(control.getDrawable()).getCreatedFromResId()};
    }

    @Test
    public void playsOneStationAtATimeAndStopsForACallOrLostFocus() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        // Robolectric's media player stands in for decoding the streams.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GbMediaPlayerService service = Robolectric.buildService(GbMediaPlayerService.class).create().get();
        // bindService for this component then returns the service's own binder, so the page works
        // with the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GbMediaPlayerService.class), service.onBind(null));

        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = Screens.skipGuide(opened.get());
        Screens.click(main.findViewById(R.id.nav_item_02));
        View live = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            live = f instanceof LiveTabFragment ? f.getView() : live;
        }
        ViewPager pages = live.findViewById(R.id.live_viewpager);
        // Waits for the four group pages from the server; index 3 is the radio group.
        Screens.runUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4, 10000);
        pages.setCurrentItem(3);
        GuangboPageFragment radio = (GuangboPageFragment) ((LiveTabFragment.LiveAdapter) pages.getAdapter()).getItem(3);
        // All three stations must be loaded before their rows can be clicked.
        Screens.runUntil(() -> radio.getChannels().size() == 3, 10000);
        RecyclerView stations = radio.getView().findViewById(R.id.recyclerview);

        Screens.click(stations.getChildAt(0));
        MediaPlayer first = awaitPlaying("401");
        assertEquals("990新闻广播", notification()[0]);
        // The pause icon on the control means the station is playing.
        assertEquals(R.drawable.notification_pause, notification()[1]);

        // Another station: the first stream stops, one notification shows the new one.
        Screens.click(stations.getChildAt(1));
        MediaPlayer second = awaitPlaying("402");
        // Choosing another station releases the first player, so only one stream plays at a time.
        awaitReleased(first);
        assertEquals("五星体育广播", notification()[0]);

        // A call rings: the radio stops, the notification offers to play.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state reaches the app through the telephony shadow's listeners.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        awaitReleased(second);
        // The icon change is awaited because it comes after the release.
        Screens.runUntil(() -> notification()[1].equals(R.drawable.notification_play), 10000);

        // The notification's button plays the station again; losing the audio focus stops it.
        app.sendBroadcast(new Intent("com.lanvezo.app.pluginhome.action.control.gb"));
        MediaPlayer again = awaitPlaying("402");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener from the app's last focus request directly with AUDIOFOCUS_LOSS.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        awaitReleased(again);

        // Its channel area brings the main page back at the radio page.
        pages.setCurrentItem(0);
        Screens.click(main.findViewById(R.id.nav_item_01));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.channel_area).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The tap starts EmptyActivity, which starts the real target. That intent is delivered to
        // the running MainActivity as a new intent instead of starting another instance.
        opened.newIntent(shadowOf(Robolectric.buildActivity(EmptyActivity.class, tap).setup().get()).getNextStartedActivity());
        // 1 is the live tab in the main pager, and 3 is the radio page inside it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, pages.getCurrentItem());
    }
}
