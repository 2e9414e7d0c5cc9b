/*
 * Process-wide singleton that does one-time setup for the messaging SDK. It keeps the application
 * context, a MultiScreenManager connection and a debug flag, and writes the server config and
 * address into AccountStore. getConnection and getContext return null until init has run, and
 * later init calls are logged and ignored.
 */
package com.lanvezo.smacksdk;

import android.content.Context;

import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.AccountStore;
import com.lanvezo.smacksdk.xmpp.MultiScreenManager;
import com.lanvezo.smacksdk.xmpp.data.ServerConfig;

public class SmackSdkManager {

    private boolean debuggerEnabled = false;

    public static SmackSdkManager instance = new SmackSdkManager();

    private Context context;

    private MultiScreenManager connection;

    private boolean inited;

    private SmackSdkManager() {
    }

    public static SmackSdkManager getInstance() {
        return instance;
    }

    /**
     * Order matters: context is assigned before initServerConfig and initServerAddress because
     * both pass it to AccountStore. inited is set last, so if any step throws, a later init call
     * runs the whole sequence again.
     */
    public void init(Context cxt, ServerConfig serverConfig, String host, boolean debugger) {
        if (isInited()) {
            Logger.error("ContentValues", "inited return");
            return;
        }
        context = cxt.getApplicationContext();
        setDebuggerEnabled(debugger);
        // MultiScreenManager receives the caller's context, not the application context stored
        // just above.
        connection = new MultiScreenManager(cxt);
        initServerConfig(serverConfig);
        initServerAddress(host);
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public MultiScreenManager getConnection() {
        return connection;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Public, so it can replace the config after init. Called before init, it passes a null
     * context to AccountStore.
     */
    public void initServerConfig(ServerConfig serverConfig) {
        AccountStore.setServerConfig(context, serverConfig);
    }

    private void initServerAddress(String addr) {
        AccountStore.setServerAddress(context, addr);
    }

    public void setDebuggerEnabled(boolean enable) {
        Logger.error("ContentValues", "setDebuggerEnabled=" + enable);
        this.debuggerEnabled = enable;
    }

    public boolean isDebuggerEnabled() {
        return debuggerEnabled;
    }

}
