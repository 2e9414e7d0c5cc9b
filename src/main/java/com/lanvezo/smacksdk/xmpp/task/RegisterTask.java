/*
 * Builds an in-band registration IQ of type set from the callback's user name and password and
 * sends it to the connection's service. Before sending, it records the stanza id against the
 * callback id and registers the listener for that id, so the answer can be matched to the request
 * that caused it.
 */
package com.lanvezo.smacksdk.xmpp.task;

import android.text.TextUtils;

import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.XmppManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.iqregister.packet.Registration;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the in-band registration of the account on a connected, not yet authenticated connection.
 * The server's answer (a result, or a conflict when the account exists) goes to the listener.
 */
public class RegisterTask extends BaseTask {

    private final StanzaListener listener;
    private final XmppManager.RegisterCallback callback;

    public RegisterTask(StanzaListener listener, int callbackId, XmppManager.RegisterCallback callback) {
        super(callbackId);
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbstractXMPPConnection connection = callback.getConnection();
        // Registration only goes ahead on an open connection that has not logged in yet and with a
        // user name; otherwise the task returns without sending or reporting anything.
        if (connection == null || !connection.isConnected() || connection.isAuthenticated()
                || TextUtils.isEmpty(callback.getUserName())) {
            return;
        }
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("username", callback.getUserName());
        attributes.put("password", callback.getPassword());
        Registration registration = new Registration(attributes);
        registration.setType(IQ.Type.set);
        registration.setTo(connection.getServiceName());
        // The mapping and the one-time callback are set up before sendStanza, so a fast answer
        // cannot arrive before anything is there to receive it.
        callback.putPendingOp(registration.getStanzaId(), callbackId);
        connection.addOneTimeSyncCallback(listener, new StanzaIdFilter(registration.getStanzaId()));
        try {
            connection.sendStanza(registration);
        } catch (SmackException.NotConnectedException e) {
            Logger.error("smack-RegisterTask", "register", e);
        }
    }
}
