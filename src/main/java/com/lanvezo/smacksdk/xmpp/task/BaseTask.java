package com.lanvezo.smacksdk.xmpp.task;

/**
 * A step of XmppManager's connect, register and login sequence, run on its worker handler; the
 * callback id is the request whose result the step reports.
 */
public abstract class BaseTask implements Runnable {

    protected int callbackId;

    protected BaseTask(int callbackId) {
        this.callbackId = callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
}
