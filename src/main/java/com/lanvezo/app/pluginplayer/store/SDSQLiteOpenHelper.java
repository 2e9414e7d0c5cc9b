package com.lanvezo.app.pluginplayer.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.app.MainApplication;

import java.io.File;

/**
 * An SQLite open helper for a database kept on the external storage (the SD card) beside the
 * downloads, in the app's own folder there, or with the app's databases when there is none. It
 * opens the database once, creating or upgrading it to the version given, as SQLiteOpenHelper does.
 */
public abstract class SDSQLiteOpenHelper {
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;
    private SQLiteDatabase mDatabase;

    public SDSQLiteOpenHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        Context context = MainApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        File file = dir != null ? new File(dir, mName) : context.getDatabasePath(mName);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, mFactory);
        int version = db.getVersion();
        if (version != mNewVersion) {
            db.beginTransaction();
            try {
                if (version == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, version, mNewVersion);
                }
                db.setVersion(mNewVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        mDatabase = db;
        return db;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
