/*
 * Reads and writes the API token under the "token" key and the user id under "user_id" through
 * InfoUtil.
 */
package bestv.commonlibs.net.info;

import bestv.commonlibs.util.StringTool;

/**
 * Token 工具类，用于存储及获取用于调用接口的凭证
 */
public class TokenInfo {

    private final String TAG = "TokenInfo";

    public TokenInfo() {
    }

    public static String getToken() {
        String token = InfoUtil.getString("token");
        // A missing or empty token comes back as "" so callers never get null.
        if (StringTool.isEmpty(token)) {
            return "";
        }

        return token;
    }



    public static void setToken(String token) {
        // An empty token is refused with a message on standard error, and any token already stored
        // stays in place.
        if (StringTool.isEmpty(token)) {
            System.err.println("set token can not null");
            return;
        }
        InfoUtil.putString("token",  token);
    }

    /**
     *设置UUID
     */
    public static void setUUID(String uuid) {
        // Writes the same "user_id" key that UserInfo.setUserId uses.
        InfoUtil.putString("user_id", uuid);
    }

}
