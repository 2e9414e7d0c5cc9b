package com.lanvezo.app.w;

/**
 * The HLS library's figures that the session trackers record (see NativeHlsBridge for what the
 * natives of class a do).
 */
public class HlsProxyNative {

    public static String getProxyUrl() {
        return a.c();
    }

    public static String getLastError() {
        return a.f();
    }
}
