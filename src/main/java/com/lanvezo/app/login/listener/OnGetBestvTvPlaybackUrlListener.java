package com.lanvezo.app.login.listener;

/**
 * Receives the answer of a TV playback URL lookup (GetTvPlaybackUrlMsg.listener). The first
 * commit calls none of its methods yet.
 */
public interface OnGetBestvTvPlaybackUrlListener {
}
