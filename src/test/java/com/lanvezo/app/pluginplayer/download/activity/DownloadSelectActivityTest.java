/*
 * Opens the episode picker for a programme, taps a cell and checks what is queued. A chosen
 * episode is written to the download store with status 2, together with a row for its series. A
 * DownloadService start carrying the episode's fdn is asked for, and running that start downloads
 * it. A programme the backend keeps for members gives a toast and no row.
 */
package com.lanvezo.app.pluginplayer.download.activity;

import static com.lanvezo.app.pluginplayer.download.service.DownloadServiceTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The episodes of a programme, and the chosen ones queued and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSelectActivityTest {

    /** The page as the search page opens it for a programme. */
    static DownloadSelectActivity open(String vid, String name, String attr) {
        // vid, name and attr go into the JSON text as they stand, so they must hold no double
        // quote or backslash; vid goes in as pid and attr as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSelectActivity.class);
        intent.putExtra("json", "{\"pid\":\"" + vid + "\",\"name\":\"" + name + "\",\"imgUrl\":\"\",\"attr\":\"" + attr + "\"}");
        return Robolectric.buildActivity(DownloadSelectActivity.class, intent).setup().get();
    }

    @Test
    public void aChosenEpisodeIsQueuedWithItsSeries() {
        StandIns.backend();
        DownloadSelectActivity page = open("6001", "小农夫", "2");
        RecyclerView grid = page.findViewById(R.id.download_list_view);
        // Waits for the programme's three episodes, then for the second cell to be laid out before
        // tapping it.
        StandIns.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        Screens.runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null, 5000);
        Screens.click(grid.findViewHolderForAdapterPosition(1).itemView);
        // The row appears only after the tap is handled, so it is polled for.
        StandIns.idleUntil(() -> row("6001", "f6001-2") != null);

        DownloadVideoInfo episode = row("6001", "f6001-2");
        assertEquals("小农夫 第2集", episode.getName());
        // The episode is stored as video type 2 with status 2; its series gets its own row, keyed
        // with the vid as fdn and type 3.
        assertEquals(2, episode.getVideoType());
        assertEquals(2, episode.getDownloadStatus());
        assertEquals(3, row("6001", "6001").getVideoType());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("f6001-2", start.getStringExtra("fdn"));
        // The start's status extra is 2, matching the row; the default of 0 would mean the extra
        // was absent.
        assertEquals(2, start.getIntExtra("status", 0));
        // The cell now shows it queued, and can't be chosen again.
        assertEquals(false, grid.findViewHolderForAdapterPosition(1).itemView.isEnabled());

        // Queued before any player page has readied the client SDK, it downloads all the same.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Status 1 is reached within 20 s, and some bytes were written.
        StandIns.idleUntil(20000, () -> row("6001", "f6001-2").getDownloadStatus() == 1);
        assertTrue(row("6001", "f6001-2").getCompletedBytes() > 0);
    }

    @Test
    public void aMembersOnlyProgrammeIsNotQueued() {
        StandIns.backend();
        DownloadSelectActivity page = open("5002", "阿森纳 vs 切尔西", "1");
        RecyclerView grid = page.findViewById(R.id.download_list_view);
        // The members' programme has one episode.
        StandIns.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        Screens.runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000);
        Screens.click(grid.findViewHolderForAdapterPosition(0).itemView);
        // The refusal shows only as a toast, and no row is written.
        StandIns.idleUntil(() -> "请开通VIP下载".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(row("5002", "f5002-1"));
    }
}
