package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.home.CategoryListModel;
import com.lanvezo.app.pluginhome.model.live.LiveChatModel;
import com.lanvezo.app.pluginhome.model.live.LiveTagModel;
import com.lanvezo.app.pluginhome.model.live.TvDetailModel;
import com.lanvezo.app.pluginhome.model.live.TvListModel;
import com.lanvezo.app.pluginhome.model.live.VodDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.c_2;

public interface ApiLive {
    @GET("video/tv_category")
    c_2<LiveTagModel> getTvTagList(@Query("token") String token);

    @GET("video/tv_list")
    c_2<TvListModel> getTvList(@Query("cid") String cid,@Query("token") String token );


    @GET
    c_2<VodDetailModel> getVODDetailProgram(@Url String url);

    /**
     * The fixed app=android query is part of the path and goes with every call.
     */
    @GET("video/tv_detail?app=android")
    c_2<TvDetailModel> getTvDetail(@Query("tid") String tid , @Query("token") String token);

    /**
     * Adds phone and type; Retrofit leaves out any query parameter passed as null.
     */
    @GET("video/tv_detail?app=android")
    c_2<TvDetailModel> getTvDetail(@Query("tid") String tid , @Query("token") String token, @Query("phone") String phone, @Query("type") String type);

    /**
     * Here the caller passes app, instead of it being fixed in the path.
     */
    @GET("live/interactive_info")
    c_2<LiveChatModel> getLiveChat(@Query("app") String app, @Query("pid") String pid, @Query("tagid") String tagid, @Query("token") String token);

    @GET("video/category_list")
    c_2<CategoryListModel> getCategory(@Query("cid") String cid,@Query("token") String token );

}
