package com.lanvezo.app.pluginplayer.nbashowbigimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvezo.app.R;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The big image of a chat message, downloaded, then shown at screen width. */
@RunWith(RobolectricTestRunner.class)
public class LoadHTMLActivityTest {

    @Test
    public void downloadsTheImageThenShowsItAtScreenWidth() {
        StandIns.backend();
        String url = "http://127.0.0.1:18080/img/tile.png";
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the intent matters here; the bare activity is never shown.
        LoadHTMLActivity.startActivty(chat, url);
        Intent intent = Screens.nextPage(chat);
        LoadHTMLActivity page = Robolectric.buildActivity(LoadHTMLActivity.class, intent).setup().get();
        View progress = page.findViewById(R.id.roundProgressBar2);
        // Polls for up to 10000 ms; the content description then has to read 100%, so a progress
        // view hidden before the download finished fails the next assertion.
        Screens.runUntil(() -> progress.getVisibility() == View.GONE, 10000);
        assertEquals("100%", progress.getContentDescription());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The HTML goes in with the image address as its base URL, and its markup sizes the
        // picture to the full width.
        assertEquals(url, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("width=\"100%\""));
    }
}
