package com.lanvezo.app.login.listener;

import com.lanvezo.app.login.BestvVideoUrlInfo;

import java.util.ArrayList;

/**
 * Receives the answer of a video URL lookup (BestvClientSdk.StartGetVideoUrl): the rates of the
 * video, or the service's error code and message.
 */
public interface OnGetBestvVideoUrlListener {
    void onBestvVideoUrlInfo(String vid, ArrayList<BestvVideoUrlInfo> videoInfoList);

    void onError(String vid, int statusCode, String errorHint);
}
