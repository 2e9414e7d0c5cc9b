/*
 * Collects the user, account, bookmark, history and address endpoint paths, and builds a few URLs
 * that need runtime values. getInitUrl assembles the app/init query from the channel, the optional
 * logged-in user id, a timestamp in seconds and the ad parameters. It sorts that query and signs
 * it with HMAC-SHA256 under the supplied key. The other builders append a token or type to a fixed
 * path, or return a fixed absolute address.
 */
package com.lanvezo.app.pluginhome.net.url;

import bestv.commonlibs.net.encrypt.BsetvNetUtil;
import bestv.commonlibs.net.encrypt.CipherHelper;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.MainApplication;
import bestv.commonlibs.net.info.UserInfo;

/**
 * 用户相关的接口地址
 */
public class UrlUser {
    /**
     * Some paths here start with "/" and others do not, so the strings are not uniform when joined
     * to a base URL.
     */
    public static final String login = "user/login";
    public static final String THIRDPART_LOGIN = "user/thirdPartLogin";
    public static final String THIRDPART_BIND="/user/thirdPartBind";
    public static final String register = "user/register";
    public static final String check_phone = "user/checkPhone";
    public static final String send_verify_code = "user/sendcaptcha";
    public static final String reset_pwd = "user/resetPassword";
    public static final String LOGOUT = "user/logout";
    public static final String user_info = "user/info";
    public static final String changeUserAvatar = "user/avatar_set";
    public static final String huawei_registerUrl = "user/huaweiBind"; // 华为用户信息注册/登录接口
    public static final String MODIFY_PWD = "/user/modifyPassword";
    public static final String CODESCAN_TYPE_URL = "user/get_qrcode_origin"; // 扫码类型
    public static final String EDIT_USER_INFO = "user/editInfo"; // 编辑个人信息
    public static final String OPG_CLUB_URL = "member/get_redirect_url"; // 机顶盒的炫球体育俱乐部链接 获取
    public static final String kaduihuan = "pay/couponPay"; // 卡券激活
    public static final String kaimiduihuan = "pay/cardPay"; // 卡券激活 口令
    public static final String FEEDBACK_URL = "feedback"; // 反馈
    public static final String TVBOX_UNBIND_URL = "user/unbindBox";
    public static final String TvBoxParam_URL = "user/bindBox";
    public static final String OTT_LOGIN_URL="user/bind_ott";
    public static final String UPGRADE_URL = "upgrade/check";

    // 收藏 添加删除 历史 添加删除
    public static final String BOOK_MARK = "multi-screen-interaction/bookmark";
    public static final String HISTORY = "multi-screen-interaction/history";
    public static final String AVATAR_LIST = "user/avatar_list";
    public static final String PRIZES_URL = "/nbachoujiang/nbachoujiang/getwinnerdetail";
    public static final String QUERY_DELIVER_ADDRESS = "/user/get_address";
    public static final String UPDATE_DELIVER_ADDRESS = "/user/update_address";
    /**
     * Returns a relative URL of the form "app/init?<sorted params>&signature=<hex>". sha256Key
     * must be non-null, because its bytes are taken inside the try.
     */
    public static String getInitUrl(String channel, String sha256Key) {
        String signature = "";
        String params = null;
        final String initUrl = "app/init?";
        String adParams = AdTool.getAdParams(MainApplication.getContext());
        // The uid pair appears only for a logged-in user. Otherwise the query carries just the
        // app, channel, timestamp and ad params.
        if (StringTool.isEmpty(UserInfo.getUserId())) {
            params = "app=android"
                    + "&channelid=" + channel
                    + "&timestamp=" + (System.currentTimeMillis() / 1000)
                    +"&"+ adParams;
        } else {
            params = "app=android"
                    + "&channelid=" + channel
                    + "&uid=" + UserInfo.getUserId()
                    + "&timestamp=" + (System.currentTimeMillis() / 1000)
                    +"&"+ adParams;
        }
        // Sorting happens before signing, so the signed bytes are the same parameter string that
        // goes into the URL.
        params = BsetvNetUtil.sortContentParams(params);

        try {
            // The HMAC bytes are hex-encoded and lower-cased. If signing throws, the signature
            // stays "" and the URL is still returned, with an empty signature value.
            signature = CipherHelper.bytesToHexString(NetWorkUtil.hmacsha256(params.getBytes(), sha256Key.getBytes())).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = initUrl + params + "&signature=" + signature;
        return url;
    }
    public static String getPrizesUrl(String token){
        String url = PRIZES_URL+"?token="+token;
        // The two literals differ, so this test is false and the result is PRIZES_URL plus
        // "?token=" and the token.
        if ("debug".equals("release")) {
            url = "/campus-activity" + url;
        }
        return url;
    }

    /**
     * With type "add" and token "t", this gives "multi-screen-interaction/history/add?token=t".
     */
    public static String getAddHistoryUrl(String type , String token){
        return HISTORY+"/"+type+"?token="+token;
    }
    public static String getMeTabChoujiangUrl() {
        // The literals differ, so the else branch's address is the one returned.
        if ("debug".equals("release")) {
            return "https://uat.activity-partner.example/wxzspfse/";
        } else {
            return "https://m.activity-partner.example/wxzspfse/";
        }
    }

    public static String getActivityUrl() {
        return "https://app.vendor.example/webconfig/app-activities/";
    }
}
