package com.lanvezo.smacksdk.xmpp.data;

/**
 * Told that the other end sent a search to run.
 */
public interface SearchRequestListener {
    void onSearchRequest(SearchInfo searchInfo);
}
