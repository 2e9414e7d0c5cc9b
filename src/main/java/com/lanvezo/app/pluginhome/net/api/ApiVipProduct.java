package com.lanvezo.app.pluginhome.net.api;

import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginhome.model.personcenter.AliPayMonthlyOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.AliPayOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.MiguCancelModel;
import com.lanvezo.app.pluginhome.model.personcenter.MiguOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.OrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.PhonePayOrderModel;
import com.lanvezo.app.pluginhome.model.personcenter.VipProductModel;
import com.lanvezo.app.pluginhome.model.personcenter.VipSportsProduct;
import com.lanvezo.app.pluginhome.model.personcenter.WXPayOrderModel;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Every call except goBuyMiguVip takes its URL from the caller.
 */
public interface ApiVipProduct {
    @POST
    c_2<OrderModel> getProductOrderList(@Url String url, @Body z requestBody);

    @POST
    c_2<OrderModel> getSportsOrderList(@Url String url, @Body z requestBody);

    @POST
    c_2<VipProductModel> getVipProduct(@Url String url, @Body z requestBody);

    @POST
    c_2<WXPayOrderModel> createWXOrder(@Url String url, @Body z requestBody);

    /**
     * The response keeps its data as a plain string, as AliPayOrderModel declares.
     */
    @POST
    c_2<AliPayOrderModel> createAliOrder(@Url String url, @Body z requestBody);

    @POST
    c_2<AliPayMonthlyOrderModel> createAliMonthlyOrder(@Url String url, @Body z requestBody);

    @POST
    c_2<PhonePayOrderModel> createPhoneOrder(@Url String url, @Body z requestBody);

    /**
     * Separate from ApiUnicom.requestRefund; each takes its endpoint from its own URL argument.
     */
    @POST
    c_2<CommonModel> requestRefund(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> createCardExchange(@Url String url, @Body z requestBody);

    @POST
    c_2<VipSportsProduct> getVipSportsProduct(@Url String url, @Body z requestBody);

    /**
     * Absolute URL, so the base URL does not apply and the caller cannot change the target.
     */
    @POST("https://203.0.113.10/mobile/migu_pay")
    c_2<MiguOrderModel> goBuyMiguVip(@Body z requestBody);

    @POST
    c_2<CommonModel> createCardAndSecretExchange(@Url String url, @Body z requestBody);

    @POST
    c_2<MiguCancelModel> cancelMiguVip(@Url String url, @Body z requestBody);
}
