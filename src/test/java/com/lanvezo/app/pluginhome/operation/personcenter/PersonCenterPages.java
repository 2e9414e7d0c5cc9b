package com.lanvezo.app.pluginhome.operation.personcenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the history and favourites tests share: the pages as the Me tab opens them, their rows,
 * their edit mode, and the signed-in user's lists on the backend stand-in.
 */
public abstract class PersonCenterPages {

    /** The page a Me tab entry opens (the main screen's last tab). */
    public static <T extends Activity> T openFromMeTab(int entry, Class<T> page) {
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.nav_item_05));
        Screens.click(main.findViewById(entry));
        return Accounts.next(main, page);
    }

    public static List<String> titles(RecyclerView list) {
        return Screens.texts(list, R.id.tv_title);
    }

    /** Taps edit, then the rows given, then delete, and confirms. */
    public static void deleteRows(Activity page, RecyclerView list, int... rows) {
        Screens.click(page.findViewById(R.id.button_right));
        for (int row : rows) {
            Screens.click(list.findViewHolderForAdapterPosition(row).itemView);
        }
        if (rows.length == 0) {
            Screens.click(page.findViewById(R.id.dlg_btn_cancel));
        }
        assertTrue(page.findViewById(R.id.dlg_btn_ok).isEnabled());
        Screens.click(page.findViewById(R.id.dlg_btn_ok));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok));
    }

    /** The signed-in user's list on the server (history or bookmark). */
    public static String server(String path) {
        try {
            return Accounts.text("GET", mine(path), null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends the server a list of changes, as the app's sync does. */
    public static void upload(String path, String json) {
        try {
            Accounts.text("POST", mine(path), json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String mine(String path) {
        return "/multi-screen-interaction/" + path + "?token=tok-u1001-seed";
    }

    /** Both stores as the tests begin (the local one outlives a test in this JVM): the server has one entry. */
    @Before
    public void resetStores() {
        StandIns.backend();
        BestvDao.getInstance().deletaAllHistories();
        BestvDao.getInstance().deletaAllFavs();
        upload("history", "[{\"vid\":\"1001\",\"flag\":1},{\"vid\":\"1002\",\"title\":\"Season review\","
                + "\"length\":\"95000\",\"watched\":\"40000\",\"num\":\"1\",\"update_time\":\"1700000000\",\"flag\":2}]");
        upload("bookmark", "[{\"vid\":\"1002\",\"flag\":1},{\"vid\":\"1003\",\"flag\":1},"
                + "{\"vid\":\"1001\",\"title\":\"Match highlights\",\"update_time\":\"1700000000\",\"flag\":2}]");
    }

}
