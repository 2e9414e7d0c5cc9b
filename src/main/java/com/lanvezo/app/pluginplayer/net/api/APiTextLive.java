package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.model.textlive.LineUpDataModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.c_2;

/**
 * The caller gives the full endpoint; gameId and type are added as query parameters.
 */
public interface APiTextLive {
    /**
     * 获取阵容
     */
    @GET
    c_2<LineUpDataModel> getlineup(@Url String url, @Query("gameId") String gameId, @Query("type") String type);

}
