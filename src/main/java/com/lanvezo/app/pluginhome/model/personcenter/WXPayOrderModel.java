package com.lanvezo.app.pluginhome.model.personcenter;

import bestv.commonlibs.model.CommonModel;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order made by the server: what the WeChat app needs to pay it.
 */
public class WXPayOrderModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String pkg;
        public String sign;
    }
}
