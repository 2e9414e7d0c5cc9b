/*
 * Network constants: fixed app identity strings, the version name from VerUtil, and endpoint
 * values read from the properties for the "release" configuration.
 */
package bestv.commonlibs.net;

import bestv.commonlibs.net.util.ChannUtil;
import bestv.plugin.commonlibs.net.util.VerUtil;

import com.lanvezo.app.properties.PropertiesUtil;

public class NetProperties {
    public static final int HTTP_RETRY_COUNT=3;
    public static final String APP = "android";
    public static final String UPDATE_CHANNEL = "standard";
    public static final String UPDATE_RELEASE = "1";
    public static String[] rootUrls=PropertiesUtil.getRootUrls("release");
    /**
     * BASE_URL, WsUrl and WsPath take the first three entries of rootUrls, which is set just above
     * because static fields initialize in textual order. An array with fewer than three entries
     * makes class loading fail. ApiManager reads BASE_URL when it loads, so reassigning it later
     * does not change the Retrofit instances already built.
     */
    public static String BASE_URL=rootUrls[0];
    public static String WsUrl=rootUrls[1];
    public static String WsPath=rootUrls[2];
    public static final String APP_VERSION= VerUtil.getVerName();


    /**
     * Each call asks ChannUtil again rather than storing the result.
     */
    public static String channelId(){
        return ChannUtil.getInstance().getCha();
    }
    public static String channelKey(){
        return ChannUtil.getInstance().gety();
    }
}
