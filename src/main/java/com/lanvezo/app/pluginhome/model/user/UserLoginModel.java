package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of user/login (and of the third-party login): the user's token and id in result.
 */
public class UserLoginModel extends CommonModel {

    public ResultBean result;

    public static class ResultBean {
        public String token;
        public String userId;
    }
}
