/*
 * Gives the package a narrow view of the shared prefs file. The keep-alive flag is read and
 * written here, while account reads and clearing are passed on to AccountStore.
 */
package com.lanvezo.smacksdk.xmpp;

import android.content.Context;
import android.text.TextUtils;

/**
 * The manager's view of the stored state: the account AccountStore keeps, and the keep-alive
 * choice.
 */
class MultiScreenPrefs {

    /**
     * Stored in the same file as the account; a missing key reads as false.
     */
    private static final String KEEP_ALIVE = "keep_alive";

    static boolean isKeepAlive(Context context) {
        return AccountStore.prefs(context).getBoolean(KEEP_ALIVE, false);
    }

    static void setKeepAlive(Context context, boolean keepAlive) {
        AccountStore.prefs(context).edit().putBoolean(KEEP_ALIVE, keepAlive).apply();
    }

    static String getUserName(Context context) {
        return AccountStore.getUsername(context);
    }

    static String getPassword(Context context) {
        return AccountStore.getPassword(context);
    }

    static boolean hasAccount(Context context) {
        // An account counts only when both the user name and the password are non-empty; the
        // getters return "" when unset, so a device never registered reports no account.
        return !TextUtils.isEmpty(getUserName(context)) && !TextUtils.isEmpty(getPassword(context));
    }

    static void clearAccount(Context context) {
        AccountStore.clear(context);
    }
}
