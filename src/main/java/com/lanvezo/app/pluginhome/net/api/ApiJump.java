/*
 * Declares two Retrofit GETs that fetch live or on-demand match details from caller-built URLs
 * into LiveMatchIdModel and VodMatchIdModel.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginplayer.model.livematchid.LiveMatchIdModel;
import com.lanvezo.app.pluginhome.model.live.VodMatchIdModel;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiJump {
    @GET
    Observable<LiveMatchIdModel> getLiveMatchDetail(@Url String url);

    @GET
    Observable<VodMatchIdModel> getVodMatchDetail(@Url String url);
}
