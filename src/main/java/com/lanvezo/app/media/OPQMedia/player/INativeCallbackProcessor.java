package com.lanvezo.app.media.OPQMedia.player;

/**
 * Receives each event of the player library: type is 0 prepared, 1 completion, 2 info, 3 error;
 * handle and player name the player it concerns.
 */
public interface INativeCallbackProcessor {
    void onDispatching(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2);
}
