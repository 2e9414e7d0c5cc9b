/*
 * Retrofit interface whose two calls take their full address from the caller. A GET returns
 * LiveDetailBean, and a POST with no body returns SportBean, each as an rx Observable.
 */
package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.model.LiveDetailBean;
import com.lanvezo.app.pluginplayer.model.SportBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiLive {
    /**
     * 获取直播详细数据正在播放节目id等数据
     */
    @GET
    Observable<LiveDetailBean> getLiveDetailProgram(@Url String url);

    /**
     * 获取体育信息
     */
    @POST
    Observable<SportBean> getSportsInfo(@Url String url);
}
