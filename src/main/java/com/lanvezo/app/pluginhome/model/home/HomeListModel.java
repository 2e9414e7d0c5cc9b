/*
 * Holds the home list response: data carries grouped news items, banners and content blocks, each
 * a bean of public fields left at Java defaults until set. BannerBean is the only class with
 * behavior, deriving ad and video checks from its own fields and building a debug string.
 * BlockBean nests BlockData entries, each pairing a rows value with a list of content items.
 * Instances share no state and no call order applies.
 */
package com.lanvezo.app.pluginhome.model.home;

import android.text.TextUtils;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.model.ad.FeedAdBean;

import java.util.List;

public class HomeListModel extends CommonModel {


    public Data data;

    public static class NewsBean {
        public String title;
        public String url;
        public String pid;

        public String matchId;
        public String matchType;
        public String screen_direction;

        public int uni;
        /**
         * attr is an int here but a String in BannerBean and BlockBean, so copying values across
         * needs conversion.
         */
        public int attr;
    }

    public static class Data {


        /**
         * Two levels: each inner list is one group, so news.get(0).get(1) is the second item of
         * the first group; either level may be null.
         */
        public List<List<NewsBean>> news;
        public List<BannerBean> banner;
        public List<BlockBean> block;


    }

    public static class BannerBean {
        public String pid;
        public String title;
        public String url;

        public String matchId;
        public String matchType;
        public String screen_direction;

        public ExtinfoBean extinfo;
        public String img;
        public int uni;
        /**
         * Defaults to an empty string, so isVideo returns false until attr is set; a null value
         * also yields false.
         */
        public String attr = "";
        public AdMplusBean ad_mplus;
        public FeedAdBean feeds;
        public String source_id;

        public int localImgId;

        /**
         * Any non-null ad_mplus counts, whatever it contains; feeds plays no part in this check.
         */
        public boolean isAdBanner() {
            return ad_mplus != null;
        }

        public boolean isAdPubReply = false;

        public boolean isVideo() {
            // Exact string match only: "4" and "10" give true, while "04" or " 4" give false.
            if (TextUtils.isEmpty(attr)) return false;
            else return attr.equals("4") || attr.equals("10");
        }

        public static class ExtinfoBean {

            public int w;
            public int h;
        }

        @Override
        public String toString() {
            // Lists only some fields; matchType, screen_direction, feeds, localImgId and
            // isAdPubReply are left out.
            return "BannerBean{" +
                    "attr='" + attr + '\'' +
                    ", uni=" + uni +
                    ", pid='" + pid + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", extinfo=" + extinfo +
                    ", img='" + img + '\'' +
                    ", ad_mplus=" + ad_mplus +
                    ", source_id='" + source_id + '\'' +
                    ", matchId='" + matchId + '\'' +
                    '}';
        }
    }

    public static class BlockBean {
        public String pid;
        public String title;
        public String title2;
        public String url;
        public String attr;
        public String cid;
        public String img;

        public String matchId;
        public String matchType;
        public String screen_direction;

        public List<BlockData> data;
        public FeedAdBean feeds;


        public static class BlockData {
            public int rows;

            public List<BlockDataContent> content;

            public static class BlockDataContent {
                public String pid;
                public String title;
                public String title2;
                public String url;
                public String attr;
                public String img;
                public int rows;
                public String atrows;

                public String matchId;
                public String matchType;
                public String screen_direction;

                public int sensorIndex;
            }
        }
    }


}
