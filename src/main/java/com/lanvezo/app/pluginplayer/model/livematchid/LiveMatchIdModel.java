package com.lanvezo.app.pluginplayer.model.livematchid;

import bestv.commonlibs.model.CommonModel;

/**
 * Match detail response: total plus a single data object.
 */
public class LiveMatchIdModel extends CommonModel {


    public LiveMatchIdModel() {
    }

    /**
     * Passes code and msg straight up to CommonModel.
     */
    public LiveMatchIdModel(int code, String msg) {
        super(code, msg);
    }


    public int total;
    // 	number
    public DataBean data;

    /**
     * Every field is a String, including prices, times, IDs and flags. Callers parse them and must
     * handle null for any field the response leaves out.
     */
    public static class DataBean {
        /**
         * is_show : 是否显示
         * sell_end_time : 售票截止时间
         * match_id : 比赛ID
         * coupon_price : 电子券的价格
         * match_round : 轮次描述
         * end_time_desc : 结束时间描述
         * guest_id : 客队ID
         * init_price : 初始起拍价格
         * match_year : 赛季
         * ios_price : ios售价
         */
        // string
        public String home_id;//主队id
        // string
        public String ios_price;
        // string
        public String is_show;//是否显示
        // string
        public String sell_end_time;
        // string
        public String start_time;
        // string
        public String sell_start_time;
        // string
        public String match_id;
        // string
        public String coupon_price;
        // string
        public String match_round;
        // string
        public String end_time_desc;
        // string
        public String guest_id;
        // string
        public String price;
        // string
        public String init_price;
        // string
        public String start_time_desc;
        // string
        public String iap_product_id;
        // string
        public String guest_name;
        // string
        public String match_year;
        // string
        public String end_time;
        // string
        public String home_name;
        // string
        public String ios_coupon_price;
        // string
        public String ios_init_price;
        // string
        public String tid;
        // string
        public String match_type;//比赛类型 1 篮球 2 足球
        /**
         * These two have no type note and are kept as strings like the rest.
         */
        public String message_template;
        public String is_performance;

    }
}
