package com.lanvezo.app.pluginplayer.model.textlive;

/**
 * One side's team figures in a game (text live's box score, TeamData).
 */
public class TeamDataModel {
    public String Offensive_rebounds;
    public String Defensive_rebounds;
    public String Assists;
    public String Steals;
    public String Blocks;
    public String Turnovers;
    public String Three_made;
    public String Fouls;
}
