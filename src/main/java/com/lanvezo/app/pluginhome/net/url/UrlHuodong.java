/*
 * Holds the relative endpoint paths for the prize-draw activities: a check for today's attendance,
 * a red-packet count, and a draw for each of two campaigns.
 */
package com.lanvezo.app.pluginhome.net.url;

public class UrlHuodong {
    public static final String quern2018Enable = "nbachoujiang/nbachoujiang/istodayattend";
    /**
     * This and quern2018Enable hold the same path, as do the two count constants below. Only the
     * two draw paths differ between campaigns.
     */
    public static final String quernYuanxiao2018Enable = "nbachoujiang/nbachoujiang/istodayattend";
    public static final String gethongbaocount = "nbachoujiang/nbachoujiang/gethongbaocount";
    public static final String gethongYuanxiaobaocount = "nbachoujiang/nbachoujiang/gethongbaocount";
    public static final String choujiang = "nbachoujiang/nbachoujiang/drawjituiprize";
    public static final String choujiang_Yuanxiao = "nbachoujiang/nbachoujiang/drawyuanxiaoprize";

}
