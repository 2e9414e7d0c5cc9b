/*
 * Holds the answer in data, split into Lineups, which gives ids only, and Players, one entry per
 * player.
 */
package com.lanvezo.app.pluginplayer.model.textlive;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * A game's line-up (text live, type roster_lineup): the five starters of each side and all
 * players with their team.
 */
public class LineUpDataModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        /**
         * Per side, two forward ids, a center id and two guard ids, plus the two team ids that
         * tell home from visitor.
         */
        public LineupsBean Lineups;
        /**
         * Every player, with Person_id, Team_id, Player_status and CN_Team_name, all as text.
         */
        public List<PlayersBean> Players;

        public static class LineupsBean {
            public String Game_id;
            public String Home_team_id;
            public String Visitor_team_id;
            public String Home_forward_1_id;
            public String Home_forward_2_id;
            public String Home_center_id;
            public String Home_guard_1_id;
            public String Home_guard_2_id;
            public String Visitor_forward_1_id;
            public String Visitor_forward_2_id;
            public String Visitor_center_id;
            public String Visitor_guard_1_id;
            public String Visitor_guard_2_id;
        }

        public static class PlayersBean {
            public String Person_id;
            public String Team_id;
            public String Player_status;
            public String CN_Team_name;
        }
    }
}
