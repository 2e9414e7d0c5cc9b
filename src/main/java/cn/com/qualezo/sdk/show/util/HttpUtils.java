/*
 * Downloads whole response bodies over HttpURLConnection and shares cookies with the WebView
 * CookieManager. Every 200 response's Set-Cookie headers are stored under the final URL, and
 * downloadWithCookie also sends the cookies stored for the URL. A non-200 response returns null.
 * Errors during the exchange are rethrown as a plain Exception that carries only the original
 * message.
 */
package cn.com.qualezo.sdk.show.util;

import android.webkit.CookieManager;

import cn.com.qualezo.sdk.common.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    /**
     * 通过下载连接获取内容
     */
    public static byte[] download(String url) throws Exception {
        URL real_url = new URL(url);
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) real_url.openConnection();
            conn.setRequestProperty("Connection", "close");
            // With redirects followed, getURL after connecting gives the final URL, so cookies are
            // stored for the URL that actually set them.
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                saveCookies(conn.getURL().toString(), conn.getHeaderFields());

                is = conn.getInputStream();
                byte[] b = StreamUtil.readBytes(is);

                return b;
            }
        } catch (Exception e) {
            // Rewrapping keeps only the message and drops the original exception type and stack.
            throw new Exception(e.getMessage());
        } finally {
            // Runs on every path, including the return of the body.
            StreamUtil.closeQuietly(is);
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

    public static byte[] downloadWithCookie(String url) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {

            URL real_url = new URL(url);
            conn = (HttpURLConnection) real_url.openConnection();
            conn.setRequestProperty("Connection", "close");
            conn.setInstanceFollowRedirects(true);
            // Sends whatever the WebView cookie store holds for this URL.
            conn.setRequestProperty("Cookie", getCookie2(url));
            conn.connect();
            if (conn.getResponseCode() == 200) {

                saveCookies(conn.getURL().toString(), conn.getHeaderFields());

                is = conn.getInputStream();
                byte[] b = StreamUtil.readBytes(is);

                return b;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            StreamUtil.closeQuietly(is);
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

    private static void saveCookies(String url, Map<String, List<String>> headerFields) {

        if (headerFields == null)
            return;

        List<String> cookies = headerFields.get("Set-Cookie");

        if (cookies == null)
            return;

        final CookieManager cookieManager = CookieManager.getInstance();

        // Turns on cookie acceptance in the shared CookieManager, then stores each Set-Cookie
        // value under the URL.
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies)
            cookieManager.setCookie(url, cookie);
    }

    private static String getCookie2(String url) {
        //get cookie
        final CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
