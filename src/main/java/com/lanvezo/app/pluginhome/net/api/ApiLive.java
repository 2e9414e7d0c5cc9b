/*
 * Declares Retrofit calls for live TV: category and channel lists, on-demand programme detail from
 * a caller URL, channel detail, interactive chat info and a category list; the fixed-path calls
 * take token as a query value.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.home.CategoryListModel;
import com.lanvezo.app.pluginplayer.model.chat.LiveChatModel;
import com.lanvezo.app.pluginhome.model.live.LiveTagModel;
import com.lanvezo.app.pluginhome.model.live.TvDetailModel;
import com.lanvezo.app.pluginhome.model.live.TvListModel;
import com.lanvezo.app.pluginhome.model.live.VodDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiLive {
    @GET("video/tv_category")
    Observable<LiveTagModel> getTvTagList(@Query("token") String token);

    @GET("video/tv_list")
    Observable<TvListModel> getTvList(@Query("cid") String cid,@Query("token") String token );


    @GET
    Observable<VodDetailModel> getVODDetailProgram(@Url String url);

    /**
     * The path already carries app=android; Retrofit appends tid and token after it, so tid 5 and
     * token t give video/tv_detail?app=android&tid=5&token=t.
     */
    @GET("video/tv_detail?app=android")
    Observable<TvDetailModel> getTvDetail(@Query("tid") String tid , @Query("token") String token);

    /**
     * Overload adding phone and type; passing null for both makes Retrofit leave them out, so the
     * request then matches the two-argument form.
     */
    @GET("video/tv_detail?app=android")
    Observable<TvDetailModel> getTvDetail(@Query("tid") String tid , @Query("token") String token, @Query("phone") String phone, @Query("type") String type);

    /**
     * Here app is a caller-supplied query value, unlike getTvDetail where it is fixed in the path.
     */
    @GET("live/interactive_info")
    Observable<LiveChatModel> getLiveChat(@Query("app") String app, @Query("pid") String pid, @Query("tagid") String tagid, @Query("token") String token);

    @GET("video/category_list")
    Observable<CategoryListModel> getCategory(@Query("cid") String cid,@Query("token") String token );

}
