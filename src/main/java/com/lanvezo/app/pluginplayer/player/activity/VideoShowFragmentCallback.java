package com.lanvezo.app.pluginplayer.player.activity;

/**
 * What a play page offers the fragments it hosts (LiveChatFragment keeps it when its page has
 * it); they call nothing on it yet.
 */
public interface VideoShowFragmentCallback {
}
