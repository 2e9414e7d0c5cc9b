package com.lanvezo.app.pluginhome.model.unicom;

import bestv.commonlibs.model.CommonModel;

/**
 * The user's unicom services (mobile/unicom_user_info): the Wo+ order state and the trial.
 */
public class UnicomUserInfoModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        /** CHINA_UNICOM_FLOW_FREE, ..._FREEING, ..._REFUND, ..._REFUNDING or empty. */
        public String unicom_auth;
        public String unicom_user_id;
        public String unicom_phone;
        public String changshi_auth;
        public String changshi_user_id;
        public String changshi_phone;
    }
}
