package com.lanvezo.app.pluginhome.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginhome.model.unicom.Unicom3GTypeModel;
import com.lanvezo.app.pluginhome.model.unicom.UnicomSmsGrabModel;
import com.lanvezo.app.pluginhome.model.unicom.UnicomUserInfoModel;

import java.util.Map;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.c_2;

public interface ApiUnicom {
    @POST
    c_2<CommonModel> requestUnicomSmsCode(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> requestUnicomUrl(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> requestOrder(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> requestRefund(@Url String url, @Body z requestBody);

    @POST
    c_2<UnicomSmsGrabModel> requestSmsGrab(@Url String url, @Body z requestBody);

    /**
     * Declares no body parameter, unlike every other POST here.
     */
    @POST
    c_2<Unicom3GTypeModel> request3GNetType(@Url String url);

    /**
     * Each map entry becomes a query parameter; Retrofit rejects a null key or value when the
     * request is built.
     */
    @GET("mobile/unicom_user_info")
    c_2<UnicomUserInfoModel> requestUnicomUserInfo(@QueryMap Map<String,String> map);
}
