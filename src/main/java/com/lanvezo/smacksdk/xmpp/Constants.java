package com.lanvezo.smacksdk.xmpp;

/**
 * The requests that wait for a connection before they run.
 */
public class Constants {

    public enum OP_TYPE {
        bind, unbind, project, sendSearch, getbindlist, updateNick
    }
}
