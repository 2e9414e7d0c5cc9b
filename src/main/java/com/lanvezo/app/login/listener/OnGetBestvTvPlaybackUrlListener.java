package com.lanvezo.app.login.listener;

import com.lanvezo.app.login.msg.GetTvPlaybackUrlMsg;

/**
 * Receives the answer of a TV playback URL lookup (GetTvPlaybackUrlMsg.listener): the message
 * with its uri and uri_unicom filled, or the service's error code and message.
 */
public interface OnGetBestvTvPlaybackUrlListener {
    void onBestvTvPlaybackUrl(GetTvPlaybackUrlMsg msg);

    void onError(String tid, int statusCode, String errorHint);
}
