package com.lanvezo.app.pluginhome.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvezo.app.MainApplication;

/**
 * The local store of watch history and favourites (only what the setting page's logout calls,
 * until the history and favourites area brings the rest).
 */
public class BestvDao extends SQLiteOpenHelper {
    private static BestvDao instance;

    private BestvDao(Context context) {
        super(context, "bestv.db", null, 1);
    }

    public static synchronized BestvDao getInstance() {
        if (instance == null) {
            instance = new BestvDao(MainApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS history (vid TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fav (vid TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Rows deleted, or -1 when the store can't be written. */
    public int deletaAllHistories() {
        return deleteAll("history");
    }

    public int deletaAllFavs() {
        return deleteAll("fav");
    }

    private int deleteAll(String table) {
        try {
            return getWritableDatabase().delete(table, null, null);
        } catch (Exception e) {
            return -1;
        }
    }
}
