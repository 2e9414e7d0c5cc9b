package com.lanvezo.smacksdk.xmpp.data;

/**
 * The other end of a binding: its XMPP user name, when it was bound (ms) and its nickname.
 */
public class UserInfo {
    private String userName;
    private long bindTime;
    private String nickName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public UserInfo(String userName, long bindTime, String nickName) {
        this.userName = userName;
        this.bindTime = bindTime;
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public long getBindTime() {
        return bindTime;
    }

    public String getNickName() {
        return nickName;
    }
}
