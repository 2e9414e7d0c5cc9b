package com.lanvezo.app.pluginplayer.adapter;

/**
 * A tap on an item of the player's lists, by its position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
