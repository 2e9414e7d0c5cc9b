package com.lanvezo.app.pluginplayer.model.textlive;

import android.graphics.Bitmap;

/**
 * What the text live page's header shows: both sides with logo and score, and the game time.
 */
public class TopScoreDataModel {
    public String time;
    public String homeTeamName;
    public String homeScore;
    public Bitmap homeIcon;
    public String vistorTeamName;
    public String vistorScore;
    public Bitmap vistorIcon;
}
