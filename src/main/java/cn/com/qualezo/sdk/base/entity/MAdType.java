package cn.com.qualezo.sdk.base.entity;

/**
 * The kind of ad space; the value is the pod type the server sends.
 */
public enum MAdType {
    Banner("banner"),
    FullScreen("fullscreen"),
    Itst("itst"),
    Video("video"),
    Focus("focus"),
    Audio("audio");

    private final String value;

    MAdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
