/*
 * Declares Retrofit calls for a carrier-specific flow: SMS code, URL, order, refund and SMS-grab
 * requests are POSTed to caller-supplied URLs with prebuilt bodies, a network-type query is POSTed
 * without a body parameter, and user info is fetched from a fixed path.
 */
package com.lanvezo.app.pluginhome.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginhome.model.unicom.Unicom3GTypeModel;
import com.lanvezo.app.pluginhome.model.unicom.UnicomSmsGrabModel;
import com.lanvezo.app.pluginhome.model.unicom.UnicomUserInfoModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiUnicom {
    @POST
    Observable<CommonModel> requestUnicomSmsCode(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> requestUnicomUrl(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> requestOrder(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> requestRefund(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<UnicomSmsGrabModel> requestSmsGrab(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<Unicom3GTypeModel> request3GNetType(@Url String url);

    /**
     * Each map entry becomes one query parameter, so the caller decides exactly which keys are
     * sent.
     */
    @GET("mobile/unicom_user_info")
    Observable<UnicomUserInfoModel> requestUnicomUserInfo(@QueryMap Map<String,String> map);
}
