/*
 * Parses a query string, or whatever follows the first '?' of a url, into a map of URL-decoded
 * names and values. Pairs with no '=' or an empty name are skipped, and a repeated name keeps its
 * last value.
 */
package com.lanvezo.app.pluginhome.util;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Url helpers.
 */
public class UrlUtil {

    /** The parameters of a query ("a=1&b=2", or a whole url with one), decoded. */
    public static HashMap<String, String> getMapValue(String query) {
        HashMap<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        int start = query.indexOf('?');
        for (String pair : query.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // A pair the decoder rejects, such as one with a bad "%" escape, is kept
                // undecoded.
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
