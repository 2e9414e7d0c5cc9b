package com.lanvezo.app.properties;

import com.lanvezo.app.MainApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses of the app, read from its settings file assets/server.properties.
 */
public class PropertiesUtil {
    public static final String FILE = "server.properties";

    /**
     * The root urls of the given build type: base url of the api, socket url and socket path.
     */
    public static String[] getRootUrls(String buildType) {
        Properties properties = new Properties();
        try (InputStream in = MainApplication.getContext().getAssets().open(FILE)) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/" + FILE, e);
        }
        return new String[]{
                properties.getProperty(buildType + ".base_url"),
                properties.getProperty(buildType + ".ws_url"),
                properties.getProperty(buildType + ".ws_path")
        };
    }
}
