/*
 * Builds a Smack TCP connection from the host, port, service name and timeout it was given, tries
 * to open it, and reports the outcome to the ConnectCallback with the task's callback id. The
 * connection object reaches the callback however connect() ends, so the receiver tells success
 * from failure only by the code.
 */
package com.lanvezo.smacksdk.xmpp.task;

import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.XmppManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Opens a new TCP connection to the XMPP server (not yet logged in) and hands it to the callback
 * with 200, or -202 when it could not be opened.
 */
public class ConnectTask extends BaseTask {

    private final String host;
    private final int port;
    private final String serviceName;
    private final int connectTimeout;
    private final XmppManager.ConnectCallback callback;

    public ConnectTask(String host, int port, String serviceName, int connectTimeout,
                       XmppManager.ConnectCallback callback, int callbackId) {
        super(callbackId);
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        this.connectTimeout = connectTimeout;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When the callback says it is already connected, the task stops here and onConnected is
        // not called for this callback id.
        if (callback.isConnectedForRetry()) {
            return;
        }
        // With security mode ifpossible, TLS is used when the server offers it and the connection
        // stays plain otherwise.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setHost(host)
                .setPort(port)
                .setServiceName(serviceName)
                .setConnectTimeout(connectTimeout)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .setDebuggerEnabled(SmackSdkManager.getInstance().isDebuggerEnabled())
                .build();
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        int code = 200;
        try {
            connection.connect();
        } catch (Exception e) {
            Logger.error("smack-ConnectTask", "connect to " + host + ":" + port + " failed", e);
            code = -202;
        }
        callback.onConnected(connection, callbackId, code);
    }
}
