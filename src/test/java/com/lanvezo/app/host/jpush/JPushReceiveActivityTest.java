package com.lanvezo.app.host.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.testing.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push payload opens its page, and the entry closes itself in any case. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiveActivityTest {

    /** Starts the entry as a tapped push notification does; the page it opens, or null. */
    private static Intent push(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPushReceiveActivity.class);
        intent.putExtra(JPushReceiveActivity.EXTRA_PUSH_DATA, json);
        JPushReceiveActivity entry = Robolectric.buildActivity(JPushReceiveActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        // The page opens 200 ms later.
        long end = System.currentTimeMillis() + 1000;
        Screens.runUntil(() -> Screens.nextPage(entry) != null || System.currentTimeMillis() > end, 2000);
        Intent next = Screens.nextPage(entry);
        shadowOf(entry).getNextStartedActivity();
        return next;
    }

    private static String page(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void routesOnTheFirstKeyItKnows() {
        assertEquals("com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity", page(push("{\"tid\":\"101\"}")));
        assertEquals("com.lanvezo.app.pluginplayer.player.activity.VideoShowVerticalActivity",
                page(push("{\"vid\":\"v7\",\"portrait\":\"1\"}")));
        assertEquals("com.lanvezo.app.pluginhome.operation.match.MatchListActivity",
                page(push("{\"premierLeagueList\":\"1\"}")));
        // Unknown keys are passed over; of url and tid, the first one decides.
        assertEquals(WebPageActivity.class.getName(),
                page(push("{\"sound\":\"ding\",\"url\":\"http://app.example/news\",\"tid\":\"101\"}")));

        // A home tag goes to the main screen as a broadcast.
        push("{\"hometag\":\"20\"}");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent home = sent.get(sent.size() - 1);
        assertEquals(JPushReceiveActivity.BROADCAST_ACTION_PUSH_HOME, home.getAction());
        assertEquals("20", home.getStringExtra(JPushReceiveActivity.EXTRA_PUSH_HOME_DATA));
    }

    @Test
    public void malformedJsonJustFinishes() {
        assertNull(push("{tid:"));
        assertNull(push(null));
    }
}
