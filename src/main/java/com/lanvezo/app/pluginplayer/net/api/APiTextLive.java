/*
 * Retrofit call that GETs lineup data from a caller-supplied full URL, adding gameId and type as
 * query parameters.
 */
package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.model.textlive.LineUpDataModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface APiTextLive {
    /**
     * 获取阵容
     */
    @GET
    Observable<LineUpDataModel> getlineup(@Url String url, @Query("gameId") String gameId, @Query("type") String type);

}
