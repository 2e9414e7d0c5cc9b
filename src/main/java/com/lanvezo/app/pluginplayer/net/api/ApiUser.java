/*
 * Retrofit interface for bookmarks and play history, where every call takes its full URL from the
 * caller. getBookMarkList GETs a BookMark and canclBookMark issues a DELETE. The add and update
 * calls POST a RequestBody and return CommonModel.
 */
package com.lanvezo.app.pluginplayer.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiUser {

    /**
     * 播放记录
     */
    @GET
    Observable<BookMark> getBookMarkList(@Url String url);

    /**
     * 添加收藏
     */
    @POST
    Observable<CommonModel> addBookMark(@Url String url, @Body RequestBody verifyCodeModel/*可以为空*/);


    /**
     * 普通更新播放历史（播放到关闭更新一次。返回到首页时更新一次的那种）
     */
    @POST
    Observable<CommonModel> updatePlayHistory(@Url String url, @Body RequestBody verifyCodeModel/*可以为空*/);

    /**
     * 更新收藏（播放到退出时更新)
     */
    @POST
    Observable<CommonModel> updateBookMark(@Url String url, @Body RequestBody verifyCodeModel);

    /**
     * 取消收藏
     */
    @DELETE
    Observable<CommonModel> canclBookMark(@Url String url);


}
