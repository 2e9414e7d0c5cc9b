package cn.com.qualezo.sdk.base.enums;

/**
 * What a click on an ad opens (the "cta" value the server sends).
 */
public enum ClickType {
    LandingPage(1),
    SystemBrowser(2),
    Download(3),
    JumpToApp(4);

    private final int value;

    ClickType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type for a cta value, or null when the value names none (0 when the server sent none).
     */
    public static ClickType cover(int value) {
        for (ClickType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
