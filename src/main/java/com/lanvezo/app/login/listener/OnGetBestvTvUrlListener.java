package com.lanvezo.app.login.listener;

/**
 * Receives the answer of a TV URL lookup (GetTvUrlMsg.listener). The first commit calls none of
 * its methods yet.
 */
public interface OnGetBestvTvUrlListener {
}
