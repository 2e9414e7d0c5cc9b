package com.lanvezo.app.pluginplayer.model.textlive;

/**
 * One player's figures in a game (text live's box score, PlayerData), a row of the player
 * tables: the columns name these fields.
 */
public class PlayerModel {
    public String Person_id;
    public String Team_id;
    public String Player_status;
    public String CN_Team_name;
    public String CN_name;
    public String OnCrt;
    public String Minutes;
    public String Points;
    public String Total_rebounds;
    public String Offensive_rebounds;
    public String Defensive_rebounds;
    public String Assists;
    public String Steals;
    public String Blocks;
    public String BlocksAgainst;
    public String Turnovers;
    public String Fouls;
    public String FG_made;
    public String FG_attempted;
    public String Three_made;
    public String Three_attempted;
    public String FT_made;
    public String FT_attempted;
    public String isStarting;
    public String toulan;
    public String sanfen;
    public String faqiu;
    /** Colour of the row's first cell (0: the table's own). */
    public int row01Color;
}
