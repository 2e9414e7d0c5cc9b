/*
 * Fetches mini-program data for one topic id from an absolute URL, which overrides the Retrofit
 * base URL.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.share.MiniProDataModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiShare  {

    @GET("https://api.example/nbachoujiang/nbachoujiang/onespecialtopic")
    Observable<MiniProDataModel> getMiniProData(@Query("specialtopic_id") String id);
}
