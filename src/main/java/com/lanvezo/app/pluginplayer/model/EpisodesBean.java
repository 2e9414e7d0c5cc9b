/*
 * Holds one episode's data from the server (number, play URL, code, trailer flag) along with its
 * playing and download state and its play and download rate lists, and chooses which play rate to
 * use. A play rate counts as usable only when its URL is non-empty and its notice code is zero or
 * below. getSelectedPlayRateIndex returns the first usable rate already marked selected, or else
 * falls back to getDefaultPlayRateIndex. That fallback marks the first usable rate as selected.
 * getSelectedPlayRate and getDefaultPlayRate wrap these indexes and return null when there is no
 * index.
 */
package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.util.StringTool;

import java.util.List;

public class EpisodesBean {

    /**
     * num : 30
     * fdn_code : BAGCG
     */

    private String num;
    private String playurl;
    private String fdn_code;
    private int isTrailer;


    private boolean  isPlaying = false;


    private int downloadState = 0;
    private List<VideoRate> playRates;
    private List<VideoRate> downloadRates;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getFdn_code() {
        return fdn_code;
    }

    public void setFdn_code(String fdn_code) {
        this.fdn_code = fdn_code;
    }

    public int getIsTrailer() {
        return isTrailer;
    }

    public void setIsTrailer(int isTrailer) {
        this.isTrailer = isTrailer;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public List<VideoRate> getPlayRates() {
        return playRates;
    }

    public void setPlayRates(List<VideoRate> playRates) {
        this.playRates = playRates;
    }

    public List<VideoRate> getDownloadRates() {
        return downloadRates;
    }

    public void setDownloadRates(List<VideoRate> downloadRates) {
        this.downloadRates = downloadRates;
    }

    /**
     * Example: for rates [no URL, usable but unselected, usable and selected] this returns 2. If
     * none is selected, it returns 1 through the default path, which also sets rate 1's selected
     * flag.
     */
    public int getSelectedPlayRateIndex() {

        if (playRates == null || playRates.size() < 1) {

            return -1;
        }

        for (int i = 0; i < playRates.size(); i++) {

            if (!StringTool.isEmpty(playRates.get(i).getUrl()) && playRates.get(i).getNoticeCode() <= 0) {

                if(playRates.get(i).isSelected()) {

                    return i;
                }
            }
        }

        return getDefaultPlayRateIndex();
    }


    /**
     * This returns -1 for a null or empty list, or when no rate is usable. It has a side effect:
     * the rate it returns is marked selected, and the flags of the other rates are left as they
     * are.
     */
    public int getDefaultPlayRateIndex() {

        if (playRates == null || playRates.size() < 1) {

            return -1;
        }

        for (int i = 0; i < playRates.size(); i++) {

            if (!StringTool.isEmpty(playRates.get(i).getUrl()) && playRates.get(i).getNoticeCode() <= 0) {

                playRates.get(i).setSelected(true);
                return i;
            }
        }

        return -1;
    }


    public VideoRate getDefaultPlayRate() {

        int defaultVideoRateIndex = getDefaultPlayRateIndex();
        // A result of -1 also covers a null playRates, so the size call after it never runs on
        // null.
        if (defaultVideoRateIndex != -1 && defaultVideoRateIndex + 1 <= playRates.size()) {

            return playRates.get(defaultVideoRateIndex);
        }
        return null;
    }


    public VideoRate getSelectedPlayRate() {

        int selectedPlayRateIndex = getSelectedPlayRateIndex();
        if (selectedPlayRateIndex != -1 && selectedPlayRateIndex + 1 <= playRates.size()) {

            return playRates.get(selectedPlayRateIndex);
        }
        return null;
    }
}
