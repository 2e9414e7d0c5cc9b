/*
 * Converts between time strings, epoch values and display text. Every method catches its own
 * exceptions and returns a fallback instead of throwing: the current time, an empty string, the
 * input itself, or 0. Some methods take epoch seconds as decimal text and others take formatted
 * date strings, so callers must pass the form each method expects.
 */
package com.lanvezo.app.pluginhome.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. Text that cannot be parsed, including
     * null, yields the current time rather than an error.
     */
    public static Long getTimeMs(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(time);
            return date.getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public static String getDay() {
        try {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_YEAR counts from 1, so the 32nd day of the year gives "32".
            int d = calendar.get(Calendar.DAY_OF_YEAR);
            return "" + d;
        } catch (Exception e) {

            return "";
        }
    }

    public static long getCurrentTimeMs() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Keeps the first ten characters, which is the date part of a "yyyy-MM-dd HH:mm:ss" string. A
     * shorter string throws and is returned unchanged, and so is null.
     */
    public static String getDiscoverDay(String time) {
        try {
            //yyyy-MM-dd
            return time.substring(0, 10);
        } catch (Exception e) {
            return time;
        }
    }

    public static String getTime_H_m(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // The input is epoch seconds as decimal text, scaled to milliseconds. Text that is not
            // a number gives "".
            long timeL = new Long(time) * 1000L;
            return format.format(timeL);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTime_y_m_d(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Same seconds-to-milliseconds scaling as getTime_H_m, formatted as a date in the
            // default time zone.
            long timeL = new Long(time) * 1000L;
            return format.format(timeL);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTime_M_d(String time) {
        try {
            // Labels are chosen by elapsed time, not by calendar day. Text 30 hours old falls in
            // [24h, 48h) and becomes "昨天 ", and text 5 hours old becomes "今天 ". Both labels carry
            // a trailing space and no date.
            long curTimeMs = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("M月d日 EEEE");
            long timeL = new Long(time) * 1000L;
            StringBuffer sb = new StringBuffer();
            if (curTimeMs - timeL >= 24L * 3600L * 1000L &&
                    curTimeMs - timeL < 2L * 24L * 3600L * 1000L) {
                sb.append("昨天 ");
            } else if (curTimeMs - timeL >= 0L &&
                    curTimeMs - timeL < 24L * 3600L * 1000L) {
                sb.append("今天 ");
            } else {
                // Anything 48 hours or older, and any future time (a negative difference), is
                // shown as month, day and weekday instead.
                sb.append(format.format(timeL));
            }

            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Year, month and day of a "yyyy-MM-dd" date; 0 when the text is no such date.
     */
    public static int getYear(String date) {
        return datePart(date, 0);
    }

    public static int getMonth(String date) {
        return datePart(date, 1);
    }

    public static int getDay(String date) {
        return datePart(date, 2);
    }

    private static int datePart(String date, int index) {
        try {
            // Trims the text and splits it on "-", then parses the part at the given index. So
            // "7-3-9" gives month 3. A missing part, non-numeric text or null all give 0.
            return Integer.parseInt(date.trim().split("-")[index]);
        } catch (Exception e) {
            return 0;
        }
    }
}
