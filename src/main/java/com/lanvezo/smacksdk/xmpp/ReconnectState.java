package com.lanvezo.smacksdk.xmpp;

import com.lanvezo.smacksdk.NetWorkUtil;
import com.lanvezo.smacksdk.SmackSdkManager;

/**
 * Remembers the network a connection was made on; once the device has moved to another network,
 * the old socket is stale and the connection is made anew.
 */
class ReconnectState {

    private int networkType = -1;

    void reset() {
        networkType = NetWorkUtil.getNetworkType(SmackSdkManager.getInstance().getContext());
    }

    boolean needReconnect() {
        return networkType != NetWorkUtil.getNetworkType(SmackSdkManager.getInstance().getContext());
    }
}
