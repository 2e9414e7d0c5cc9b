package com.lanvezo.app.pluginplayer.live.bean;

/**
 * A message the chat server withdraws ("delete message"): the text that replaces it.
 */
public class ReplaceMessageBean {
    public final String id;
    public final String replaceWith;

    public ReplaceMessageBean(String id, String replaceWith) {
        this.id = id;
        this.replaceWith = replaceWith;
    }
}
