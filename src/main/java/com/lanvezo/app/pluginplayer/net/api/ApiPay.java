package com.lanvezo.app.pluginplayer.net.api;

import com.lanvezo.app.pluginplayer.pay.model.AliPayOrderModel;
import com.lanvezo.app.pluginplayer.pay.model.WXPayOrderModel;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Both orders POST the caller's body to a caller-given URL. Alipay and WeChat replies map to
 * separate models.
 */
public interface ApiPay {
    /**
     * 提交支付宝订单
     */
    @POST
    c_2<AliPayOrderModel> createAliOrder(@Url String url, @Body z body);

    /**
     * 提交微信订单
     */
    @POST
    c_2<WXPayOrderModel> createWXOrder(@Url String url, @Body z body);


}
