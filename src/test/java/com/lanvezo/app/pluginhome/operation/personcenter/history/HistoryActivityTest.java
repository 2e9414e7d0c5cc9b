/*
 * Checks the play history page that opens from the Me tab. play feeds start and finish events to
 * UserPlayhistory in the same form the player sends them, and playFrom opens a real player from a
 * search result or a home tile and waits until its title shows. The first test records two plays,
 * checks they are listed newest first with a watched percentage, and deletes them one at a time
 * and then all at once. The second test signs in and plays two programmes. It checks that both are
 * uploaded and listed with the server's seeded entry, that each row reopens its programme, and
 * that a deleted server entry disappears at the next sync.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.PersonCenterPages;
import com.lanvezo.app.pluginhome.operation.search.SearchActivity;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Programmes played from a search and the home list, and the history's edit mode: the play history from the Me tab, local and synced. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends PersonCenterPages {

    /** What the player hands the host when a video starts and when it stops. */
    static void play(int vid, String name, long watched) {
        // Length 30000 is set before the start event. num and watched are added only for the
        // finish event, so watched 15000 works out to 50 percent.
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
        // Puts more than a second between the two plays, so their recorded times differ and the
        // newest-first order is fixed.
        Thread.sleep(1100);
        play(1002, "Season review", 40000);
        HistoryActivity page = openFromMeTab(R.id.lishi, HistoryActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_history);
        assertEquals(List.of("Season review", "Match highlights"), titles(list));
        // Row 1 is Match highlights, watched 15000 out of 30000, which gives 50%.
        assertEquals("已观看50%", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_source)).getText().toString());

        deleteRows(page, list, 0);
        assertEquals(List.of("Match highlights"), titles(list));
        // A deleted history row is removed from the local store outright: looking up 1002 returns
        // null.
        assertNull(BestvDao.getInstance().getHistory(1002));

        // Edit mode again, select all and delete: the list and the store are empty.
        Screens.click(page.findViewById(R.id.button_right));
        // Called with no rows, deleteRows taps select-all instead of individual rows and then
        // confirms the delete.
        deleteRows(page, list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.history_no_content).getVisibility());
        assertTrue(BestvDao.getInstance().getAllLocalHistories().get(BestvDao.KEY_LOCAL_RECORD_HISTORY).isEmpty());
    }

    /** Taps the item, plays the programme the player opens until its title shows, and returns its id. */
    private static String playFrom(Activity from, View item, String title) throws Exception {
        Screens.click(item);
        // Reads the player intent that the tap started, then consumes it so the next read of
        // started activities sees only newer ones.
        Intent intent = Screens.nextPage(from);
        shadowOf(from).getNextStartedActivity();
        ActivityController<VideoShowActivity> player = Robolectric.buildActivity(VideoShowActivity.class, intent).setup();
        TextView shown = player.get().findViewById(R.id.tv_vod_title);
        // Waits up to 15 s for the player to show the expected title, then pauses, stops and
        // destroys it before returning.
        Screens.runUntil(() -> title.contentEquals(shown.getText()), 15000);
        player.pause().stop().destroy();
        // The programme id comes from the play_id field of the JSON extra that the player was
        // opened with.
        return new JSONObject(intent.getStringExtra("json")).getString("play_id");
    }

    @Test
    public void programmesPlayedFromASearchAndTheHomeListAreUploadedListedReopenedAndSynced() throws Exception {
        // Unlike the first test, this one signs in, so that the plays are synced with the server.
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.search_parent));
        SearchActivity search = Accounts.next(main, SearchActivity.class);
        EditText words = search.findViewById(R.id.content);
        words.setText("乡村振兴");
        // Sends IME_ACTION_SEARCH to the field, the same as pressing the keyboard's search key.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.search_result);
        Screens.runUntil(() -> results.findViewHolderForAdapterPosition(0) != null, 10000);
        String first = playFrom(search, results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play), "乡村振兴");
        Thread.sleep(1100);
        // The home list's 热门点播 block, whose first tile is the programme.
        RecyclerView home = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // Screens.homeBlock finds the block with this title in the home fragment's list.
        RecyclerView hot = Screens.homeBlock(home, "热门点播");
        Screens.runUntil(() -> hot.getChildCount() > 0, 5000);
        String second = playFrom(main, hot.getChildAt(0).findViewById(R.id.image_child), "田间地头");

        HistoryActivity page = openFromMeTab(R.id.lishi, HistoryActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_history);
        // Three rows means the two new plays plus the server's seeded Season review.
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Both went up and came back down with the server's own entry, newest first.
        assertEquals(List.of("田间地头", "乡村振兴", "Season review"), titles(list));
        String server = server("history");
        assertTrue(server, server.contains("\"vid\":\"" + first + "\"") && server.contains("\"vid\":\"" + second + "\""));
        // Nothing is left waiting in the local sync queue, so both plays were uploaded.
        assertTrue(BestvDao.getInstance().getAllLocalHistories().get(BestvDao.KEY_SYNC_HISTORY).isEmpty());
        // Each row reopens its own programme.
        List<String> played = List.of(second, first);
        // Row 0 is the later play (second) and row 1 the earlier one (first). Each started intent
        // is consumed after it is checked, so the next row's intent is read fresh.
        for (int row = 0; row < 2; row++) {
            Screens.click(list.findViewHolderForAdapterPosition(row).itemView);
            assertEquals(played.get(row), new JSONObject(Screens.nextPage(page).getStringExtra("json")).getString("play_id"));
            shadowOf(page).getNextStartedActivity();
        }

        // Deleted while signed in: hidden at once, gone from the server at the next sync.
        deleteRows(page, list, 2);
        assertEquals(List.of("田间地头", "乡村振兴"), titles(list));
        Robolectric.buildActivity(HistoryActivity.class, page.getIntent()).setup();
        StandIns.idleUntil(() -> !server("history").contains("Season review"));
    }
}
