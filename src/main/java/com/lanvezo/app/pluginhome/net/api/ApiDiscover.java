/*
 * Declares one Retrofit GET whose full URL the caller supplies, with the reply parsed into a list
 * of DiscoverListModel.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.discover.DiscoverListModel;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiDiscover {
    @GET
    Observable<ArrayList<DiscoverListModel>> getHomeTagList(@Url String url);
}
