package cn.com.qualezo.sdk.base.enums;

/**
 * The tracked events; the value is the "et" key of the server's tracking lists and of the base
 * tracking url.
 */
public enum EtType {
    Show(1),
    Click(2),
    CustomClose(3),
    AutoClose(4),
    VideoStart(5),
    VastFirstQuartile(6),
    VastMidpoint(7),
    VastThirdQuartile(8),
    VastComplete(9),
    InAreaClick(10),
    OutAreaClick(11),
    AreaClickConfirm(12),
    AreaClickCancle(13),
    Expand(14),
    Resize(15),
    OpenVideo(16),
    CreatCalendar(17),
    StorePicture(18),
    Email(19),
    Sms(20),
    Call(21);

    private final int value;

    EtType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
