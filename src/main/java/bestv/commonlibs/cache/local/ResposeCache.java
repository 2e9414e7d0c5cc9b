/*
 * Stores JSON strings in ACache, keyed by the lowercased result of CipherHelper.encryptMD5 applied
 * to the caller's key; reads use the same key transform.
 */
package bestv.commonlibs.cache.local;

import bestv.commonlibs.net.encrypt.CipherHelper;

public class ResposeCache {
    public synchronized static void putJson(String key, String value) {
        // Writes are synchronized on the class, but getJson is not, so a read can run while a
        // write is in progress.
        ACache.getInstance().put(getTrueKey(key), value);
    }

    public static  String getJson(String key) {
        return ACache.getInstance().getAsString(getTrueKey(key));
    }

    private  static String getTrueKey(String key){
        return CipherHelper.encryptMD5(key).toLowerCase();
    }


}
