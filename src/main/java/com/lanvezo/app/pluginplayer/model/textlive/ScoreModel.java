package com.lanvezo.app.pluginplayer.model.textlive;

/**
 * One side's score by quarter (text live's box score), a row of the score table.
 */
public class ScoreModel {
    public String Team_id;
    public String CN_name;
    public String Home_score;
    public String Visitor_score;
    public String Qtr_1_score;
    public String Qtr_2_score;
    public String Qtr_3_score;
    public String Qtr_4_score;
    public String OT_1_score;
    public String OT_2_score;
    public String OT_3_score;
    public String OT_4_score;
    public String score;
    public String imgUrl;
}
