package com.lanvezo.smacksdk.xmpp.data;

/**
 * Told when a binding changes: status 1 bound, 0 unbound, 2 no binding left (box side). With a
 * code other than 200, the change to that status failed (a refused bind, a failed unbind).
 */
public interface BindStatusChangeListener {
    void onBindStatusChange(int status, int code, UserInfo userInfo);
}
