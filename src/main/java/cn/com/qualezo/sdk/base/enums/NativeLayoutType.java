package cn.com.qualezo.sdk.base.enums;

/**
 * The native layouts an app can show, sent as the "lyt" request parameter; one per native view.
 */
public enum NativeLayoutType {
    SmallLeft(1),
    SmallRight(2),
    Big(3),
    More(4),
    Focus(5),
    Video(6);

    private final int value;

    NativeLayoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
