package com.lanvezo.app.pluginplayer.model.chat;

import bestv.commonlibs.model.CommonModel;

/**
 * Interactive-info and match-room response; the fields sit in data.
 */
public class LiveChatModel extends CommonModel {


    /**
     * msg : ok  <p>
     * code : 0  <p>
     * data : {"title","playurl","room_id","tid","trailer_id","match_id",
     * "tv_start_time","tv_end_time","live_enabled","match_type"}
     */


    public DataBean data;

    public static class DataBean {
        /**
         * trailer_id : 预告id
         * match_id : 比赛id
         * match_type : 比赛类型
         */

        public String title= "";
        public String playurl= "";
        public String room_id= "";
        public String tid= "";
        public String trailer_id= "";
        /**
         * The two times default to the string "0", not "", and live_enabled defaults to -1, so an
         * unset value can be told apart from a real 0.
         */
        public String tv_start_time = "0";// 	string
        public String tv_end_time = "0";// 	string
        public int live_enabled = -1;// 	number

        public String match_id= "";// 	string
        public String match_type= "";// 		//  0回放，1播放，2即将开始


        public int is_rec = 0;// 是否推荐

    }
}
