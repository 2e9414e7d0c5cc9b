/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * public checks go through one private lookup, which gives null when there is no context, no
 * manager or no active network, so neither check throws in those cases.
 */
package com.lanvezo.smacksdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks for the XMPP connection.
 */
public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkEnable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as none, so -1 covers both cases.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
