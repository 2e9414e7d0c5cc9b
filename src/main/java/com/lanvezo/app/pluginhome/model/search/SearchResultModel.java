package com.lanvezo.app.pluginhome.model.search;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * One page of results (search/getSearchResult): the searched words and the results, each drawn
 * by its showType (1 film, 2 series with episodes, 3 news).
 */
public class SearchResultModel extends CommonModel {
    public DataMapBean dataMap;

    public static class DataMapBean {
        public String keyWords;
        public List<ResultBean> result;

        public static class ResultBean {
            public int showType;
            public String id;
            public String title;
            public String attr;
            /** "1" for a programme shot upright. */
            public String screen_direction;
            public String cateName;
            public String pubdate;
            public String tags;
            public String big_image1;
            public String imgpo;
            public String imgth;
            public String small_image2;
            /** Episode count of a series. */
            public String epTotal;
            /** News time, in seconds. */
            public String cTime;
            public String fdncode;
        }
    }
}
