package com.lanvezo.app.pluginplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the live pages: a live start, a chat message's time (seconds or milliseconds since
 * 1970), and the day and time a channel plays now, in the forms of the channel bill.
 */
public class TimeUtil {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getFormatOneTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** A message time as "HH:mm"; "" when it is no number. */
    public static String getTime_H_m(String time) {
        try {
            long t = Long.parseLong(time);
            if (t < 100000000000L) {
                t *= 1000;
            }
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(t));
        } catch (Exception e) {
            return "";
        }
    }

    /** Today as the bill names its days ("MM-dd"). */
    public static String getCurrentPlayDay() {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
    }

    /** Now as the bill gives its times ("HH:mm"). */
    public static String getCurrentPlayTime() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }
}
