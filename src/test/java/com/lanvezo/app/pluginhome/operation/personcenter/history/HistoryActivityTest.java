package com.lanvezo.app.pluginhome.operation.personcenter.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginhome.operation.personcenter.PersonCenterPages;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 7, job 1 and the history's edit mode: the play history from the Me tab, local and synced. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends PersonCenterPages {

    /** What the player hands the host when a video starts and when it stops. */
    static void play(int vid, String name, long watched) {
        History h = new History();
        h.vid = vid;
        h.name = name;
        h.length = 30000;
        UserPlayhistory.historyOnStart(ModelUtil.getjson(h));
        h.num = 1;
        h.watched = watched;
        UserPlayhistory.historyOnFinish(ModelUtil.getjson(h));
    }

    @Test
    public void playingRecordsEntriesListedNewestFirstThatEditModeDeletes() throws Exception {
        play(1001, "Match highlights", 15000);
        Thread.sleep(1100);
        play(1002, "Season review", 40000);
        HistoryActivity page = openFromMeTab(R.id.lishi, HistoryActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_history);
        assertEquals(List.of("Season review", "Match highlights"), titles(list));
        assertEquals("已观看50%", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_source)).getText().toString());

        deleteRows(page, list, 0);
        assertEquals(List.of("Match highlights"), titles(list));
        assertNull(BestvDao.getInstance().getHistory(1002));

        // Edit mode again, select all and delete: the list and the store are empty.
        Screens.click(page.findViewById(R.id.button_right));
        deleteRows(page, list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.history_no_content).getVisibility());
        assertTrue(BestvDao.getInstance().getAllLocalHistories().get(BestvDao.KEY_LOCAL_RECORD_HISTORY).isEmpty());
    }

    @Test
    public void signedInHistoryIsUploadedDownloadedAndDeletedOnTheServer() {
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        play(1001, "Match highlights", 12000);
        StandIns.idleUntil(() -> server("history").contains("\"watched\":\"12000\""));

        HistoryActivity page = openFromMeTab(R.id.lishi, HistoryActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_history);
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The local entry went up with its title; the server's own entry came down.
        assertEquals(List.of("Match highlights", "Season review"), titles(list));
        assertTrue(server("history").contains("\"title\":\"Match highlights\""));
        assertTrue(BestvDao.getInstance().getAllLocalHistories().get(BestvDao.KEY_SYNC_HISTORY).isEmpty());

        // Deleted while signed in: hidden at once, gone from the server at the next sync.
        deleteRows(page, list, 1);
        assertEquals(List.of("Match highlights"), titles(list));
        Robolectric.buildActivity(HistoryActivity.class, page.getIntent()).setup();
        StandIns.idleUntil(() -> !server("history").contains("Season review"));
    }
}
