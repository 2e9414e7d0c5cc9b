/*
 * Keeps the account and server settings as key/value pairs in one private SharedPreferences file.
 * The setters write asynchronously with apply(), and the getters fall back to defaults for keys
 * never written. MultiScreenPrefs reaches the same file through prefs(), so the file name and its
 * keys are shared with that class.
 */
package com.lanvezo.smacksdk.xmpp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvezo.smacksdk.xmpp.data.ServerConfig;

/**
 * Keeps the registered XMPP account and the server settings in the "multi_screen_xmpp" prefs that
 * XmppManager reads.
 */
public class AccountStore {

    static final String PREFS = "multi_screen_xmpp";
    private static final String USERNAME = "xmpp_username";
    private static final String PASSWORD = "xmpp_password";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setServerConfig(Context context, ServerConfig config) {
        // The four server values go into one edit, so they are committed together; a null config
        // throws before anything is written.
        prefs(context).edit()
                .putString("xmpp_service", config.serviceName)
                .putInt("xmpp_port", config.port)
                .putInt("connect_time", config.connectTimeout)
                .putString("client_type", config.clientType)
                .apply();
    }

    public static void setServerAddress(Context context, String host) {
        prefs(context).edit().putString("xmpp_host", host).apply();
    }

    public static String getClientType(Context context) {
        // With no stored client type the client counts as a phone, the same default ServerConfig
        // uses.
        return prefs(context).getString("client_type", "phone");
    }

    public static void saveUsername(Context context, String username) {
        prefs(context).edit().putString(USERNAME, username).apply();
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString(PASSWORD, password).apply();
    }

    public static String getUsername(Context context) {
        return prefs(context).getString(USERNAME, "");
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(PASSWORD, "");
    }

    /**
     * Only the credentials are removed; the server settings and the keep-alive flag stay in the
     * file.
     */
    static void clear(Context context) {
        prefs(context).edit().remove(USERNAME).remove(PASSWORD).apply();
    }
}
