package com.lanvezo.app.stbbinder;

import com.lanvezo.smacksdk.xmpp.data.UserInfo;

/**
 * The outcome of a StbBinder action: the bound box (query), done (bind, unbind), or a failure
 * code (-100 the box no longer knows the user, -302 not bound) with its message.
 */
public interface StbBinderCallBack {
    void binderSuccessCallBack(UserInfo userInfo);

    void binderSuccessCallBack();

    void binderFailCallBack(int code, String errerMsg);
}
