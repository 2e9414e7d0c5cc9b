/*
 * Retrofit interface for mobile-network account calls. request3GNetType POSTs to a caller-supplied
 * URL and parses Unicom3GTypeModel. Every other call hits a fixed /mobile/ path, always sends the
 * user token as a query parameter, and emits the raw response body as a String.
 */
package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginhome.model.unicom.Unicom3GTypeModel;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiUnicom {

    /**
     * 联通网络请求
     */
    @POST
    Observable<Unicom3GTypeModel> request3GNetType(@Url String url);


    /**
     * The order and refund calls send the same pair of token and userCode.
     */
    @POST("/mobile/unicom_order")
    Observable<String> orderRequest(@Query("token") String token, @Query("userCode") String userCode);

    @POST("/mobile/unicom_refund")
    Observable<String> refundRequest(@Query("token") String token, @Query("userCode") String userCode);

    /**
     * Both SMS calls send token, type and phone. smsGrabRequest adds vcode and mode.
     */
    @POST("/mobile/unicom_send_msg")
    Observable<String> sendSmsRequest(@Query("token") String token, @Query("type") String type, @Query("phone") String phone);

    @POST("/mobile/unicom_sms_grab")
    Observable<String> smsGrabRequest(@Query("token") String token, @Query("type") String type, @Query("phone") String phone, @Query("vcode") String vcode, @Query("mode") String mode);

    @GET("/mobile/unicom_user_info?")
    Observable<String> unicomUserInfoRequest(@Query("token") String token, @Query("userid") String userid);

    @POST("/mobile/unicom_net_grab")
    Observable<String> netGrabRequest(@Query("token") String token);

}
