package com.lanvezo.smacksdk.xmpp.data;

/**
 * Receives the result of one multi-screen request (login, bind, unbind, project, search, bind
 * list), on the main thread.
 */
public interface ActionCallback {
    void sendCallback(ActionResult result);
}
