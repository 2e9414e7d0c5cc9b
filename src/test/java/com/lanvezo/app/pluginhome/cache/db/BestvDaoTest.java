/*
 * Seeds the local database through BestvDao and the history and favourite helpers, merges the
 * server's data in, then checks each row's flags. In these rows, sync 0 marks a synced row and 2 a
 * change waiting to go to the server, and a history flag of 1 marks a deletion and 2 a new entry.
 * Rows are summarised into sorted maps, so each assertion compares a whole set at once.
 */
package com.lanvezo.app.pluginhome.cache.db;

import static org.junit.Assert.assertEquals;

import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.operation.personcenter.fav.UserFavHelper;
import com.lanvezo.app.pluginhome.operation.personcenter.history.UserPlayhistory;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordHistory;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The merge rules between the local history and favourites and the server's. */
@RunWith(RobolectricTestRunner.class)
public class BestvDaoTest {

    private static BookMark.BookmarksBean bean(String vid, String title) {
        BookMark.BookmarksBean b = new BookMark.BookmarksBean();
        b.vid = vid;
        b.title = title;
        return b;
    }

    /**
     * Sums each row up as name/sync/delete, keyed by vid in sorted order.
     */
    private static Map<String, String> names(List<RecordFav> rows) {
        Map<String, String> out = new TreeMap<>();
        for (RecordFav f : rows) {
            out.put(f.vid, f.name + "/" + f.sync + "/" + f.delete);
        }
        return out;
    }

    @Test
    public void theServersFavouritesReplaceTheSyncedRowsAndLeaveThePendingOnes() {
        // onAddFav takes only JSON, and row 3 still turns up under u7, so the user is set here
        // before any favourite is added.
        UserInfo.setUserId("u7");
        RecordFav old = new RecordFav();
        old.userId = "u7";
        old.vid = "1";
        old.name = "old title";
        // The JSON round trip makes a separate copy with the same user and name, which then gets
        // its own vid.
        RecordFav gone = ModelUtil.getModel(ModelUtil.getjson(old), RecordFav.class);
        gone.vid = "2";
        // Rows added through addFavs count as synced (sync 0), while onAddFav below leaves its row
        // at sync 2.
        BestvDao.getInstance().addFavs(List.of(old, gone));
        RecordFav added = new RecordFav();
        added.vid = "3";
        added.name = "added here";
        UserFavHelper.onAddFav(ModelUtil.getjson(added));

        BookMark server = new BookMark();
        server.bookmarks = new ArrayList<>(List.of(bean("1", "new title"), bean("3", "server title"), bean("5", "from the TV")));
        // The server's list renames 1, keeps 3, adds 5 and lacks 2.
        UserFavHelper.addBookmarkList(ModelUtil.getjson(server));

        // Synced rows follow the server (2 is gone); the row added here waits to be sent.
        assertEquals(Map.of("1", "new title/0/0", "3", "added here/2/0", "5", "from the TV/0/0"),
                names(BestvDao.getInstance().getAllLocalFavs("u7").get(BestvDao.KEY_LOCAL_RECORD_FAV)));
        // Exactly one bookmark waits to be sent, matching the one row still at sync 2.
        assertEquals(1, BestvDao.getInstance().getAllLocalFavs("u7").get(BestvDao.KEY_SYNC_BOOKMARK).size());
    }

    @Test
    public void historyChangesWaitForTheServerAndAPlayRevivesADeletedEntry() {
        RecordHistory synced = new RecordHistory();
        synced.vid = 5;
        synced.name = "from the server";
        BestvDao.getInstance().addHistories(List.of(synced));
        BestvDao.getInstance().updateHistoryOnStart(6, "new here", "", 1000, "0");
        BestvDao.getInstance().updateHistoryDeleted("5");

        Map<String, Integer> flags = new TreeMap<>();
        for (Object o : BestvDao.getInstance().getAllLocalHistories().get(BestvDao.KEY_SYNC_HISTORY)) {
            flags.put(((SyncHistory) o).vid, ((SyncHistory) o).flag);
        }
        // The deleted row 5 is flagged 1 and the new row 6 is flagged 2, both waiting for the
        // server.
        assertEquals(Map.of("5", 1, "6", 2), flags);

        // Played again, the deleted entry is back, with where the player stopped.
        History h = new History();
        h.vid = 5;
        h.name = "from the server";
        // Starting and then finishing play passes the whole History as JSON, the second time with
        // watched set to 7000.
        UserPlayhistory.historyOnStart(ModelUtil.getjson(h));
        h.watched = 7000;
        UserPlayhistory.historyOnFinish(ModelUtil.getjson(h));
        RecordHistory back = BestvDao.getInstance().getHistory(5);
        assertEquals(0, back.delete);
        // The revived row is no longer marked deleted and waits to be sent again (sync 2).
        assertEquals(2, back.sync);
        assertEquals(7000, ModelUtil.getModel(UserPlayhistory.getHistory("5"), History.class).watched);
    }
}
