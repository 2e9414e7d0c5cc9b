package bestv.plugin.commonlibs;

import android.content.Context;

/**
 * Holds what the common library needs from the app that uses it: its context, its name and
 * whether it is a debug build. init must run before the library is used.
 */
public class CommonLibs {
    private static Context context;
    private static String pluginName = "";
    private static boolean isDebug;

    public static void init(Context ctx, String name, boolean debug) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        pluginName = name;
        isDebug = debug;
    }

    public static Context getContext() {
        return context;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
