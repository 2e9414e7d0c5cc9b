package com.lanvezo.app.pluginplayer.pay.model;

import bestv.commonlibs.model.CommonModel;

/**
 * An Alipay order made by the server for the player's purchases: the fields the player hands on
 * to Alipay (AliOrder).
 */
public class AliPayOrderModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String out_trade_no;
        public String payType;
        public String total_fee;
        public String subject;
        public String body;
        public String partner;
        public String seller;
        public String private_pem;
        public String public_pem;
        public String return_url;
        public String notify_url;
    }
}
