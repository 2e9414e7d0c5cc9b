package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.model.unicom.Unicom3GTypeModel;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Apart from request3GNetType, these endpoints start from the host root. All parameters go in the
 * URL query, including phone and vcode, and none go in the body.
 */
public interface ApiUnicom {

    /**
     * 联通网络请求
     */
    @POST
    c_2<Unicom3GTypeModel> request3GNetType(@Url String url);


    /**
     * The String results are raw response bodies, which need a converter that yields String; the
     * caller parses them.
     */
    @POST("/mobile/unicom_order")
    c_2<String> orderRequest(@Query("token") String token, @Query("userCode") String userCode);

    @POST("/mobile/unicom_refund")
    c_2<String> refundRequest(@Query("token") String token, @Query("userCode") String userCode);

    @POST("/mobile/unicom_send_msg")
    c_2<String> sendSmsRequest(@Query("token") String token, @Query("type") String type, @Query("phone") String phone);

    @POST("/mobile/unicom_sms_grab")
    c_2<String> smsGrabRequest(@Query("token") String token, @Query("type") String type, @Query("phone") String phone, @Query("vcode") String vcode, @Query("mode") String mode);

    @GET("/mobile/unicom_user_info?")
    c_2<String> unicomUserInfoRequest(@Query("token") String token, @Query("userid") String userid);

    @POST("/mobile/unicom_net_grab")
    c_2<String> netGrabRequest(@Query("token") String token);

}
