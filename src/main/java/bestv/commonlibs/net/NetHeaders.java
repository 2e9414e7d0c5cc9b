/*
 * Assembles header and parameter maps from fixed NetProperties values and the current device and
 * user IDs.
 */
package bestv.commonlibs.net;

import bestv.commonlibs.net.info.DeviceInfo;
import bestv.commonlibs.net.info.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求头相关参数
 */
public class NetHeaders {
    /*web请求需要添加的一些头部参数*/
    public static Map<String, String> getWebviewHeaders() {
        // A new map is built on every call, so callers may add or remove entries without affecting
        // later calls.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", NetProperties.APP_VERSION);
        headers.put("app", NetProperties.APP);
        headers.put("channel", NetProperties.UPDATE_CHANNEL);
        headers.put("release", NetProperties.UPDATE_RELEASE);
        return headers;
    }

    /**
     * 统计必要参数
     */
    public static HashMap<String, String> getStatisticsTdParams() {
        HashMap<String,String> map=new HashMap<>();
        String deviceId = DeviceInfo.getDeviceId();
        String userId = UserInfo.getUserId();
        // Null IDs are stored as empty strings, so both deviceId and userId are always present in
        // the returned map.
        map.put("deviceId",deviceId==null?"":deviceId);
        map.put("userId",userId==null?"":userId);
        return map;
    }
}
