package com.lanvezo.smacksdk.xmpp.task;

import com.lanvezo.smacksdk.xmpp.XmppManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Authenticates the connected connection with the account. A refusal by the server goes to
 * onLoginFailed (not-authorized: the account is registered and the login tried again), a broken
 * connection to onLoginError.
 */
public class LoginTask extends BaseTask {

    private final XmppManager.LoginCallback callback;

    public LoginTask(XmppManager.LoginCallback callback, int callbackId) {
        super(callbackId);
        this.callback = callback;
    }

    @Override
    public void run() {
        AbstractXMPPConnection connection = callback.getConnection();
        if (connection == null || !connection.isConnected()) {
            return;
        }
        if (!connection.isAuthenticated()) {
            try {
                connection.login(callback.getUserName(), callback.getPassword());
            } catch (XMPPException e) {
                callback.onLoginFailed(String.valueOf(e.getMessage()), callbackId);
                return;
            } catch (Exception e) {
                callback.onLoginError(String.valueOf(e.getMessage()), callbackId);
                return;
            }
        }
        callback.onLoginSuccess(callbackId);
    }
}
