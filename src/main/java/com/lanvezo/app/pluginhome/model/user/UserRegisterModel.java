package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of user/register: the new user's token and id in result.
 */
public class UserRegisterModel extends CommonModel {

    public DataBean result;

    public static class DataBean {
        public String token;
        public String userId;
    }
}
