package com.lanvezo.app.pluginplayer.textlive;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanvezo.app.R;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image of the "json" extra, and back. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void showsTheImageAndBackCloses() throws Exception {
        // The image URL below uses port 18080, which is StandIns.BACKEND_PORT, so the backend must
        // be listening first.
        StandIns.backend();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImageDetailActivity.startActivty(from, "{\"url\":\"http://127.0.0.1:18080/img/tile.png\"}");
        Intent intent = Screens.nextPage(from);
        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        ImageView image = page.findViewById(R.id.imageview);
        // Advances the main looper with real time until Glide's decoded bitmap has replaced any
        // placeholder, failing after ten seconds.
        Screens.runUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable, 10000);

        Thread.sleep(600);
        Screens.click(page.findViewById(R.id.image_top_back));
        assertTrue(page.isFinishing());
    }
}
