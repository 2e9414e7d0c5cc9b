package com.lanvezo.app.pluginhome.cache.db;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Helpers of the local history and favourites store.
 */
public class DBUtil {

    /**
     * The MD5 of the text as 32 lower-case hex digits: a favourite's key (userId followed by vid).
     */
    public static String encryptMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text);
        }
    }
}
