/*
 * Checks the favourites from the player's side and from the Me tab's page, both local and after
 * sync with the server. addFav passes a favourite to UserFavHelper as JSON, the same way the
 * player hands one over. JUnit runs the superclass's resetStores before signIn here, so each test
 * starts with cleared local stores, a seeded server bookmark list and the u1001 session. The tests
 * then cover adding and cancelling, the offline view built only from local rows, and edit mode,
 * where single rows and then select-all are deleted both locally and on the server.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.fav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import com.lanvezo.app.pluginhome.operation.personcenter.PersonCenterPages;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** The favourites and their edit mode: FavActivity from the Me tab, local and synced. */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest extends PersonCenterPages {

    /** What the player hands the host once the server took a new favourite. */
    static int addFav(String vid, String name) {
        // Builds the favourite the same way the player does and serialises it with
        // ModelUtil.getjson. The int that onAddFav returns is handed back, and the tests expect 1
        // after an add.
        RecordFav fav = new RecordFav();
        fav.vid = vid;
        fav.name = name;
        fav.screen_direction = "0";
        return UserFavHelper.onAddFav(ModelUtil.getjson(fav));
    }

    @Before
    public void signIn() {
        // Runs after PersonCenterPages.resetStores, because JUnit 4 calls superclass @Before
        // methods first. The session is therefore set against the freshly seeded server.
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
    }

    @Test
    public void addedFavouritesAreSyncedListedAndRemoved() {
        assertEquals(1, addFav("1002", "Season review"));
        assertTrue(UserFavHelper.isFaved("1002"));
        FavActivity page = openFromMeTab(R.id.shouchang, FavActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_fav);
        // Two rows means the local 1002 favourite has been merged with the server's Match
        // highlights. The order asserted next puts the new favourite first.
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Season review", "Match highlights"), titles(list));
        // The server's bookmark list now carries the new favourite's title, so the add was
        // uploaded.
        assertTrue(server("bookmark").contains("\"title\":\"Season review\""));

        // Cancelling returns 0, and the favourite then no longer counts as faved.
        assertEquals(0, UserFavHelper.onCancleFav("1002"));
        assertFalse(UserFavHelper.isFaved("1002"));
    }

    @Test
    public void offlineTheLocalRowsNotMarkedDeletedAreShown() {
        addFav("1002", "Season review");
        addFav("1003", "Old match");
        // Marks 1003 as deleted in the local store only.
        BestvDao.getInstance().updateFavDeleted("u1001", "1003");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The page is then built from local
        // rows alone, which leaves out both the server's entry and the row marked deleted.
        shadowOf(cm).setActiveNetworkInfo(null);
        FavActivity page = openFromMeTab(R.id.shouchang, FavActivity.class);
        assertEquals(List.of("Season review"), titles(page.findViewById(R.id.recyclerview_fav)));
    }

    @Test
    public void editModeDeletesTheSelectedRowsLocallyAndOnTheServer() {
        addFav("1002", "Season review");
        FavActivity page = openFromMeTab(R.id.shouchang, FavActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview_fav);
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is Season review, the newest entry.
        deleteRows(page, list, 0);
        assertEquals(List.of("Match highlights"), titles(list));
        StandIns.idleUntil(() -> !server("bookmark").contains("Season review"));
        // After the server forgets it, the local row is kept with its delete field set to 1 rather
        // than being removed.
        RecordFav row = (RecordFav) BestvDao.getInstance().getAllLocalFavs("u1001").get(BestvDao.KEY_LOCAL_RECORD_FAV).get(0);
        assertEquals("1002", row.vid);
        assertEquals(1, row.delete);

        // A choice made before the page pauses is gone when it comes back with the list reloaded.
        Screens.click(page.findViewById(R.id.dlg_btn_cancel));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("全选", ((TextView) page.findViewById(R.id.dlg_btn_cancel)).getText().toString());

        // Select all: the label turns, and the whole list goes, here and on the server.
        Screens.click(page.findViewById(R.id.dlg_btn_cancel));
        // While everything is selected, the same button shows the cancel-select-all label.
        assertEquals("取消全选", ((TextView) page.findViewById(R.id.dlg_btn_cancel)).getText().toString());
        Screens.click(page.findViewById(R.id.dlg_btn_ok));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok));
        StandIns.idleUntil(() -> BestvDao.getInstance().getAllLocalFavs("u1001").get(BestvDao.KEY_LOCAL_RECORD_FAV).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // Afterwards the server's answer holds an empty bookmarks array.
        assertTrue(server("bookmark").contains("\"bookmarks\":[]"));
    }
}
