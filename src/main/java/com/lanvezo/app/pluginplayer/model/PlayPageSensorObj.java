package com.lanvezo.app.pluginplayer.model;

/**
 * What the play pages report to the statistics about the programme (VOD) or channel (live):
 * its name, tag and type, and whether and how it is charged.
 */
public class PlayPageSensorObj {
    public String videoName;
    public String videoTag;
    public String videoType;
    public String liveName;
    public String liveTag;
    public String liveType;
    public boolean isCharge;
    public String chargeType;
}
