package com.lanvezo.app.pluginplayer.live.bean;

/**
 * The chat user of this device, as the chat server tells it ("userInfo").
 */
public class MessageUserInfo {
    private String userId;
    private String userName;
    private int userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
