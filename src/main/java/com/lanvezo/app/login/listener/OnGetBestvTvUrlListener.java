package com.lanvezo.app.login.listener;

import com.lanvezo.app.login.msg.GetTvUrlMsg;

/**
 * Receives the answer of a TV URL lookup (GetTvUrlMsg.listener): the message with its uri and
 * uri_unicom filled, or the service's error code and message.
 */
public interface OnGetBestvTvUrlListener {
    void onBestvTvUrl(GetTvUrlMsg msg);

    void onError(String tid, int statusCode, String errorHint);
}
