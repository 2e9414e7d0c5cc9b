/*
 * Keeps one SharedPreferences file named "upgrade" in a static field, opened by the first
 * getInstance call; put and get are static and work only through that field.
 */
package com.lanvezo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade library's own settings: values of the basic types under a key.
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "upgrade";
    private static SharedPreferencesHelper instance;
    private static SharedPreferences sp;

    private SharedPreferencesHelper() {
    }

    /** Opens the settings file; call before put and get. */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
            // The application context is used, so the preferences do not hold on to the caller's
            // activity.
            sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value is stored as its string form: a Double 1.5 becomes "1.5" and null
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after already sees the new value.
        editor.apply();
    }

    /** The stored value, of the default's type, or the default. */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string; a default of any other type fails this cast
        // with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
