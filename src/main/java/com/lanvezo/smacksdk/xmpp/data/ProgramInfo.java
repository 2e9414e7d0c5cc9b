package com.lanvezo.smacksdk.xmpp.data;

/**
 * A programme sent to the TV box: the item, its type, title, the position to start from (seconds)
 * and the episode.
 */
public class ProgramInfo {
    public String itemCode;
    public String itemType;
    public String playTitle;
    public long seekTime;
    public int playIndex;
    public String startTime;
    public String endTime;

    public ProgramInfo(String itemCode, String itemType, String playTitle, long seekTime, int playIndex) {
        this.itemCode = itemCode;
        this.itemType = itemType;
        this.playTitle = playTitle;
        this.seekTime = seekTime;
        this.playIndex = playIndex;
    }
}
