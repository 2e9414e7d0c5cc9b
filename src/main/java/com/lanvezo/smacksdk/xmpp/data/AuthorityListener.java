package com.lanvezo.smacksdk.xmpp.data;

/**
 * Asked, on the box side, whether a phone that requests a binding may bind.
 */
public interface AuthorityListener {
    boolean allowBind(UserInfo userInfo);
}
