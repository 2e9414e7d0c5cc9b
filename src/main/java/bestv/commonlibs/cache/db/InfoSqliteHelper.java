/*
 * Opens info.db at version 1 and creates its one key/value table on first open, using the table
 * name that InfoDbHelper.TB_NAME holds.
 */
package bestv.commonlibs.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the key/value info store (table infoData) that InfoDbHelper reads and writes.
 */
public class InfoSqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "info.db";
    private static final int DB_VERSION = 1;

    public InfoSqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so a second row with the same key is refused unless the insert
        // replaces it. IF NOT EXISTS keeps a repeated run harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + InfoDbHelper.TB_NAME
                + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    /**
     * Left empty: raising DB_VERSION would call this and leave the old table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
