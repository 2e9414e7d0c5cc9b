package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.ad.AdMplusBean;

/**
 * The ads of a programme's detail page, by ad space; the detail banner is _AID_PLAYER_DETAIL.
 */
public class VodDetailADBean {
    public AdMplusBean _AID_PLAYER_DETAIL;
}
