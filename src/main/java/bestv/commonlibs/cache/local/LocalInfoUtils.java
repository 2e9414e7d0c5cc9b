/*
 * Static wrappers that store and read strings by key in the shared ACache instance.
 */
package bestv.commonlibs.cache.local;

/**
 * 基于ACache的本地键值存储
 */
public class LocalInfoUtils {

	public static void putString(String key, String value) {
		ACache.getInstance().put(key, value);
	}

	public static String getString(String key) {
		return ACache.getInstance().getAsString(key);
	}
}
