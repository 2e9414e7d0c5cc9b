/*
 * Message kinds carried in Message.obj; cover maps 1 and 2 back to their constants and any other
 * value to Unknown.
 */
package cn.com.qualezo.sdk.show.handler;

public enum MMessageType {
    Unknown(0),
    Track(1),
    Parse(2);

    int value;

    private MMessageType(int value) {
        this.value = value;
    }

    public static MMessageType cover(int value) {
        switch (value) {
            case 1:
                return Track;
            case 2:
                return Parse;
            default:
                return Unknown;
        }
    }
}
