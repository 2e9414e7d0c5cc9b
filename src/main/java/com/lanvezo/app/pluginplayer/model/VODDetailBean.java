/*
 * Holds a programme's detail for the play and detail pages; it has getters only, so nothing here
 * can change it. Counters such as booCnt, epCnt, epTotal and praiseCnt and flags such as isFav and
 * isclose stay text, while result_code, screen_direction, drm and ppv are ints that read 0 when
 * never filled.
 */
package com.lanvezo.app.pluginplayer.model;

/**
 * A programme's detail (video/program_detail): attr "2" is a series, whose episodes come from
 * video/program_episodes; anything else is one video (fdn_code). result_code 0 allows the
 * pre-roll ad; length is in seconds.
 */
public class VODDetailBean {
    private String title;
    private String info;
    private String actor;
    private String length;
    private String attr;
    private String fdn_code;
    private String playurl;
    private String itemcode;
    private int result_code;
    private int screen_direction;
    private int drm;
    /**
     * Exposed only through isPPV, which is true for 1 and false for 0 or any other value.
     */
    private int ppv;
    private String ad;
    private String booCnt;
    private String epCnt;
    private String epTotal;
    private String isFav;
    private String isclose;
    private String praiseCnt;
    /**
     * The detail page's ad spaces; null when never filled.
     */
    private VodDetailADBean ad_mplus;
    /**
     * The values the page reports to the statistics for this programme.
     */
    private PlayPageSensorObj sensorObj;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getActor() {
        return actor;
    }

    public String getLength() {
        return length;
    }

    public String getAttr() {
        return attr;
    }

    public String getFdn_code() {
        return fdn_code;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getItemcode() {
        return itemcode;
    }

    public int getResult_code() {
        return result_code;
    }

    public int getScreen_direction() {
        return screen_direction;
    }

    public int getDrm() {
        return drm;
    }

    public boolean isPPV() {
        return ppv == 1;
    }

    public String getAd() {
        return ad;
    }

    public String getBooCnt() {
        return booCnt;
    }

    public String getEpCnt() {
        return epCnt;
    }

    public String getEpTotal() {
        return epTotal;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getIsclose() {
        return isclose;
    }

    public String getPraiseCnt() {
        return praiseCnt;
    }

    public VodDetailADBean getAd_mplus() {
        return ad_mplus;
    }

    public PlayPageSensorObj getSensorObj() {
        return sensorObj;
    }
}
