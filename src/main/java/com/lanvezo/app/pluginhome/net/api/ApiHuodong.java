/*
 * Declares Retrofit GET calls for two parallel activity flows, each with an attendance check, a
 * count query and a draw. The check and count pairs share identical paths and parameters, so the
 * two flows differ there only by the activity_id the caller passes; only the draw calls use
 * distinct paths. Check and count replies parse into Chunjie2018StatusModel, draws into
 * ChoujiangModel.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.huodong.ChoujiangModel;
import com.lanvezo.app.pluginhome.model.huodong.Chunjie2018StatusModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Checks and counts take user_id while draws take token instead, so callers need both values
 * across a flow; jitui_count is sent as a string query value, and a null argument makes Retrofit
 * omit that parameter.
 */
public interface ApiHuodong {
    /**
     * 验证今天是否已经签到
     */
    @GET("nbachoujiang/nbachoujiang/istodayattend")
    Observable<Chunjie2018StatusModel> quern2018Enable(@Query("activity_id") String activity_id,
                                                @Query("user_id") String user_id);

    /**
     * 获取红包数量
     */
    @GET("nbachoujiang/nbachoujiang/gethongbaocount")
    Observable<Chunjie2018StatusModel> getPacksNum(@Query("activity_id") String activity_id,
                                            @Query("user_id") String user_id,
                                            @Query("jitui_count") String jitui_count);

    /**
     * 抽奖
     */
    @GET("nbachoujiang/nbachoujiang/drawjituiprize")
    Observable<ChoujiangModel> choujiang(@Query("activity_id") String activity_id,
                                  @Query("token") String token);


    /**
     * 验证今天是否已经签到
     */
    @GET("nbachoujiang/nbachoujiang/istodayattend")
    Observable<Chunjie2018StatusModel> quernYuanxiao2018Enable(@Query("activity_id") String activity_id,
                                                        @Query("user_id") String user_id);

    /**
     * 获取红包数量
     */
    @GET("nbachoujiang/nbachoujiang/gethongbaocount")
    Observable<Chunjie2018StatusModel> getYuanxiaoPacksNum(@Query("activity_id") String activity_id,
                                                    @Query("user_id") String user_id,
                                                    @Query("jitui_count") String jitui_count);

    /**
     * 抽奖
     */
    @GET("nbachoujiang/nbachoujiang/drawyuanxiaoprize")
    Observable<ChoujiangModel> choujiangYuanxiao(@Query("activity_id") String activity_id,
                                          @Query("token") String token);
}
