/*
 * Tests DownloadService by queueing videos through DownloadUtil and then running the service for
 * each start the app asked for, since Robolectric records service starts without running them. The
 * store is read back by vid and fdn through row, and both static helpers are also used by the
 * download page tests. The statuses seen are 2 when queued, 1 when finished, 3 when paused and 4
 * when refused.
 */
package com.lanvezo.app.pluginplayer.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.offline.DownloadErrorType;
import com.lanvezo.app.offline.Downloader;
import com.lanvezo.app.pluginplayer.download.DownloadUtil;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** DownloadService downloads a queued video; downloads resume at start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;

    /** Runs DownloadService for each start the app asked for. */
    public static void runService(Application app) {
        Intent intent;
        // Drains every recorded start in order, creating and starting a fresh service for each
        // with flags 0 and start id 1; with no pending start it does nothing.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        }
    }

    public static DownloadVideoInfo row(String vid, String fdn) {
        // Looks the row up under the DEFAULT key; the tests treat a null result as no row.
        return DownloadVideoDao.getInstance().getDownloadVideo(RuntimeEnvironment.getApplication(), vid, fdn, "DEFAULT");
    }

    @Before
    public void setUp() {
        StandIns.backend();
        app = RuntimeEnvironment.getApplication();
        // Readies the video client before each test, so downloads queued afterwards can run.
        MainApplication.getInstance().initShell();
    }

    @Test
    public void aQueuedVideoIsDownloadedToDiskAndAFailureIsRecorded() {
        DownloadUtil.startSyncDownload("{\"vid\":\"1001\",\"attr\":1,\"title\":\"Match highlights\",\"fdn\":\"f1001-1\"}");
        DownloadUtil.startSyncDownload("{\"vid\":\"5002\",\"attr\":1,\"title\":\"members only\",\"fdn\":\"f5002-1\"}");
        // Queueing alone writes the row with status 2, before the service runs.
        assertEquals(2, row("1001", "f1001-1").getDownloadStatus());
        runService(app);
        // Waits up to 20 s for the download to finish.
        StandIns.idleUntil(20000, () -> row("1001", "f1001-1").getDownloadStatus() == 1);

        DownloadVideoInfo done = row("1001", "f1001-1");
        assertTrue(done.getSize() > 0);
        assertEquals(done.getSize(), done.getCompletedBytes());
        File dir = new File(Downloader.getCacheDirPath(app), "bestv_video_cache/1001_f1001-1_0");
        assertEquals(4, dir.list().length);   // index.m3u8 and three 10 s segments
        assertTrue(new File(dir, "index.m3u8").isFile());
        // The last broadcast sent is the service's download-state action.
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(DownloadService.ACTION_DOWNLOAD_STATE, last.getAction());

        // The members' programme is refused: the row waits at status 4, with its error.
        StandIns.idleUntil(() -> row("5002", "f5002-1").getDownloadStatus() == 4);
        // The refusal is kept as NotExist for that vid and fdn, and no download is left counted as
        // running.
        assertEquals(DownloadErrorType.NotExist, DownloadService.getError("5002", "f5002-1"));
        assertEquals(0, DownloadService.getDownloadingCount());
    }

    @Test
    public void atStartTheDownloadsThatWereRunningAreRestarted() {
        // Starts from an empty record of service starts.
        shadowOf(app).clearStartedServices();
        DownloadUtil.startSyncDownload("{\"vid\":\"1002\",\"attr\":1,\"title\":\"Season review\",\"fdn\":\"f1002-1\"}");
        DownloadUtil.startSyncDownload("{\"vid\":\"3004\",\"attr\":1,\"title\":\"paused\",\"fdn\":\"f3004-1\"}");
        // 3004 is paused and 1002 left queued, so only 1002 counts as running at the next start.
        DownloadVideoDao.getInstance().updateDownloadStatus(app, "DEFAULT", "3004", "f3004-1", 3);
        // Cleared again, so only starts made by the second initShell, plus any still coming from
        // setUp's, are seen below.
        shadowOf(app).clearStartedServices();

        MainApplication.getInstance().initShell();
        // Waits until initShell asks for at least one service start.
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // The predicate is true on its first check; when the SDK is inited it sleeps 500 ms first,
        // giving any further start time to be recorded.
        StandIns.idleUntil(() -> !MainApplication.getInstance().isBestvSDKInited() || sleep(500));
        // setUp's own start may also resume the running download: each start is that one row.
        Intent restart;
        int starts = 0;
        // Every recorded start must be the running row resumed with status 2, and the paused row
        // never appears.
        while ((restart = shadowOf(app).getNextStartedService()) != null) {
            starts++;
            assertEquals("1002", restart.getStringExtra("vid"));
            assertEquals("f1002-1", restart.getStringExtra("fdn"));
            assertEquals(2, restart.getIntExtra("status", 0));
        }
        assertTrue(starts > 0);
    }

    /**
     * Sleeps and returns true so it can sit inside a boolean condition; an interrupt fails the
     * test.
     */
    private static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
