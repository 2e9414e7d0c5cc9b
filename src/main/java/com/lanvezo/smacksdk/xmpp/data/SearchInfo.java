package com.lanvezo.smacksdk.xmpp.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A search sent to the other end; it travels as the JSON body of a message.
 */
public class SearchInfo {
    public String text;

    public SearchInfo(String text) {
        this.text = text;
    }

    public static String jsonStr(String text) {
        try {
            return new JSONObject().put("text", text).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static SearchInfo fromJson(String json) {
        try {
            return new SearchInfo(new JSONObject(json).optString("text"));
        } catch (JSONException e) {
            return new SearchInfo(json);
        }
    }
}
