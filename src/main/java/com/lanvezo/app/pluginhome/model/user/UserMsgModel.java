/*
 * Holds the user profile response that ApiUser.getUserInfo parses: data carries identity, contact
 * details, VIP status, account flags, a service_info binding and per-channel relations. Times,
 * flags and counts such as coupon_num are strings, while is_vip is an int, so callers parse or
 * compare each as its own raw type. Any section absent from the data stays null.
 */
package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonModel;

import java.util.List;

public class UserMsgModel extends CommonModel {

    public DataBean data;
    public int total;

    public static class DataBean {

        public String uuid;
        public String nickname;
        public String cellphone;
        public String avatar;
        /**
         * The only int flag in this bean; the other flags are strings, so compare each with its
         * own type.
         */
        public int is_vip;
        public String vip_begin_time;
        public String vip_end_time;
        public String register_time;
        public String gender;
        public String birthday;
        public String vip_begin_time_desc;
        public String vip_end_time_desc;
        public String refresh_token;

        public String origin;
        public String gender_desc;
        public String activity_flag;
        public String give_flag;
        public String zte_first_login;

        public List<String> order_team_list;
        public BindBoxModel service_info;
        public String openId;
        public String coupon_num;

        /**
         * Each relation entry may be null on its own; the three nested beans carry the same two
         * fields but are distinct types, so one cannot be assigned to another.
         */
        public RelationsBean relations;

        public static class RelationsBean {

            public MIGUVIDEOBean MIGU_VIDEO;
            public ALIPAYDKPAYBean ALIPAY_DK_PAY;
            public SCUNICOMBean SC_UNICOM;

            public static class SCUNICOMBean {
                public String activity_flag;
                public String origin;
            }

            public static class MIGUVIDEOBean {
                public String activity_flag;
                public String origin;
            }

            public static class ALIPAYDKPAYBean {
                public String activity_flag;
                public String origin;
            }
        }
    }
}
