/*
 * Fetches a fresh token synchronously. It posts the device id to the refresh-token URL built for
 * the current user and parses the reply into an AppInitModel. A non-empty token is stored in
 * TokenInfo and then returned. The HTTP client used has no interceptors, and any failure along the
 * way is swallowed, giving an empty string.
 */
package bestv.commonlibs.net.token;

import android.text.TextUtils;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.HttpClient;
import bestv.commonlibs.net.info.DeviceInfo;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.net.url.UrlToken;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.model.login.AppInitModel;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.RequestBody;

public class TokenHelper {
    public static String getNetToken(){
        String token = "";
        try {
            String device_id = DeviceInfo.getDeviceId();
            Map<String, String> map = new TreeMap<String, String>();
            map.put("device_id", device_id);
            RequestBody body = RequestBody.create(ApiManager.Media_FORM, ApiManager.gson.toJson(map));
            Request request = new Request.Builder().url(UrlToken.getRefreshTokenUrl(UserInfo.getUserId())).post(body).build();
            // execute() blocks the calling thread until the reply arrives. A network error or a
            // missing body throws into the catch below, which leaves token as "".
            String result = HttpClient.getNoInterceptorOkHttpClient().newCall(request).execute().body().string();
            AppInitModel model = ModelUtil.getModel(result, AppInitModel.class);
            // getModel returns null for unparsable JSON, so this line throws in that case and the
            // method returns "".
            token = model.token;
            // Only a non-empty token is written, so a failed refresh does not overwrite what
            // TokenInfo already holds.
            if (!TextUtils.isEmpty(token)) {
                TokenInfo.setToken(token);
            }
        } catch (Throwable e) {
        }
        return token;
    }

}
