package com.lanvezo.app.pluginhome.operation.huodong.yuanxiao;

/**
 * The 元宵红包 campaign of 2018.
 */
public class YuanXiaoHelper {
    public static final String activty_id = "yuanxiao2018";
}
