package com.lanvezo.app.pluginplayer.live.bean;

/**
 * One line of a chat list: a notice of the page itself (toast), or a message of a user with its
 * type ("image" for a picture URL, "bet" for "text#url", else text), its sender and the user
 * type (0 normal, 1 manager, 2 member).
 */
public class MessageBean {
    private String id = "";
    private String type;
    private String message;
    private String userName;
    private String time;
    private int userType;
    private boolean toast;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isToast() {
        return toast;
    }

    public void setToast(boolean toast) {
        this.toast = toast;
    }
}
