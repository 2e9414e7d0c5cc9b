// Stand-in for the tracker (analytics) library com.lanvezo.tracker (README, "Stand-ins"): no
// registry serves it and analytics are not rebuilt; it keeps the context it is started with.
package com.lanvezo.tracker;

import android.content.Context;

public class Entry {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
