package com.lanvezo.app.pluginplayer.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.c_2;

public interface ApiUser {

    /**
     * 播放记录
     */
    @GET
    c_2<BookMark> getBookMarkList(@Url String url);

    /**
     * 添加收藏
     */
    @POST
    c_2<CommonModel> addBookMark(@Url String url, @Body z verifyCodeModel/*可以为空*/);


    /**
     * 普通更新播放历史（播放到关闭更新一次。返回到首页时更新一次的那种）
     */
    @POST
    c_2<CommonModel> updatePlayHistory(@Url String url, @Body z verifyCodeModel/*可以为空*/);

    /**
     * 更新收藏（播放到退出时更新)
     */
    @POST
    c_2<CommonModel> updateBookMark(@Url String url, @Body z verifyCodeModel);

    /**
     * 取消收藏
     */
    @DELETE
    c_2<CommonModel> canclBookMark(@Url String url);


}
