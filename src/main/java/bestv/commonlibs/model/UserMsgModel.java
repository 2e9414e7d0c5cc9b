/*
 * Response model for user information. It extends CommonModel and nests the user record in data,
 * including VIP dates, profile fields and one relation entry per third-party source. A Gson
 * converter matches these field names, including upper-case ones such as ALIPAY_DK_PAY, against
 * the JSON keys.
 */
package bestv.commonlibs.model;

import java.util.List;

/**
 * 用户模型
 */
public class UserMsgModel extends CommonModel {

    public DataBean data;
    public int total;

    public static class DataBean {

        public String cellphone;
        public String nickname;
        public String vip_begin_time;
        public String birthday;
        public String avatar;
        public String openId;
        public String register_time;
        public String vip_end_time;
        /**
         * is_vip is an int, while the VIP begin and end times and their _desc variants are kept as
         * strings.
         */
        public int is_vip;
        public String gender;
        public String gender_desc;
        public String uuid;
        public String vip_begin_time_desc;
        public String vip_end_time_desc;
        public String activity_flag;
        public String give_flag;
        public String origin;
        public RelationsBean relations;//第三方来源信息
        public String zte_first_login;
        /**
         * Null when the JSON has no order_team_list key, so callers must check before iterating.
         */
        public List<String> order_team_list;
        public BindBoxModel service_info;
        public String coupon_num;
        public String refresh_token;


        /**
         * Holds one entry per source, and each entry has the same two fields, activity_flag and
         * origin. A source missing from the JSON leaves its field null after Gson parsing.
         */
        public static class RelationsBean {

            public ALIPAYDKPAYBean ALIPAY_DK_PAY;
            public MIGUVIDEOBean MIGU_VIDEO;
            public SCUNICOMBean SC_UNICOM;

            public static class ALIPAYDKPAYBean {
                public String activity_flag;
                public String origin;
            }

            public static class MIGUVIDEOBean {
                public String activity_flag;
                public String origin;
            }

            public static class SCUNICOMBean {
                public String activity_flag;
                public String origin;
            }
        }
    }


}
