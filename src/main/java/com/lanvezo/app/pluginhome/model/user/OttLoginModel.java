package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of user/bind_ott: data.code "0" when the TV box was signed in with the user's account.
 */
public class OttLoginModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String code;
        public String error;
    }
}
