/*
 * Maps string and boolean settings onto InfoDbHelper's key-value store; booleans are kept as "1"
 * and "0", so getBoolean is true only for a stored "1" and false when the key is absent.
 */
package bestv.commonlibs.net.info;

import bestv.commonlibs.cache.db.InfoDbHelper;

public class InfoUtil {

    public static void putString(String key, String value) {
        InfoDbHelper.rePlace(key, value);
    }

    public static String getString(String key){
        return InfoDbHelper.getValue(key);
    }

    public static void putBoolean(String key, boolean value){
        if(value){
            putString(key,"1");
        }else {
            putString(key,"0");
        }
    }

  public static boolean getBoolean(String key){
      String value = getString(key);
      if ("1".equals(value)){
          return true;
      }else {
          return false;
      }
    }

}
