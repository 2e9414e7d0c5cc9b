/*
 * Declares VIP purchase Retrofit calls: product and order lists, order creation for several
 * payment channels, refunds, card exchanges and a cancel call. Every call is a POST with a
 * caller-built RequestBody; all but goBuyMiguVip also take the full URL from the caller, while
 * goBuyMiguVip posts to an absolute address fixed in its annotation. Each order-creation call
 * parses into its own order model.
 */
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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiVipProduct {
    /**
     * Both order-list calls parse into OrderModel, so only the URL and body decide which list
     * comes back.
     */
    @POST
    Observable<OrderModel> getProductOrderList(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<OrderModel> getSportsOrderList(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<VipProductModel> getVipProduct(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<WXPayOrderModel> createWXOrder(@Url String url, @Body RequestBody requestBody);

    /**
     * The reply is AliPayOrderModel, whose data is a single string.
     */
    @POST
    Observable<AliPayOrderModel> createAliOrder(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<AliPayMonthlyOrderModel> createAliMonthlyOrder(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<PhonePayOrderModel> createPhoneOrder(@Url String url, @Body RequestBody requestBody);

    /**
     * Same signature as ApiUnicom.requestRefund but declared on a separate interface; the caller's
     * URL decides which refund endpoint is hit.
     */
    @POST
    Observable<CommonModel> requestRefund(@Url String url, @Body RequestBody requestBody);

    /**
     * createCardExchange and createCardAndSecretExchange share a signature and return type, so
     * only the caller's URL and body tell them apart.
     */
    @POST
    Observable<CommonModel> createCardExchange(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<VipSportsProduct> getVipSportsProduct(@Url String url, @Body RequestBody requestBody);

    /**
     * The absolute URL in the annotation overrides the base URL, so this call ignores the
     * configured host.
     */
    @POST("https://203.0.113.10/mobile/migu_pay")
    Observable<MiguOrderModel> goBuyMiguVip(@Body RequestBody requestBody);

    @POST
    Observable<CommonModel> createCardAndSecretExchange(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<MiguCancelModel> cancelMiguVip(@Url String url, @Body RequestBody requestBody);
}
