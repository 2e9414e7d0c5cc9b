package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.share.MiniProDataModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.c_2;

public interface ApiShare  {

    /**
     * Absolute URL, so this call does not use the configured base URL.
     */
    @GET("https://api.example/nbachoujiang/nbachoujiang/onespecialtopic")
    c_2<MiniProDataModel> getMiniProData(@Query("specialtopic_id") String id);
}
