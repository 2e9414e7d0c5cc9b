/*
 * Keeps two tables behind one singleton: every call opens the database lazily through db(), and
 * changes go through the update and delete helpers, which log the statement to DBLog and turn any
 * exception into -1. Local play goes through upsertHistory, writing rows with the ADD flag, while
 * removals mark rows deleted with the DELETE flag instead of dropping them. Rows from the server
 * are stored with the SYNCED flag by replacing whatever row has the same key. getAllLocalHistories
 * and getAllLocalFavs read rows newest first and split off those still to be sent as SyncHistory
 * or SyncBookMark changes.
 */
package com.lanvezo.app.pluginhome.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordHistory;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncBookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncHistory;
import com.lanvezo.app.pluginplayer.palyhistoryandfav.db.DBLog;
import com.lanvezo.app.pluginplayer.palyhistoryandfav.db.PlayHistoryAndFavHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local play history (one row per video) and favourites (one row per user and video, keyed by
 * DBUtil.encryptMD5(userId + vid)) in the app's database history_fav.db. A row the user removes
 * while signed in stays, marked deleted, until the server has it; each row's sync flag says what
 * the server still has to be told (PlayHistoryAndFavHelper.SYNC_FLAG_*). Lists are newest first.
 * Methods that change rows answer the number of rows, or -1 when the database fails.
 */
public class BestvDao {
    /**
     * Keys of the maps returned by getAllLocalHistories and getAllLocalFavs: the full row list and
     * the list of unsent changes.
     */
    public static final String KEY_SYNC_HISTORY = "KEY_SYNC_HISTORY";
    public static final String KEY_LOCAL_RECORD_HISTORY = "KEY_LOCAL_RECORD_HISTORY";
    public static final String KEY_SYNC_BOOKMARK = "KEY_SYNC_BOOKMARK";
    public static final String KEY_LOCAL_RECORD_FAV = "KEY_LOCAL_RECORD_FAV";

    private static final String HISTORY = "history";
    private static final String FAV = "fav";
    /**
     * Columns shared by both tables; each table puts its own key columns in front, so
     * queryHistories and queryFavs read these by name from either.
     */
    private static final String COLUMNS = "userId TEXT, name TEXT, image TEXT, actor TEXT, length INTEGER, time INTEGER,"
            + " status INTEGER, deleted INTEGER, sync INTEGER, origin TEXT, screen_direction TEXT";

    private static final BestvDao instance = new BestvDao();
    /**
     * Created on first use by db(), under its lock, so both tables share one helper and one
     * database file.
     */
    private SQLiteOpenHelper helper;

    public static BestvDao getInstance() {
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Version 1: onCreate runs only when history_fav.db does not exist yet and builds both
            // tables.
            helper = new SQLiteOpenHelper(MainApplication.getAppContext(), "history_fav.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // vid alone is the key, so history holds one row per video whatever the user;
                    // userId is only stored, not part of the key.
                    db.execSQL("CREATE TABLE " + HISTORY + " (vid INTEGER PRIMARY KEY, num INTEGER, watched INTEGER, " + COLUMNS + ")");
                    // favKey is the key, so the same video can be a favourite of several users,
                    // each in a row of its own.
                    db.execSQL("CREATE TABLE " + FAV + " (favKey TEXT PRIMARY KEY, vid TEXT, " + COLUMNS + ")");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // getWritableDatabase opens the file, creating it on the first call; an error here is
        // caught by the callers' try blocks.
        return helper.getWritableDatabase();
    }

    private static String userId() {
        String userId = UserInfo.getUserId();
        // A null id is stored as "", the same value putCommon and getAllLocalFavs use for a null
        // id.
        return userId == null ? "" : userId;
    }

    private static long now() {
        return PlayHistoryAndFavHelper.getInstance().getRecordTimestamp();
    }

    /**
     * Answers the number of rows changed, so 0 means no row matched; a null where changes every
     * row of the table.
     */
    private long update(String table, ContentValues values, String where, String... args) {
        try {
            DBLog.getInstance().writeDatabase("update " + table + " " + values + " where " + where);
            return db().update(table, values, where, args);
        } catch (Exception e) {
            DBLog.getInstance().error("update " + table, e);
            return -1;
        }
    }

    /**
     * Same contract as update: rows removed, 0 when none matched, -1 on an exception, every row
     * when where is null.
     */
    private long delete(String table, String where, String... args) {
        try {
            DBLog.getInstance().writeDatabase("delete " + table + " where " + where);
            return db().delete(table, where, args);
        } catch (Exception e) {
            DBLog.getInstance().error("delete " + table, e);
            return -1;
        }
    }

    /**
     * Starts a value set with only the deleted and sync columns; callers add the rest.
     */
    private static ContentValues marked(int deleted, int sync) {
        ContentValues values = new ContentValues();
        values.put("deleted", deleted);
        values.put("sync", sync);
        return values;
    }

    // ---------------------------------------------------------------- history

    /**
     * A video starts playing: its row is written (again) as the newest, not deleted, to be sent.
     */
    public long updateHistoryOnStart(int vid, String name, String image, long length, String screenDirection) {
        // The sync value here is what makes upsertHistory skip its own defaults, and on an
        // existing row it resets deleted to 0 and sync to ADD.
        ContentValues values = marked(0, PlayHistoryAndFavHelper.SYNC_FLAG_ADD);
        values.put("userId", userId());
        values.put("name", name);
        values.put("image", image);
        values.put("length", length);
        values.put("screen_direction", screenDirection);
        values.put("time", now());
        return upsertHistory(vid, values);
    }

    /**
     * A video stops playing: the episode, the position and the length reached are kept.
     */
    public long updateHistoryOnFinish(int vid, int num, long watched, long length) {
        // No deleted or sync values here, so an existing row keeps its flags; only if no row
        // exists does upsertHistory add them.
        ContentValues values = new ContentValues();
        values.put("num", num);
        values.put("watched", watched);
        values.put("length", length);
        values.put("time", now());
        return upsertHistory(vid, values);
    }

    /**
     * Update first, insert only when no row matched: e.g. vid 12 with a row gives rows 1 and
     * returns; without one, rows 0 leads to the insert below.
     */
    private long upsertHistory(int vid, ContentValues values) {
        long rows = update(HISTORY, values, "vid=?", String.valueOf(vid));
        // A failed update answers -1, which is not 0, so it is returned without trying an insert.
        if (rows != 0) {
            return rows;
        }
        values.put("vid", vid);
        // Only finish values lack sync; a first finish with no start row is therefore inserted as
        // not deleted, ADD, for the current user.
        if (!values.containsKey("sync")) {
            values.putAll(marked(0, PlayHistoryAndFavHelper.SYNC_FLAG_ADD));
            values.put("userId", userId());
        }
        try {
            // insert answers the new row id or -1; callers get 1 or -1 like the other change
            // methods.
            return db().insert(HISTORY, null, values) == -1 ? -1 : 1;
        } catch (Exception e) {
            DBLog.getInstance().error("insert history", e);
            return -1;
        }
    }

    public long updateHistoryDeleted(String vid) {
        return update(HISTORY, marked(1, PlayHistoryAndFavHelper.SYNC_FLAG_DELETE), "vid=?", vid);
    }

    public long updateAllHistoriesDeleted() {
        // No where clause: every history row is marked, since rows are not kept per user.
        return update(HISTORY, marked(1, PlayHistoryAndFavHelper.SYNC_FLAG_DELETE), null);
    }

    /**
     * Removes the row outright, unlike updateHistoryDeleted which leaves it marked for the server.
     */
    public long deletaHistory(String vid) {
        return delete(HISTORY, "vid=?", vid);
    }

    public long deletaAllHistories() {
        return delete(HISTORY, null);
    }

    /**
     * The server's list replaces the local one: the rows are stored as they are, as sent.
     */
    public void addHistories(List<RecordHistory> histories) {
        if (histories == null) {
            return;
        }
        for (RecordHistory h : histories) {
            // Server rows come in as SYNCED with the server's own deleted value, so
            // getAllLocalHistories will not list them as changes.
            ContentValues values = marked(h.delete, PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED);
            values.put("vid", h.vid);
            values.put("num", h.num);
            values.put("watched", h.watched);
            putCommon(values, h.userId, h.name, h.image, h.actor, h.length, h.time, h.status, h.origin, h.screen_direction);
            try {
                // REPLACE on the vid key drops any local row for the video first, pending changes
                // included; a failing row is logged and the loop goes on.
                db().insertWithOnConflict(HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                DBLog.getInstance().error("insert history", e);
            }
        }
    }

    /**
     * The video's row, deleted or not; null when there is none.
     */
    public RecordHistory getHistory(int vid) {
        List<RecordHistory> list = queryHistories("vid=?", String.valueOf(vid));
        // vid is the key, so the list has at most one row.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * KEY_LOCAL_RECORD_HISTORY: every row, deleted ones included, newest first;
     * KEY_SYNC_HISTORY: the changes the server has not had yet.
     */
    public Map<String, List> getAllLocalHistories() {
        // All rows of all users, since the query has no where clause.
        List<RecordHistory> rows = queryHistories(null);
        List<SyncHistory> changes = new ArrayList<>();
        for (RecordHistory h : rows) {
            // Only rows with ADD or DELETE pending become changes, each carrying its flag as
            // s.flag.
            if (h.sync == PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED) {
                continue;
            }
            SyncHistory s = new SyncHistory();
            s.vid = String.valueOf(h.vid);
            s.title = h.name;
            s.image = h.image;
            s.actor = h.actor;
            s.num = String.valueOf(h.num);
            s.length = String.valueOf(h.length);
            s.watched = String.valueOf(h.watched);
            s.update_time = String.valueOf(h.time);
            s.origin = h.origin;
            s.screen_direction = h.screen_direction;
            s.flag = h.sync;
            changes.add(s);
        }
        Map<String, List> result = new HashMap<>();
        result.put(KEY_LOCAL_RECORD_HISTORY, rows);
        result.put(KEY_SYNC_HISTORY, changes);
        return result;
    }

    /**
     * Rows are read in time DESC order; an exception is logged and ends the read, leaving the rows
     * read so far, and the cursor is closed either way by try-with-resources.
     */
    private List<RecordHistory> queryHistories(String where, String... args) {
        List<RecordHistory> list = new ArrayList<>();
        DBLog.getInstance().readDatabase("history where " + where);
        try (Cursor c = db().query(HISTORY, null, where, args, null, null, "time DESC")) {
            while (c.moveToNext()) {
                RecordHistory h = new RecordHistory();
                h.vid = c.getInt(c.getColumnIndexOrThrow("vid"));
                h.num = c.getInt(c.getColumnIndexOrThrow("num"));
                h.watched = c.getLong(c.getColumnIndexOrThrow("watched"));
                h.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                h.name = c.getString(c.getColumnIndexOrThrow("name"));
                h.image = c.getString(c.getColumnIndexOrThrow("image"));
                h.actor = c.getString(c.getColumnIndexOrThrow("actor"));
                h.length = c.getLong(c.getColumnIndexOrThrow("length"));
                h.time = c.getLong(c.getColumnIndexOrThrow("time"));
                h.status = c.getInt(c.getColumnIndexOrThrow("status"));
                h.delete = c.getInt(c.getColumnIndexOrThrow("deleted"));
                h.sync = c.getInt(c.getColumnIndexOrThrow("sync"));
                h.origin = c.getString(c.getColumnIndexOrThrow("origin"));
                h.screen_direction = c.getString(c.getColumnIndexOrThrow("screen_direction"));
                list.add(h);
            }
        } catch (Exception e) {
            DBLog.getInstance().error("query history", e);
        }
        return list;
    }

    // ---------------------------------------------------------------- favourites

    /**
     * A favourite added for its user: written (again) as the newest, not deleted, with the sync
     * flag given.
     */
    public long addFav(RecordFav fav, int sync) {
        // The key hashes userId and vid joined, so the same pair always maps to the same row and
        // re-adding a deleted favourite replaces its marked row.
        ContentValues values = marked(0, sync);
        values.put("favKey", DBUtil.encryptMD5(fav.userId + fav.vid));
        values.put("vid", fav.vid);
        putCommon(values, fav.userId, fav.name, fav.image, fav.actor, fav.length, fav.time, fav.status, fav.origin,
                fav.screen_direction);
        try {
            // REPLACE swaps the whole row, so the time, flags and details all come from fav;
            // answers 1 or -1.
            return db().insertWithOnConflict(FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? -1 : 1;
        } catch (Exception e) {
            DBLog.getInstance().error("insert fav", e);
            return -1;
        }
    }

    /**
     * The server's favourites stored as they are, as sent.
     */
    public void addFavs(List<RecordFav> favs) {
        if (favs == null) {
            return;
        }
        for (RecordFav fav : favs) {
            // Each goes through addFav with SYNCED; a row that fails answers -1, which is dropped
            // here.
            addFav(fav, PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED);
        }
    }

    /**
     * The user's rows that the server already has (not waiting to be sent) are dropped.
     */
    public long deleteSyncedFavs(String userId) {
        // Rows with any other sync value survive, so unsent local changes are kept.
        return delete(FAV, "userId=? AND sync=?", userId, String.valueOf(PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED));
    }

    public long deleteFav(String userId, String vid) {
        // Drops the row at once, with nothing left for the server; updateFavDeleted marks it
        // instead.
        return delete(FAV, "userId=? AND vid=?", userId, vid);
    }

    public long updateFavDeleted(String userId, String vid) {
        return update(FAV, marked(1, PlayHistoryAndFavHelper.SYNC_FLAG_DELETE), "userId=? AND vid=?", userId, vid);
    }

    public long updateAllFavsDeleted(String userId) {
        return update(FAV, marked(1, PlayHistoryAndFavHelper.SYNC_FLAG_DELETE), "userId=?", userId);
    }

    /**
     * No where clause: every user's favourites go.
     */
    public long deletaAllFavs() {
        return delete(FAV, null);
    }

    public boolean isFaved(String userId, String vid) {
        for (RecordFav fav : queryFavs("userId=? AND vid=?", userId, vid)) {
            // A row marked deleted but not yet sent still exists, yet counts as not a favourite.
            if (fav.delete != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * KEY_LOCAL_RECORD_FAV: the user's rows, deleted ones included, newest first;
     * KEY_SYNC_BOOKMARK: the changes the server has not had yet.
     */
    public Map<String, List> getAllLocalFavs(String userId) {
        // A null id becomes "", matching rows that putCommon stored with a null userId.
        List<RecordFav> rows = queryFavs("userId=?", userId == null ? "" : userId);
        List<SyncBookMark> changes = new ArrayList<>();
        for (RecordFav f : rows) {
            // Only rows whose sync flag is not SYNCED become changes, each carrying its flag as
            // s.flag.
            if (f.sync == PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED) {
                continue;
            }
            SyncBookMark s = new SyncBookMark();
            s.vid = f.vid;
            s.title = f.name;
            s.image = f.image;
            s.actor = f.actor;
            s.length = String.valueOf(f.length);
            s.update_time = String.valueOf(f.time);
            s.origin = f.origin;
            s.screen_direction = f.screen_direction;
            s.flag = f.sync;
            changes.add(s);
        }
        Map<String, List> result = new HashMap<>();
        result.put(KEY_LOCAL_RECORD_FAV, rows);
        result.put(KEY_SYNC_BOOKMARK, changes);
        return result;
    }

    /**
     * Same reading rules as queryHistories: newest first, and a failure leaves the rows read
     * before it.
     */
    private List<RecordFav> queryFavs(String where, String... args) {
        List<RecordFav> list = new ArrayList<>();
        DBLog.getInstance().readDatabase("fav where " + where);
        try (Cursor c = db().query(FAV, null, where, args, null, null, "time DESC")) {
            while (c.moveToNext()) {
                RecordFav f = new RecordFav();
                f.favKey = c.getString(c.getColumnIndexOrThrow("favKey"));
                f.vid = c.getString(c.getColumnIndexOrThrow("vid"));
                f.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                f.name = c.getString(c.getColumnIndexOrThrow("name"));
                f.image = c.getString(c.getColumnIndexOrThrow("image"));
                f.actor = c.getString(c.getColumnIndexOrThrow("actor"));
                f.length = c.getLong(c.getColumnIndexOrThrow("length"));
                f.time = c.getLong(c.getColumnIndexOrThrow("time"));
                f.status = c.getInt(c.getColumnIndexOrThrow("status"));
                f.delete = c.getInt(c.getColumnIndexOrThrow("deleted"));
                f.sync = c.getInt(c.getColumnIndexOrThrow("sync"));
                f.origin = c.getString(c.getColumnIndexOrThrow("origin"));
                f.screen_direction = c.getString(c.getColumnIndexOrThrow("screen_direction"));
                list.add(f);
            }
        } catch (Exception e) {
            DBLog.getInstance().error("query fav", e);
        }
        return list;
    }

    private static void putCommon(ContentValues values, String userId, String name, String image, String actor, long length,
                                  long time, int status, String origin, String screenDirection) {
        // A null userId is stored as "", so it matches userId() and the lookup in getAllLocalFavs.
        values.put("userId", userId == null ? "" : userId);
        values.put("name", name);
        values.put("image", image);
        values.put("actor", actor);
        values.put("length", length);
        values.put("time", time);
        values.put("status", status);
        values.put("origin", origin);
        values.put("screen_direction", screenDirection);
    }
}
