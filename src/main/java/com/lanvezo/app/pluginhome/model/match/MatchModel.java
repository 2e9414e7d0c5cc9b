package com.lanvezo.app.pluginhome.model.match;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The match list (sport/match_history): rounds, each with its matches.
 */
public class MatchModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        /** The round's title, as shown above its matches. */
        public String title;
        public List<DetailBean> detail;

        public static class DetailBean {
            public String live_id;
            /** -1 over, 0 no signal, 1 not started yet. */
            public int is_live;
            /** Start time in seconds. */
            public String start_time;
            public String home_name;
            public String guest_name;
            public String match_round;
        }
    }
}
