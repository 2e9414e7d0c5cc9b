package com.lanvezo.app.pluginplayer.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import bestv.commonlibs.util.L;

import java.util.Arrays;
import java.util.List;

public class DownloadProvider extends ContentProvider {

    /**
     * A ContentValues key that insert and update read and remove. When it is absent or true,
     * observers are notified; when it is false, notification is suppressed.
     */
    public static final String SHOULD_NOTIFY_UI = "SHOULD_NOTIFY_UI";// 全局静态
    private static final String TAG = "DownloadProvider";
    private static final int VIVA_USER = 1;

    private static final String TOKEN_NUMBER = "#";

    private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static BestvSQLiteOpenHelper mDbHelper;

    static {
        // 增加路径
        sMatcher.addURI(BestvDBContract.AUTHORITY, BestvDBContract.DownloadVideo.DOWNLOAD_VIDEO_DIRECTORY, VIVA_USER);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        L.d(TAG, "onCreate()");
        // Shares the helper singleton, so a helper created earlier from the application context is
        // reused here.
        mDbHelper = BestvSQLiteOpenHelper.getInstance(this);
        return true;
    }

    // 查询数据；sortOrder 可用 "{groupBy}sortOrder" 的形式附带分组条件
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        StringBuffer where = new StringBuffer();
        if (!TextUtils.isEmpty(selection)) {
            where.append(selection);
        }
        String groupBy = null;
        // A sortOrder such as {vid}time DESC splits into groupBy vid and sortOrder time DESC,
        // while {vid}null gives groupBy vid with no ordering. The braces must close, because the
        // closing index is passed to substring.
        if (sortOrder != null && sortOrder.startsWith("{")) {
            int end = sortOrder.indexOf("}");
            groupBy = sortOrder.substring(1, end);
            sortOrder = sortOrder.substring(end + 1);
            if (sortOrder.equals("null")) {
                sortOrder = null;
            }
        }
        String table = getTable(uri);
        sMatcher.match(uri);
        String logString = "query.uri = " + uri + ", table = " + table + ", projection = " + Arrays.toString(projection)
                + ", selection = \"" + where.toString() + "\", selectionArgs = " + Arrays.toString(selectionArgs) + ", groupBy = "
                + groupBy;

        if (table != null) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(table);
            logString += ", sortOrder = " + sortOrder + ", sql = "
                    + qb.buildQuery(projection, where.toString(), selectionArgs, groupBy, null, sortOrder, null);

            L.d(TAG, logString);

            // An empty where adds no WHERE clause, so every row matches.
            c = qb.query(mDbHelper.getReadableDatabase(), projection, where.toString(), selectionArgs, groupBy, null, sortOrder); // query
        }
        if (c != null) {
            // Registering the URI lets the cursor see the notifyChange calls made by the write
            // methods below.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        L.d(TAG, "Uri:" + uri);

        Boolean notify = values.getAsBoolean(SHOULD_NOTIFY_UI);
        // Removing the flag keeps it from being written as a column.
        values.remove(SHOULD_NOTIFY_UI);
        long rowId = insertItem(uri, values);
        // SQLiteDatabase.insert returns -1 on failure, for example for a duplicate userId, vid and
        // fdn. In that case no notification is sent and the returned URI ends in -1.
        if (rowId != -1 && (notify == null || notify)) {
            notifyChange(uri, null);
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affectedRowCount = 0;
        StringBuffer where = new StringBuffer();
        if (!TextUtils.isEmpty(selection)) {
            where.append(selection);
        }

        String table = getTable(uri);
        sMatcher.match(uri);

        if (table != null) {
            // An empty selection deletes every row of the table.
            affectedRowCount = mDbHelper.getWritableDatabase().delete(table, where.toString(), selectionArgs);
        }
        // Observers hear about a delete only when a row was removed, and delete has no flag to
        // suppress this.
        if (affectedRowCount > 0) {
            notifyChange(uri, null);
        }
        L.d(TAG, "delete.uri = " + uri + ", table= " + table + ", selection = \"" + where.toString() + "\", selectionArgs = "
                + Arrays.toString(selectionArgs) + ", affectedRowCount = " + affectedRowCount);
        return affectedRowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int affectedRowCount = 0;
        // Null or empty values return 0 without opening the database.
        if (values == null || values.size() == 0) {
            L.d(TAG, "========update values is null");
            return 0;
        } else {
            L.d(TAG, "========update");
            Boolean notify = values.getAsBoolean(SHOULD_NOTIFY_UI);
            values.remove(SHOULD_NOTIFY_UI);
            StringBuffer where = new StringBuffer();
            if (!TextUtils.isEmpty(selection)) {
                where.append(selection);
            }
            final  String table = getTable(uri);
            sMatcher.match(uri);
            if (table != null) {
                affectedRowCount = mDbHelper.getWritableDatabase().update(table, values, where.toString(), selectionArgs);
            }
            // Notification needs at least one changed row and a flag that is absent or true.
            if (affectedRowCount > 0 && (notify == null || notify)) {
                notifyChange(uri, null); // notify it
            }
            L.d(TAG, "update.uri = " + uri + ", table= " + table + ", selection = \"" + where.toString() + "\", selectionArgs = "
                    + Arrays.toString(selectionArgs) + ", values = " + values + ", affectedRowCount = " + affectedRowCount);
        }
        return affectedRowCount;
    }

    // 插入数据
    private long insertItem(Uri uri, ContentValues values) {
        String table = getTable(uri);
        long rowId = -1;
        if (table != null) {
            sMatcher.match(uri);
            rowId = mDbHelper.getWritableDatabase().insert(table, null, values);
        }
        L.d(TAG, "insert.uri = " + uri + ", table= " + table + ", values = " + values + ", rowId = " + rowId);
        return rowId;
    }

    // 获取表名
    private String getTable(Uri uri) {
        String table = null;
        // Only the registered downloaddata path maps to a table. A matching URI always has a path
        // segment, so the list check then selects the table name.
        if (sMatcher.match(uri) != VIVA_USER) {
            return null;
        }
        List<String> paths = uri.getPathSegments();
        table = paths != null && !paths.isEmpty() ? BestvDBContract.DownloadVideo.DOWNLOAD_VIDEO_DIRECTORY : null;
        return table;
    }

    // 通知变化
    private void notifyChange(Uri uri, ContentObserver observer) {
        // Observers of this URI, including cursors registered by query, are told the data changed.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
