package com.lanvezo.app.pluginhome.model.personcenter;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The user's orders (user/orderList, sport/orderList), newest first.
 */
public class OrderModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String order_no;
        public String product_name;
        /** Price in yuan, as shown. */
        public String price;
        /** The order's state as shown, e.g. 未支付. */
        public String status;
        public String create_time;
    }
}
