/*
 * Declares home-page Retrofit calls: a fixed-path tag list keyed by token, and a home list fetched
 * from a caller-supplied URL into HomeListModel.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.model.home.HomeTagListModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiHome {
    @GET("video/portal_index_taglist")
    Observable<HomeTagListModel> getHomeTagList(@Query("token") String token);

    @GET
    Observable<HomeListModel> getHomeList(@Url String url);

}
