/*
 * Static key-value store over one SQLite table with key and value columns, opened writable once
 * when the class loads. Reads return an empty string or false when the key is absent. Writes come
 * in three forms: update-only, insert-only and replace.
 */
package bestv.commonlibs.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvezo.app.MainApplication;

public class InfoDbHelper {
	public static String TB_NAME = "infoData";

	/**
	 * The helper and the database are both created in static initializers, so
	 * MainApplication.getContext() must already return a context the first time this class is
	 * used.
	 */
	private static final InfoSqliteHelper infoDbHelper = new InfoSqliteHelper(MainApplication.getContext());

	private static final SQLiteDatabase db = infoDbHelper.getWritableDatabase();

	// 根据key获取value，没有时返回空串
	public static String getValue(String key) {
		Cursor cursor = db.query(TB_NAME, null, "key=?", new String[] { key }, null, null, null);
		String value = "";
		// Only the first matching row is read. An absent key returns the initial value, so a
		// stored value equal to it cannot be told apart from a missing key.
		if (cursor.moveToFirst()) {
			value = cursor.getString(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	public static Boolean hasKey(String key) {
		Boolean exits = false;
		Cursor cursor = db.query(TB_NAME, null, "key=?", new String[] { key }, null, null, null);
		exits = cursor.moveToFirst() ? true : false;
		cursor.close();
		return exits;
	}


	public static int Update(String key, String stb) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", stb);
		// Returns the number of rows changed; 0 means no row had this key, and nothing is inserted
		// in that case.
		return db.update(TB_NAME, values, "key=?", new String[] {key });
	}

	public static long rePlace(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// SQLiteDatabase.replace returns the row ID of the inserted row, or -1 if an error
		// occurred.
		return db.replace(TB_NAME, null, values);
	}

	// 新增数据
	public static Long insert(String key, String stb) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", stb);
		// Returns the new row ID, or -1 if the insert failed.
		return db.insert(TB_NAME, null, values);
	}


	// 删除指定key的数据
	public static int DelUserInfo(String key) {
		// Returns the number of rows deleted, which is 0 when the key is absent.
		return db.delete(TB_NAME, "key=?", new String[] { key });
	}
}
