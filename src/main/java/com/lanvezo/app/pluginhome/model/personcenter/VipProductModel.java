package com.lanvezo.app.pluginhome.model.personcenter;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The membership products on sale.
 */
public class VipProductModel extends CommonModel {
    public List<DataBean> data;

    public static class DataBean {
        public String product_id;
        public String product_name;
        /** Price in yuan, as shown. */
        public String price;
    }
}
