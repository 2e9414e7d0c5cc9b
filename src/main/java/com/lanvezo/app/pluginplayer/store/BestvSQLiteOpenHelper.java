/*
 * Owns the play.db schema for downloaded videos. One process-wide helper creates the downloaddata
 * table at version 3 and upgrades older databases by adding columns. Both getInstance overloads
 * share the same lazily created instance, built from whichever context is used first: a provider's
 * or the application's. A fresh database gets every column from createDownloadDB, while onUpgrade
 * replays only the column additions an older version lacks.
 */
package com.lanvezo.app.pluginplayer.store;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import bestv.commonlibs.util.L;

import com.lanvezo.app.MainApplication;
import bestv.commonlibs.util.LogUtil;

public class BestvSQLiteOpenHelper extends SDSQLiteOpenHelper {
    private static final String DB_NAME = "play.db";
    private static final String TAG = "BestvSQLiteOpenHelper";

    private static BestvSQLiteOpenHelper mDbInstance;
    private static int mOldVersion = 1;

    /**
     * Raising this needs a matching case in onUpgrade and a matching change in createDownloadDB,
     * so that new and upgraded databases end up with the same columns.
     */
    private static final int VERSION = 3;

    private BestvSQLiteOpenHelper(Context context) {
        super(DB_NAME, null, VERSION);
        LogUtil.d(TAG, "BestvSQLiteOpenHelper()");
    }

    public static final BestvSQLiteOpenHelper getInstance(ContentProvider provider) {
        // Locking on the class stops two threads from creating separate helpers, which is why the
        // null check must stay inside the lock.
        synchronized (BestvSQLiteOpenHelper.class) {
            if (mDbInstance == null) {
                mDbInstance = new BestvSQLiteOpenHelper(provider.getContext());
            }
        }
        return mDbInstance;
    }

    public static final BestvSQLiteOpenHelper getInstance() {
        synchronized (BestvSQLiteOpenHelper.class) {
            if (mDbInstance == null) {
                mDbInstance = new BestvSQLiteOpenHelper(MainApplication.getAppContext());
            }
        }
        return mDbInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e(TAG, "SQLiteDatabase-onCreate()");
        createDownloadDB(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e(TAG, "onUpgrade()-oldVersion is: " + oldVersion + " newVersion: " + newVersion);
        if (oldVersion == newVersion) {
            return;
        }
        // Cases fall through so an old database gets every later step in order. From 1 to 3 it
        // gains num and then direction, from 2 it gains only direction, and any other old version
        // gets nothing. Each step catches its own exception, so a failed num addition does not
        // block the direction one.
        switch (oldVersion) {

            case 1:
                try {
                    addColumn(db, BestvDBContract.DownloadVideo.DOWNLOAD_VIDEO_DIRECTORY, BestvDBContract.DownloadVideo.INDEX,
                            "VARCHAR(10)", "");
                    LogUtil.d(TAG, "==========onUpgrade");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fall through

            case 2:
                try {
                    addColumn(db, BestvDBContract.DownloadVideo.DOWNLOAD_VIDEO_DIRECTORY, BestvDBContract.DownloadVideo.DIRECTION,
                            "INTEGER", "");
                    LogUtil.d(TAG, "==========onUpgrade");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This method will be called when new column should be added to an existing table.<br>
     * 将新列添加到现有表中
     *
     * @param db     数据库
     * @param table  表名
     * @param column 新列名
     * @param type   新列值的类型 eg:INTEGER
     * @param value  追加在类型后的内容
     */
    private void addColumn(SQLiteDatabase db, String table, String column, String type, String value) {
        LogUtil.e(TAG, "addColumn");
        // Example: table downloaddata, column num, type VARCHAR(10) and value "" give ALTER TABLE
        // downloaddata ADD COLUMN num VARCHAR(10) ; because the empty value adds only a space. A
        // null value adds nothing after the type.
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ");
        sb.append(table);
        sb.append(" ADD COLUMN ");
        sb.append(column);
        sb.append(" ");
        sb.append(type);
        if (value != null) {
            sb.append(" ");
            sb.append(value);
        }
        sb.append(";");
        LogUtil.e(TAG, sb.toString());
        // Exceptions from execSQL reach the caller, and onUpgrade catches them step by step.
        db.execSQL(sb.toString());
    }


    private void createDownloadDB(SQLiteDatabase db) {
        StringBuilder builder;

        builder = new StringBuilder();
        // Builds create table downloaddata(userId VARCHAR(60),vid VARCHAR(20),fdn
        // VARCHAR(20),...,direction INTEGER,PRIMARY KEY(userId,vid,fdn)). The key allows one row
        // per user, video and fdn, so a second insert of the same triple fails. The table already
        // includes num and direction, the two columns onUpgrade adds.
        builder.append("create table").append(" ").append(BestvDBContract.DownloadVideo.DOWNLOAD_VIDEO_DIRECTORY);
        builder.append("(").append(BestvDBContract.DownloadVideo.USERID).append(" ").append("VARCHAR(60),")
                .append(BestvDBContract.DownloadVideo.VID).append(" ").append("VARCHAR(20),").append(BestvDBContract.DownloadVideo.FDN)
                .append(" ").append("VARCHAR(20),").append(BestvDBContract.DownloadVideo.DOWNLOAD_STATUS).append(" ")
                .append("INTEGER,").append(BestvDBContract.DownloadVideo.VIDEO_TYPE).append(" ").append("INTEGER,")
                .append(BestvDBContract.DownloadVideo.RATE).append(" ").append("INTEGER,")
                .append(BestvDBContract.DownloadVideo.NAME).append(" text").append(",").append(BestvDBContract.DownloadVideo.COVER)
                .append(" text").append(",").append(BestvDBContract.DownloadVideo.SIZE).append(" LONG").append(",")
                .append(BestvDBContract.DownloadVideo.TIME).append(" LONG").append(",")
                .append(BestvDBContract.DownloadVideo.INDEX).append(" VARCHAR(10)").append(",")
                .append(BestvDBContract.DownloadVideo.COMPLETED_BYTES).append(" LONG").append(",")
                .append(BestvDBContract.DownloadVideo.DIRECTION).append(" INTEGER").append(",")
                .append("PRIMARY KEY(").append(BestvDBContract.DownloadVideo.USERID).append(",").append(BestvDBContract.DownloadVideo.VID)
                .append(",").append(BestvDBContract.DownloadVideo.FDN).append("))");

        db.execSQL(builder.toString());
    }

    public static int getOldVersion() {
        L.d(TAG, "getOldVersion");
        return mOldVersion;
    }
}
