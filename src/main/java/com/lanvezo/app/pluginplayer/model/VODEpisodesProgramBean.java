/*
 * Holds a series' episode list with its title and counters; unlike the detail bean it has setters,
 * so a single video can be put into this shape by hand. Only title, attr, epCnt, epTotal and list
 * can be read back; ad, booCnt, isFav, isclose and praiseCnt have setters only.
 */
package com.lanvezo.app.pluginplayer.model;

import java.util.List;

/**
 * A series' episodes (video/program_episodes), or one video wrapped as a one-episode list.
 */
public class VODEpisodesProgramBean {
    private String title;
    private String attr;
    private String ad;
    private String booCnt;
    private String epCnt;
    private String epTotal;
    private String isFav;
    private String isclose;
    private String praiseCnt;
    /**
     * The episodes; a single video gives a one-entry list.
     */
    private List<EpisodesBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setBooCnt(String booCnt) {
        this.booCnt = booCnt;
    }

    public String getEpCnt() {
        return epCnt;
    }

    public void setEpCnt(String epCnt) {
        this.epCnt = epCnt;
    }

    public String getEpTotal() {
        return epTotal;
    }

    public void setEpTotal(String epTotal) {
        this.epTotal = epTotal;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public List<EpisodesBean> getList() {
        return list;
    }

    public void setList(List<EpisodesBean> list) {
        this.list = list;
    }
}
