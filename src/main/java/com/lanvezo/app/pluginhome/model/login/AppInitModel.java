/*
 * Holds the app initialization response that ApiUser.getAppInit parses: top-level status fields
 * plus an init block grouping module, skin, ad, ad_mplus and config settings. url, version and
 * info appear both at the top level and inside init, so callers must choose which level they read.
 * Object fields start null and ints start at 0 until set.
 */
package com.lanvezo.app.pluginhome.model.login;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.ad.AdMplusBean;

import java.util.List;

public class AppInitModel extends CommonModel {

    public int market_switcher;

    public DataBean data;
    public int errorcode;
    public String message;
    public String token;
    public String url;
    public String version;
    public List<String> info;

    public InitBean init;

    public static class InitBean {
        public String url;
        public String version;
        public String activityUrl;

        public ModuleBean module;
        public SkinBean skin;
        public AdBean ad;
        public AdMplusBean ad_mplus;
        public ConfigBean config;
        public List<String> info;

        /**
         * Every entry here is a String, including maxVersion and version, so numeric comparison
         * needs parsing first.
         */
        public static class ModuleBean {

            public String maxUrl;

            public String maxVersion;

            public String chunjie;
            public String share;
            public String yuanxiao;
            public String ott;
            public String opgVIP;
            public String recharge;
            public String unicomWo;
            public String unicomSichuan;
            public String unicomChangshi;
            public String sport;
            public String luckydraw;
            public String redeem;


            public String version;
        }

        public static class SkinBean {
            public String url;

            public String useskin;


        }

        public static class ConfigBean {

            public String portalHot;
            public String handPickAuto;
            public String adUrl;
            public String clientAd;
        }

        public static class AdBean {

            public String url;

            public String img;
            public String type;


        }
    }

    /**
     * Declares no fields, so data can hold nothing beyond an empty instance.
     */
    public static class DataBean {
    }
}
