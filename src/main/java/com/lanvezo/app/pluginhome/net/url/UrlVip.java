/*
 * Holds the endpoint paths for VIP products, orders, Alipay signing and unsigning, coupon and card
 * exchange, and the Migu order flow.
 */
package com.lanvezo.app.pluginhome.net.url;

public class UrlVip {

    public final static String request_vip_product = "user/productList";
    public final static String ORDER_LIST = "user/orderList";
    public final static String CREATE_ORDER = "dandelion/createOrder";
    public final static String SPORT_CREATE_ORDER = "sport/createOrder";
    public final static String TEAM_ORDER_LIST = "sport/orderList";
    public final static String ALIPAY_SIGN = "user/alipaySign";
    public final static String CONTINUE_MONTH_REFUND = "user/alipayUnsign";
    /**
     * This is the same path as UrlUser.kaduihuan, and BESTV_PRODUCT_EXCHANGE matches
     * UrlUser.kaimiduihuan.
     */
    public final static String BESTV_COUPON_EXCHANGE = "pay/couponPay";
    public final static String BESTV_SPORT_EXCHANGE = "sport/cardPay";
    public final static String BESTV_PRODUCT_EXCHANGE = "pay/cardPay";
    /**
     * Unlike the other constants, this one is a full absolute address rather than a path relative
     * to a base URL.
     */
    public final static String CREATE_MIGU_ORDER = "http://203.0.113.10/mobile/migu_pay";
    public final static String CANCEL_MIGU_ORDER = "mobile/migu_return";
    public static final String SELL_TEAM_LIST = "sport/sell_team_list";

}
