package com.lanvezo.app.properties;

import android.net.Uri;

import com.lanvezo.app.MainApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses of the app, read from its settings file assets/server.properties: the
 * root urls of the api, and where the web pages of fixed hosts that the app opens are served.
 */
public class PropertiesUtil {
    public static final String FILE = "server.properties";
    private static Properties properties;

    private static synchronized Properties properties() {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = MainApplication.getContext().getAssets().open(FILE)) {
                loaded.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/" + FILE, e);
            }
            properties = loaded;
        }
        return properties;
    }

    /**
     * The root urls of the given build type: base url of the api, socket url and socket path.
     */
    public static String[] getRootUrls(String buildType) {
        Properties p = properties();
        return new String[]{
                p.getProperty(buildType + ".base_url"),
                p.getProperty(buildType + ".ws_url"),
                p.getProperty(buildType + ".ws_path")
        };
    }

    /**
     * The url of a web page as this build opens it: a page on a host that the settings map
     * (web.HOST=ROOT) is served from ROOT with the same path and query; others are unchanged.
     */
    public static String getWebUrl(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String root = uri == null || uri.getHost() == null ? null : properties().getProperty("web." + uri.getHost());
        if (root == null) {
            return url;
        }
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return root + path + query;
    }
}
