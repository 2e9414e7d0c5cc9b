package com.lanvezo.app.paper.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A month with the days on which a paper appeared; month 0 stands for "no month".
 */
public class NewsMonthBean {
    private int month;
    public List<NewsDayBean> dayBeans = new ArrayList<>();

    /** The month as the server gives it ("5" or "05"); unreadable text counts as 0. */
    public void setMonth(String text) {
        month = parse(text);
    }

    /** The days as the server gives them ("1", "2", ...). */
    public void setDays(List<String> days) {
        dayBeans.clear();
        if (days != null) {
            for (String day : days) {
                dayBeans.add(new NewsDayBean(parse(day)));
            }
        }
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getMonthInt() {
        return month;
    }

    public String getMonthFormat() {
        return String.format(Locale.US, "%02d", month);
    }

    @Override
    public String toString() {
        return month == 0 ? "" : month + "月";
    }
}
