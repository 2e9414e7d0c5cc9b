package com.lanvezo.dlna.callback;

/**
 * Told when the device chosen in DlnaDeviceListDialog has taken the video and plays it.
 */
public interface IDlnaCallback {
    void onDlnaSuccess();
}
