package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * Answer of user/avatar_list: the avatars a user may pick from.
 */
public class UserAvatarListModel extends CommonModel {

    public List<DataBean> data;

    public static class DataBean {
        public String avatar_id;
        public String avatar_url;
        /** Picked in the dialog; not sent by the server. */
        public boolean isShow;
    }
}
