package com.lanvezo.app.login;

import android.content.Context;

import com.lanvezo.app.view.InitShellApplicationContextListener;

/**
 * The client of the video service: its base url, the user's token and the listener it asks for
 * a new token when the service refuses the old one. It is ready once InitShellApplicationContext
 * has run.
 */
public class BestvClientSdk {
    private static final BestvClientSdk instance = new BestvClientSdk();
    private static volatile boolean initialized;

    private String baseUrl;
    private String token;
    private Context context;
    private OnRefreshTokenListener refreshTokenListener;

    public interface OnRefreshTokenListener {
        /** A new token, or null when none can be had now. */
        String onRefreshToken();
    }

    public static BestvClientSdk getInstance() {
        return instance;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static boolean IsInitializedComplete() {
        return initialized;
    }

    /** Sets the client up with the app's context and the user's token; fails without a context. */
    public static void InitShellApplicationContext(Context context, String token, InitShellApplicationContextListener listener) {
        if (context == null) {
            listener.onInitFailed();
            return;
        }
        instance.context = context.getApplicationContext();
        instance.token = token;
        initialized = true;
        listener.onInitComplete();
    }

    public void setRefreshTokenListener(OnRefreshTokenListener listener) {
        refreshTokenListener = listener;
    }
}
