package cn.com.qualezo.sdk.base.enums;

/**
 * The slots of a native ad; the value is the material "id" the server gives each material.
 */
public enum NCreativeId {
    SmallImg(1),
    BigImg(2),
    Img1(3),
    Img2(4),
    Img3(5),
    VideoImg(6),
    Video(7);

    private final int value;

    NCreativeId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
