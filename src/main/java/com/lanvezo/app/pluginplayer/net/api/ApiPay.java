/*
 * Retrofit interface that POSTs a prebuilt RequestBody from the caller to a caller-supplied URL.
 * One call is parsed as AliPayOrderModel and the other as WXPayOrderModel.
 */
package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.pay.model.AliPayOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.WXPayOrderModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiPay {
    /**
     * 提交支付宝订单
     */
    @POST
    Observable<AliPayOrderModel> createAliOrder(@Url String url, @Body RequestBody body);

    /**
     * 提交微信订单
     */
    @POST
    Observable<WXPayOrderModel> createWXOrder(@Url String url, @Body RequestBody body);


}
