package com.lanvezo.app.paper.model;

import java.util.Locale;

/**
 * A day on which a paper appeared; day 0 stands for "no day".
 */
public class NewsDayBean {
    private final int day;

    public NewsDayBean(int day) {
        this.day = day;
    }

    public int getDayInt() {
        return day;
    }

    /** Two digits, as in dates: "05". */
    public String getDayFormat() {
        return String.format(Locale.US, "%02d", day);
    }

    @Override
    public String toString() {
        return day == 0 ? "" : day + "日";
    }
}
