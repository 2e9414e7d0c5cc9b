/*
 * Loads materials through MaterialCache from the backend set up by StandIns.backend() and checks
 * what it returns and what it leaves on disk.
 */
package cn.com.qualezo.sdk.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.qualezo.sdk.base.entity.MCacheResult;
import cn.com.qualezo.sdk.base.util.DiskWriter;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialCacheTest {
    private static final String URL = "http://127.0.0.1:" + StandIns.BACKEND_PORT + "/advertising/material/";

    @Test
    public void storesADownloadedMaterialAndReusesIt() throws Exception {
        StandIns.backend();
        MaterialCache cache = new MaterialCache(RuntimeEnvironment.getApplication());
        MCacheResult first = cache.load(URL + "itst-final-0.png");
        assertTrue(first.getStatus());
        File file = new File(first.getLocalPath());
        assertTrue(file.getName().endsWith(".png"));
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of a PNG signature read "PNG", which shows real image bytes were written.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // The stored file is overwritten with three other bytes; a fresh download would bring the
        // PNG bytes back.
        DiskWriter.writeToDisk(new byte[]{1, 2, 3}, file);
        MCacheResult again = new MaterialCache(RuntimeEnvironment.getApplication()).load(URL + "itst-final-0.png");
        // The same path and the untouched bytes show that a new MaterialCache finds the file on
        // disk and reuses it without downloading.
        assertEquals(first.getLocalPath(), again.getLocalPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failsForAMissingMaterialAndSkipsAnEmptyUrl() {
        StandIns.backend();
        MaterialCache cache = new MaterialCache(RuntimeEnvironment.getApplication());
        MCacheResult missing = cache.load(URL + "nothing-0.png");
        assertFalse(missing.getStatus());
        assertNull(missing.getLocalPath());
        // An empty url yields no result at all, unlike a failed download, which yields a result
        // with status false and no path.
        assertNull(cache.load(""));
    }
}
