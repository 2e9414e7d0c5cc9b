package bestv.commonlibs.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formats.
 */
public class StringTool {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

    /** null, "" and the text "null" count as empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** A password of 6 to 16 letters and digits. */
    public static boolean isPwd(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /** Hides the middle four digits of a mobile number: 138****5678. */
    public static String stuffMobileNO(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatResString(int resId, Object... args) {
        return UiUtil.getString(resId, args);
    }
}
