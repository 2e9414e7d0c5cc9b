package com.lanvezo.app.config;

public class BestvRouterConfig {


    public static final String HostBaseUrl = "bestvhost://";


    public static final String main = "main";//跳转外壳 主页
    public static final String guide = "guide";//跳转外壳
    public static final String start = "start";//跳转外壳 广告页
    /**
     * The route string for Splash is "homesplash", not its field name.
     */
    public static final String Splash = "homesplash";//跳转外壳 广告页

    public final static String PluginHomeBaseUrl="pluginHome://";//获取首页插件实例

}
