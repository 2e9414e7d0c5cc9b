package com.lanvezo.app.pluginhome.cache;

import android.text.TextUtils;

import bestv.commonlibs.net.info.InfoUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched on this device, newest first, in the info store: a word searched again moves
 * to the front, empty words are not kept, and the oldest go past MAX.
 */
public class SearchHistoryInfo {
    public static final String KEY = "search_history";
    public static final int MAX = 10;

    public static void setSearchKey(String key) {
        if (key == null || TextUtils.isEmpty(key.trim())) {
            return;
        }
        List<String> keys = getSearchKeys();
        keys.remove(key);
        keys.add(0, key);
        JSONArray array = new JSONArray();
        for (int i = 0; i < keys.size() && i < MAX; i++) {
            array.put(keys.get(i));
        }
        InfoUtil.putString(KEY, array.toString());
    }

    public static List<String> getSearchKeys() {
        List<String> keys = new ArrayList<>();
        String stored = InfoUtil.getString(KEY);
        if (!TextUtils.isEmpty(stored)) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    keys.add(array.getString(i));
                }
            } catch (JSONException e) {
                keys.clear();
            }
        }
        return keys;
    }

    public static void clearSearchHistory() {
        InfoUtil.putString(KEY, "");
    }
}
