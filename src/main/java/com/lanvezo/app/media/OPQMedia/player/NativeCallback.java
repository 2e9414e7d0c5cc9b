package com.lanvezo.app.media.OPQMedia.player;

/**
 * Where the player library delivers its events: one listener for all players, set by the first
 * OPQMediaPlayer, and the count of players not yet released.
 */
public class NativeCallback {
    public static INativeCallbackProcessor listener;
    public static int ref_count;
}
