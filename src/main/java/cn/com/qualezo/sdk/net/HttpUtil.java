/*
 * Posts one request to the ad server and returns its answer as text. The body is UTF-8 encoded and
 * encrypted, then sent as raw bytes; the answer is read whole, decrypted and decoded. Every
 * failing path returns "" instead of throwing, so callers check for an empty string.
 */
package cn.com.qualezo.sdk.net;

import cn.com.qualezo.sdk.base.util.MEncryptUtil;
import cn.com.qualezo.sdk.common.DeviceInfo2;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the ad server. The request body is encrypted with MEncryptUtil, and so is the answer,
 * which comes back decrypted as text.
 */
public class HttpUtil {
    /**
     * Milliseconds, used for both connecting and reading, so each phase can wait up to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The server's answer, or "" when the request or the decryption fails.
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            // A null body throws here and is caught, giving ""; when encryption yields null, no
            // request is made.
            byte[] data = MEncryptUtil.encrypt(body.getBytes("UTF-8"));
            if (data == null) {
                return "";
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // This is "" until the app calls DeviceInfo2.setUserAgent.
            conn.setRequestProperty("User-Agent", DeviceInfo2.getUserAgent());
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200, including the other 2xx codes, is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("ad server answered " + conn.getResponseCode() + " for " + url);
                return "";
            }
            in = conn.getInputStream();
            byte[] answer = MEncryptUtil.decrypt(StreamUtil.readBytes(in));
            return answer == null ? "" : new String(answer, "UTF-8");
        } catch (Exception e) {
            Logger.error("post " + url + " failed: " + e);
            return "";
        } finally {
            // The finally block runs on every path, closing the answer stream and dropping the
            // connection; the request stream is already closed just after the write.
            StreamUtil.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
