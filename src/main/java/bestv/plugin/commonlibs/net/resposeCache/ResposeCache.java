/*
 * Caches JSON responses in a database table, keyed by the lowercase MD5 of the request URL.
 * putJson writes through replace and getJson reads back with the same derived key; the table is
 * created once, when the class loads.
 */
package bestv.plugin.commonlibs.net.resposeCache;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.util.CipherHelper;

/**
 * 网络数据缓存工具类
 */
public class ResposeCache
{
    public static NetResposeDbTable mDbTable;
    static{
        // Runs on first use of the class, so CommonLibs must already hold a context by then.
        mDbTable=init();
    }

    public static NetResposeDbTable init(){
        return new NetResposeDbTable(CommonLibs.getContext());
    }
    public synchronized static void putJson(String url,String json)
    {
        String keyMd5 = getTrueKey(url);
        ResposeModel model =new ResposeModel(keyMd5,json);

        mDbTable.replace(model);
    }

    /**
     * 根据url读取缓存的数据
     * @param url
     * @return 缓存的json
     */
    public static String getJson(String url)
    {
        String keyMd5 = getTrueKey(url);

        String json=  mDbTable.getRespose(keyMd5);

        return json;
    }
    private static String getTrueKey(String url)
    {
        // Lowercasing makes put and get build the same key whatever case encryptMD5 returns.
        return CipherHelper.encryptMD5(url).toLowerCase();

    }
}
