/*
 * Holds the eleven text fields of an Alipay order, set one by one and read by nothing in this
 * class, since it has only setters. The fields pair one-to-one with AliPayOrderModel.DataBean's
 * snake_case fields (out_trade_no to outTradeNo, private_pem to privatePem), so a server order is
 * copied over setter by setter.
 */
package com.lanvezo.app.pluginplayer.pay;

/**
 * An Alipay order as the player hands it, as JSON, to PayUtil.payAli.
 */
public class AliOrder {
    private String outTradeNo;
    private String payType;
    /**
     * The fee stays a string, so its text reaches Alipay exactly as the server sent it.
     */
    private String totalFee;
    private String subject;
    private String body;
    private String partner;
    private String seller;
    private String privatePem;
    private String publicPem;
    private String returnUrl;
    private String notifyUrl;

    public void setOutTradeNo(String outTradeNo) { this.outTradeNo = outTradeNo; }
    public void setPayType(String payType) { this.payType = payType; }
    public void setTotalFee(String totalFee) { this.totalFee = totalFee; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setBody(String body) { this.body = body; }
    public void setPartner(String partner) { this.partner = partner; }
    public void setSeller(String seller) { this.seller = seller; }
    public void setPrivatePem(String privatePem) { this.privatePem = privatePem; }
    public void setPublicPem(String publicPem) { this.publicPem = publicPem; }
    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
}
