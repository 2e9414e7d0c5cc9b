package com.lanvezo.app;

/**
 * Build constants of the app (the Android build would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lanvezo.pugongying";
    public static final String BUILD_TYPE = "release";
}
