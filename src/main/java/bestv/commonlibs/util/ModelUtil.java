/*
 * Shares one Gson instance and swallows every error. Serializing returns "" on failure and parsing
 * returns null, so callers must check for both.
 */
package bestv.commonlibs.util;

import com.google.gson.Gson;

public class ModelUtil {
    private static Gson gson = new Gson();

    public static String getjson(Object model) {
        try {
            return gson.toJson(model);
        } catch (Throwable e) {
        }
        return "";
    }

    public static <T> T getModel(String json, Class<T> type) {
        try {
            // Gson also returns null for null input, so null can mean either no input or bad JSON.
            return gson.fromJson(json, type);
        } catch (Throwable e) {
        }
        return null;
    }

    public static Gson getGson(){
        return gson;
    }
}
