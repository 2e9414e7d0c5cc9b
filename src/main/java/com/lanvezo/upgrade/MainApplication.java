package com.lanvezo.upgrade;

/**
 * State the upgrade library shares between its dialog and its download service.
 */
public class MainApplication {
    /** A download started by the dialog is running; cleared when it fails. */
    public static boolean upgradeServiceFlag = false;
}
