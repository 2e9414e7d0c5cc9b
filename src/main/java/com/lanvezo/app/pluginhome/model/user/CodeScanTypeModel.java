package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * What a scanned code is for (user/get_qrcode_origin): data.check_flag "1" a TV box to sign
 * in (OTT), "2" a TV box to bind, anything else neither.
 */
public class CodeScanTypeModel extends CommonModel {
    public DataBean data;

    public static class DataBean {
        public String check_flag;
    }
}
