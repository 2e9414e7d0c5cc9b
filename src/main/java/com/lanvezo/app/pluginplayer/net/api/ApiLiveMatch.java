/*
 * Retrofit call that GETs match details from a caller-supplied URL and emits a LiveMatchIdModel.
 */
package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.model.livematchid.LiveMatchIdModel;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiLiveMatch {
    /**
     * 获取比赛详情
     */
    @GET
    Observable<LiveMatchIdModel> getLiveMatchDetail(@Url String url);

}
