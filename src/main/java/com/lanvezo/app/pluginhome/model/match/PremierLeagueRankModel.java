package com.lanvezo.app.pluginhome.model.match;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The league table (activity/season_list): a row per team, in rank order.
 */
public class PremierLeagueRankModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public int rank;
        public String team_name;
        /** Games played, won, drawn and lost. */
        public int games;
        public int win;
        public int draw;
        public int lose;
        /** Goals for and against, as "50:14". */
        public String goal;
        /** Points. */
        public int score;
    }
}
