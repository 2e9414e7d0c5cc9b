/*
 * Checks how a deep link given to the splash is stored and later routed. The splash saves the
 * link's fields as CommonJumpModel JSON under the uri_data key. MainActivity, once opened, reads
 * it, starts the matching page and empties the key, so the link is followed once. A link with
 * neither a pid nor a url is not stored.
 */
package com.lanvezo.app.pluginhome.operation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pugongying:// link opened on the splash is kept and opened once the main screen is up. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Launches the splash with an ACTION_VIEW intent for the link, as the system does when such a
     * link is opened.
     */
    private static SplashActivity open(String link) {
        return Screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void linkIsStoredAndRoutedToItsPageOnTheMainScreen() throws Exception {
        StandIns.backend();
        // attr 1 with a pid leads to the player, and the percent-encoded title comes back decoded
        // as the name.
        SplashActivity splash = open("pugongying://open?pid=3001&attr=1&title=%E7%94%B0%E9%97%B4");
        CommonJumpModel stored = ModelUtil.getModel(InfoUtil.getString("uri_data"), CommonJumpModel.class);
        assertEquals("3001", stored.pid);
        assertEquals("1", stored.attr);

        MainActivity main = Screens.open(new Intent(splash, MainActivity.class));
        // Routing happens after MainActivity is up, so the test waits up to 5 s for it to start a
        // page.
        Screens.runUntil(() -> Screens.nextPage(main) != null, 5000);
        Intent page = Screens.nextPage(main);
        assertEquals("com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity", page.getComponent().getClassName());
        JSONObject json = new JSONObject(page.getStringExtra("json"));
        assertEquals("3001", json.getString("play_id"));
        assertEquals("田间", json.getString("name"));
        // Routed once: the stored link is cleared.
        assertEquals("", InfoUtil.getString("uri_data"));
    }

    @Test
    public void linkWithoutPidOrUrlIsIgnored() {
        open("pugongying://open?attr=1&title=x");
        assertTrue(InfoUtil.getString("uri_data").isEmpty());
        // A url alone is enough: it is stored with its percent-encoding undone.
        open("pugongying://open?url=http%3A%2F%2Fapp.example%2Fa.html&attr=6");
        assertEquals("http://app.example/a.html", ModelUtil.getModel(InfoUtil.getString("uri_data"), CommonJumpModel.class).url);
    }
}
