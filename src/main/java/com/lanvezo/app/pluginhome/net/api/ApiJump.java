package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.live.LiveMatchIdModel;
import com.lanvezo.app.pluginhome.model.live.VodMatchIdModel;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Both calls take their URL from the caller, so no path is fixed here.
 */
public interface ApiJump {
    @GET
    c_2<LiveMatchIdModel> getLiveMatchDetail(@Url String url);

    @GET
    c_2<VodMatchIdModel> getVodMatchDetail(@Url String url);
}
