package com.lanvezo.app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HlsProxyTest {
    private static final String HLS = "http://127.0.0.1:" + StandIns.BACKEND_PORT + "/hls/";

    /**
     * A count of one means whichever of the error or completion callbacks fires first releases the
     * waiting test.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Only the error callback sets this field, so it stays null after a successful download.
     */
    private EnumHlsProxyErrorType error;

    private final HlsProxyListener listener = new HlsProxyListener() {
        public void onHlsProxyError(HlsProxy proxy, EnumHlsProxyErrorType errorType, String msg) {
            error = errorType;
            done.countDown();
        }

        public void onHlsProxyDownloadProgress(HlsProxy proxy, float progress, long completed, long total) {
        }

        public void onHlsProxyDownloadComplete(HlsProxy proxy, long total) {
            done.countDown();
        }

        public void onHlsProxyDebugLog(HlsProxy proxy, String log) {
        }

        public void onHlsProxyDownloadSnapshot(HlsProxy proxy, Bitmap bitmap, int frameSize, int indexPos) {
        }
    };

    @Before
    public void setUp() {
        StandIns.backend();
    }

    /**
     * Builds a proxy for the given session id and URL and registers the shared listener before
     * calling startProxy.
     */
    private HlsProxy start(String sid, String url) {
        HlsProxy proxy = HlsProxy.createWithSessionId(RuntimeEnvironment.getApplication(), sid, url, null);
        proxy.setEventListener(listener);
        proxy.startProxy();
        return proxy;
    }

    @Test
    public void proxyHandsBackTheStreamThenItsCachedCopy() throws Exception {
        String url = HLS + "1001/700/index.m3u8";
        HlsProxy proxy = start("1001_700_0", url);
        // Before anything has been downloaded, the proxy URL is just the remote playlist.
        assertEquals(url, proxy.getProxyUrl());

        proxy.startDownload();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(proxy.isDownloadComplete());
        String local = proxy.getProxyUrl();
        // Once the download is complete, the URL points to a file: playlist inside a directory
        // named after the session id.
        assertTrue(local, local.startsWith("file://") && local.endsWith("/1001_700_0/index.m3u8"));
        File playlist = new File(URI.create(local));
        List<String> lines = Files.readAllLines(playlist.toPath());
        assertTrue(lines.contains("#EXT-X-ENDLIST"));
        int segments = 0;
        for (String line : lines) {
            // Every line that does not start with '#' names a segment file, resolved relative to
            // the playlist's directory.
            if (!line.startsWith("#")) {
                assertEquals(875140, new File(playlist.getParentFile(), line).length());
                segments++;
            }
        }
        assertEquals(3, segments);
        // The reported total must equal the sum of the files on disk: 3 × 875140 = 2625420 bytes.
        assertEquals(3 * 875140, proxy.getDownloadTotalSize());
    }

    @Test
    public void refusedStreamStopsTheProxyWithAnError() throws Exception {
        HlsProxy proxy = start("9999_700_0", HLS + "9999/700/index.m3u8");
        proxy.startDownload();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(EnumHlsProxyErrorType.Error_AccessInvalid, error);
        assertFalse(proxy.IsProxying());
        assertFalse(proxy.isDownloadComplete());
    }
}
