/*
 * Retrofit interface for the play page, and every call returns an rx Observable. Most calls take a
 * full URL from the caller through @Url. getLiveChat, getLiveRoomForMatch and the two feedback
 * calls use fixed paths with their arguments sent as query parameters. Following Retrofit's rules,
 * a relative path such as "live/interactive_info" is appended to the base URL's path. A path
 * starting with "/", as the feedback calls use, resolves from the host root instead.
 */
package com.lanvezo.app.pluginplayer.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginplayer.model.RecommendVODModel;
import com.lanvezo.app.pluginplayer.model.TVLiveDetailModel;
import com.lanvezo.app.pluginplayer.model.VODDetailProgramModel;
import com.lanvezo.app.pluginplayer.model.VODEpisodesProgramModel;
import com.lanvezo.app.pluginplayer.model.chat.LiveChatModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiPlayPage {

    /**
     * 获取vod节目信息
     */
    @GET
    Observable<VODDetailProgramModel> getVODDetailProgram(@Url String url);

    /**
     * 获取vod 目录信息
     */
    @GET
    Observable<VODEpisodesProgramModel> getVODEpisodesProgram(@Url String url);


    /**
     * 获取直播信息
     * data.live_enabled 判断直播列表 -1不显示 0显示预告
     * data.playurl 格式 : idtv:29
     */
    @GET
    Observable<TVLiveDetailModel> getTVLiveDetailProgram(@Url String url);

    /**
     * The chat info call and the chat room call both parse into LiveChatModel, whose data carries
     * playurl, room_id and live_enabled.
     */
    @GET("live/interactive_info")
    Observable<LiveChatModel> getLiveChat(@Query("matchId") String matchId/* 比赛ID */,
                                                 @Query("app") String app/* 当前播放平台 */,
                                                 @Query("pid") String pid/* 体育bestv1，TV bestv2 */,
                                                 @Query("tagid") String tagid, /* 节目code/比赛ID */
                                                 @Query("token") String token/* 用户token */
    );

    //直播聊天室
    @GET("live/room_for_match")
    Observable<LiveChatModel> getLiveRoomForMatch(@Query("token") String token, /* 用户的Token */
                                           @Query("live_id") String live_id/* 节目的ID */
    );

    /**
     * 获取播放页推荐列表
     */
    @GET
    Observable<RecommendVODModel> getRecommendVOD(@Url String url);


    /**
     * The result is parsed only as the CommonModel base type.
     */
    @GET
    Observable<CommonModel> getVideoRateList(@Url String url);


    /**
     * 播放页问题反馈
     */
    @POST("/feedback")
    Observable<String> postFeedback(@Query("token") String token, @Body String jsonStr);


    /**
     * 播放页问题反馈分类选项
     */
    @GET("/feedback/options")
    Observable<List<String>> getFeedbackOptionsUrl(@Query("token") String token);


    /**
     * 解绑酒店机顶盒
     */
    @POST
    Observable<CommonModel> unbindTVBox(@Url String url, @Body RequestBody body);


}
