/*
 * Holds createAliOrder's reply: data is one string, total an int.
 */
package com.lanvezo.app.pluginhome.model.personcenter;

import bestv.commonlibs.model.CommonModel;

public class AliPayOrderModel extends CommonModel {
    public String data;
    public int total;
}
