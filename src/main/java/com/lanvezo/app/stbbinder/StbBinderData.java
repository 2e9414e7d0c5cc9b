/*
 * Plain holder the caller fills and passes to StbBinder.setBinderData. uuID must be non-empty for
 * any action; boxUrl, xmppUrl and portID name the server, and with an empty boxUrl StbBinder takes
 * all three from the stored box info instead.
 */
package com.lanvezo.app.stbbinder;

/**
 * What a bind request to a TV box needs: the box, its servers and the user.
 */
public class StbBinderData {
    private String boxID;
    private String boxUrl;
    private String xmppUrl;
    private int portID;
    private String uuID;
    private String nickName;

    public String getBoxID() { return boxID; }
    public void setBoxID(String boxID) { this.boxID = boxID; }
    public String getBoxUrl() { return boxUrl; }
    public void setBoxUrl(String boxUrl) { this.boxUrl = boxUrl; }
    public String getXmppUrl() { return xmppUrl; }
    public void setXmppUrl(String xmppUrl) { this.xmppUrl = xmppUrl; }
    public int getPortID() { return portID; }
    public void setPortID(int portID) { this.portID = portID; }
    public String getUuID() { return uuID; }
    public void setUuID(String uuID) { this.uuID = uuID; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
