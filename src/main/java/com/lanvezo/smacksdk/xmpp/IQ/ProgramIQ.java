/*
 * Models the projectscreen IQ as plain fields with getters and setters, and writes them as child
 * elements when Smack serialises the stanza. ProgramIQProvider reads the same element names back
 * into an instance. The two numeric fields are always written, while the string fields are written
 * only when they are set.
 */
package com.lanvezo.smacksdk.xmpp.IQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * The projectscreen IQ (bestv:iq:projectscreen): the programme a phone asks the box to play, one
 * child element per field.
 */
public class ProgramIQ extends IQ {

    public static final String ELEMENT = "projectscreen";
    public static final String NAMESPACE = "bestv:iq:projectscreen";

    private int playIndex;
    private String itemCode;
    private String itemType;
    private long seekTime;
    private String playTitle;
    private String startTime;
    private String endTime;
    private String version;

    public ProgramIQ() {
        super(ELEMENT, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the opening tag of the child element before the nested elements are appended;
        // without it they would land inside the tag as malformed attributes.
        xml.rightAngleBracket();
        // playIndex and seekTime are primitives, so they are always emitted, as 0 when never set;
        // a receiver cannot tell an unset value from a real zero.
        xml.element("playIndex", String.valueOf(playIndex));
        // optElement skips a null value, so an unset string field produces no element at all
        // rather than an empty one.
        xml.optElement("itemCode", itemCode);
        xml.optElement("itemType", itemType);
        xml.element("seekTime", String.valueOf(seekTime));
        xml.optElement("playTitle", playTitle);
        xml.optElement("startTime", startTime);
        xml.optElement("endTime", endTime);
        xml.optElement("version", version);
        return xml;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
