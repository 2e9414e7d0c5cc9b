package com.lanvezo.app.paper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A year of papers: its months, once loaded from the server (isUpdate).
 */
public class NewsYearBean {
    public int yearInt;
    public boolean isUpdate;
    public List<NewsMonthBean> monthBeans = new ArrayList<>();

    public NewsYearBean(int year) {
        yearInt = year;
    }

    public String getYearFormat() {
        return String.valueOf(yearInt);
    }

    @Override
    public String toString() {
        return yearInt + "年";
    }
}
