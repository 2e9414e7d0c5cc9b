package com.lanvezo.app.util;

/**
 * Fixed facts of the app's client: the user agent its requests name.
 */
public class Properties {
    public static final String UA = System.getProperty("http.agent", "");
}
