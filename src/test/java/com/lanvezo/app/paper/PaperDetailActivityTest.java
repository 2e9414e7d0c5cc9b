/*
 * Points three readers at one PNG page URL and waits for each to finish. PaperDetailActivity's
 * view must hold a 600×800 bitmap, and PaperDetail2Activity's LargeImageView a 600-wide bitmap at
 * scale 3. A direct Glide downloadOnly through ProgressTarget must report progress whose last
 * entry covers the whole file.
 */
package com.lanvezo.app.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.lanvezo.app.R;
import com.lanvezo.app.paper.glide.ProgressTarget;
import com.lanvezo.app.testing.StandIns;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A page at full size, as a bitmap and as a downloaded file shown zoomable. */
@RunWith(RobolectricTestRunner.class)
public class PaperDetailActivityTest {
    /**
     * One URL serves as the screens' "url" extra and as the model ProgressTarget is built with.
     */
    private static final String PAGE = "http://127.0.0.1:18080/paper/img/TEA/20180105/3.png";

    private static Intent page(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", PAGE);
    }

    @Test
    public void paperDetailShowsThePageAsAFullSizeBitmap() {
        StandIns.backend();
        PaperDetailActivity detail = Robolectric.buildActivity(PaperDetailActivity.class, page(PaperDetailActivity.class)).setup().get();
        PaperDetailView view = detail.findViewById(R.id.paper_detail_view);
        StandIns.idleUntil(() -> view.getBitmap() != null);
        assertEquals(600, view.getBitmap().getWidth());
        assertEquals(800, view.getBitmap().getHeight());
    }

    @Test
    public void paperDetail2DownloadsThePageThenShowsItZoomable() {
        StandIns.backend();
        PaperDetail2Activity detail = Robolectric.buildActivity(PaperDetail2Activity.class, page(PaperDetail2Activity.class)).setup().get();
        LargeImageView image = detail.findViewById(R.id.largeimageview);
        StandIns.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A delta of 0 makes this an exact check that the zoomable view starts at scale 3.0.
        assertEquals(3.0f, image.getScale(), 0f);
    }

    @Test
    public void downloadReportsItsProgressUpToTheWholeFile() {
        StandIns.backend();
        List<long[]> progress = new ArrayList<>();
        File[] file = new File[1];
        Glide.with(RuntimeEnvironment.getApplication()).load(PAGE).downloadOnly(new ProgressTarget<String, File>(PAGE, null) {
            @Override
            public void onProgress(long bytesRead, long total) {
                progress.add(new long[]{bytesRead, total});
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                super.onResourceReady(resource, animation);
                file[0] = resource;
            }

            @Override
            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the download starts at once at
                // the file's own size instead of waiting for a view to be measured.
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        });
        // Waits for both the file and a last progress entry whose bytes read equal the total,
        // because the two callbacks can come in either order.
        StandIns.idleUntil(() -> file[0] != null && !progress.isEmpty()
                && progress.get(progress.size() - 1)[0] == progress.get(progress.size() - 1)[1]);
        assertNotNull(file[0]);
        long[] last = progress.get(progress.size() - 1);
        // The last total reported has to equal the length of the file Glide hands back.
        assertEquals(file[0].length(), last[1]);
        assertTrue(progress.size() >= 1);
    }
}
