/*
 * Exercises the download page on data the download service itself produced. Two videos are
 * downloaded to completion, and a third is queued and marked paused; then JumpUtil opens the page.
 * Its first fragment lists unfinished downloads and its second lists finished ones. The tests tap
 * rows and buttons and follow each started page by its intent. The last part replays an episode
 * with the backend stopped and no active network, showing that playback reads the files on disk.
 */
package com.lanvezo.app.pluginplayer.download.activity;

import static com.lanvezo.app.pluginplayer.download.service.DownloadServiceTest.row;
import static com.lanvezo.app.pluginplayer.download.service.DownloadServiceTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.offline.Downloader;
import com.lanvezo.app.pluginhome.EmptyActivity;
import com.lanvezo.app.pluginplayer.download.DownloadUtil;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.app.view.VideoViewShell;

import bestv.plugin.commonlibs.router.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

/** The download page lists running and finished downloads, deletes and plays them (offline too, and again once ended). */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Fragments come back in the fragment manager's order, so index 0 is the running list and 1 is
     * the finished list.
     */
    private static RecyclerView list(FragmentActivity page, int index) {
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(index).getView().findViewById(R.id.download_list_view);
    }

    private static List<String> names(RecyclerView list) {
        return Screens.texts(list, R.id.tv_name);
    }

    /**
     * Takes the next started page and fails unless it is of the expected class.
     */
    private static Intent next(Activity from, Class<?> page) {
        Intent next = Screens.nextPage(from);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void runningAndFinishedDownloadsAreListedDeletedAndPlayedOffline() throws Exception {
        StandIns.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Readies the app's video client before any download is queued.
        MainApplication.getInstance().initShell();
        DownloadUtil.startSyncDownload("{\"vid\":\"1001\",\"attr\":1,\"title\":\"Match highlights\",\"fdn\":\"f1001-1\"}");
        DownloadUtil.startSyncDownload("{\"vid\":\"6001\",\"attr\":2,\"title\":\"小农夫\",\"fdn\":\"f6001-1\"}");
        // Runs the service once for each start the two queueings asked for; both rows must reach
        // status 1, finished, within 20 s.
        runService(app);
        StandIns.idleUntil(20000, () -> row("1001", "f1001-1").getDownloadStatus() == 1 && row("6001", "f6001-1").getDownloadStatus() == 1);
        // The third video is queued and then set to status 3, paused, directly in the store, so it
        // stays in the running list without downloading.
        DownloadUtil.startSyncDownload("{\"vid\":\"3004\",\"attr\":1,\"title\":\"农业气象\",\"fdn\":\"f3004-1\"}");
        DownloadVideoDao.getInstance().updateDownloadStatus(app, "DEFAULT", "3004", "f3004-1", 3);
        // Drops its queued start, so the only service start left is the one the tap on the row
        // makes.
        shadowOf(app).clearStartedServices();

        Activity me = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        JumpUtil.jumpByAttr(me, 1008812);
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class, next(me, DownloadActivity.class)).setup().get();
        RecyclerView running = list(page, 0);
        // Only the paused video is unfinished.
        StandIns.idleUntil(() -> running.getAdapter().getItemCount() == 1);
        assertEquals(List.of("农业气象"), names(running));
        // A tap on a paused download resumes it.
        Screens.click(running.findViewHolderForAdapterPosition(0).itemView);
        // The resume restarts the service with that video's fdn.
        assertEquals("f3004-1", shadowOf(app).getNextStartedService().getStringExtra("fdn"));

        Screens.click(page.findViewById(R.id.tab_downloaded));
        RecyclerView finished = list(page, 1);
        StandIns.idleUntil(() -> finished.getAdapter().getItemCount() == 2);
        // Both finished videos are listed, the film before the series.
        assertEquals(List.of("Match highlights", "小农夫"), names(finished));

        // The series opens its episodes; an episode plays from the download.
        Screens.click(finished.findViewHolderForAdapterPosition(1).itemView);
        // The episodes page is built from the intent the series row started.
        DownloadedEpisodeActivity episodes = Robolectric.buildActivity(DownloadedEpisodeActivity.class,
                next(page, DownloadedEpisodeActivity.class)).setup().get();
        RecyclerView episodeList = list(episodes, 0);
        StandIns.idleUntil(() -> episodeList.getAdapter().getItemCount() == 1);
        assertEquals(List.of("小农夫 第1集"), names(episodeList));
        Screens.click(episodeList.findViewHolderForAdapterPosition(0).itemView);
        Intent playIntent = next(episodes, VideoShowActivity.class);
        String play = playIntent.getStringExtra("json");
        // The play JSON carries play_flag 3 and the episode's fdn; the player later resolves these
        // to the downloaded files.
        assertTrue(play, play.contains("\"play_flag\":3") && play.contains("\"fdn\":\"f6001-1\""));

        // Edit mode: the film selected and deleted, with its files.
        Screens.click(page.findViewById(R.id.btn_edit));
        Screens.click(finished.findViewHolderForAdapterPosition(0).itemView);
        TextView delete = page.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.delete_btn);
        // The button counts the selected rows: one here.
        assertEquals("删除(1)", delete.getText().toString());
        Screens.click(delete);
        // Deletion asks for confirmation, and only after ok do the row and its files go.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok));
        StandIns.idleUntil(() -> finished.getAdapter().getItemCount() == 1);
        assertNull(row("1001", "f1001-1"));
        // Downloaded files live in a folder named vid_fdn_0 under the video cache folder in the
        // cache dir, and that folder must be gone.
        assertFalse(new File(Downloader.getCacheDirPath(app), "bestv_video_cache/1001_f1001-1_0").exists());

        // The episode plays its own files, also with the backend stopped and the network off.
        StandIns.stop(StandIns.BACKEND_PORT);
        // With no active network info, the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each media the player opens reports a 30000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoShowActivity player = Robolectric.buildActivity(VideoShowActivity.class, playIntent).setup().get();
        VideoViewShell shell = player.findViewById(R.id.ui_video_view);
        Screens.runUntil(shell::IsPlaying, 15000);
        String url = shell.GetCurrentPlayUrl();
        // The url points at the episode's local playlist, not the network.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/6001_f6001-1_0/index.m3u8"));
        // Played to its end, it plays its files again on a tap of play, still offline.
        Screens.runUntil(shell::IsComplete, 60000);
        Thread.sleep(510);
        Screens.click(player.findViewById(R.id.btn_play));
        Screens.runUntil(shell::IsPlaying, 15000);
        // Replaying uses the same local url.
        assertEquals(url, shell.GetCurrentPlayUrl());
    }
}
