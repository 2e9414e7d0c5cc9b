// Replacement for the skin library bestv.skin (README, "Stand-ins").
package bestv.skin.widget;

public class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** The id itself when it names an app resource, INVALID_ID for none or a framework one. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x01 ? INVALID_ID : resId;
    }
}
