package com.lanvezo.app.paper.picker;

import android.app.Activity;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.lanvezo.app.paper.model.NewsDayBean;
import com.lanvezo.app.paper.model.NewsMonthBean;
import com.lanvezo.app.paper.model.NewsYearBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Picks the date of a paper: year, then one of the months the year has papers in, then one of
 * the days. The years are the last ten; their months are filled in as they are loaded.
 */
public class NewsDatePicker extends LinkagePicker<NewsYearBean, NewsMonthBean, NewsDayBean> {
    public static final int YEARS = 10;
    public final NewsDataProvider provider;

    public NewsDatePicker(Activity activity) {
        this(activity, new NewsDataProvider());
    }

    private NewsDatePicker(Activity activity, NewsDataProvider provider) {
        super(activity, provider);
        this.provider = provider;
    }

    public static class NewsDataProvider implements DataProvider<NewsYearBean, NewsMonthBean, NewsDayBean> {
        private final List<NewsYearBean> years = new ArrayList<>();

        NewsDataProvider() {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = YEARS - 1; i >= 0; i--) {
                years.add(new NewsYearBean(year - i));
            }
        }

        public List<NewsYearBean> getYearList() {
            return years;
        }

        @Override
        public List<NewsYearBean> provideFirstData() {
            return years;
        }

        /** The year's months; a month 0 with day 0 while it has none. */
        @Override
        public List<NewsMonthBean> provideSecondData(int firstIndex) {
            List<NewsMonthBean> months = years.get(firstIndex).monthBeans;
            if (months.isEmpty()) {
                NewsMonthBean none = new NewsMonthBean();
                none.setDays(Collections.singletonList("0"));
                return Collections.singletonList(none);
            }
            return months;
        }

        @Override
        public List<NewsDayBean> provideThirdData(int firstIndex, int secondIndex) {
            List<NewsDayBean> days = provideSecondData(firstIndex).get(secondIndex).dayBeans;
            return days.isEmpty() ? Collections.singletonList(new NewsDayBean(0)) : days;
        }
    }
}
