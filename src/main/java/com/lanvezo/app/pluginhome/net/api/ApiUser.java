package com.lanvezo.app.pluginhome.net.api;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonModel;

import com.lanvezo.app.pluginhome.model.login.AppInitModel;
import com.lanvezo.app.pluginhome.model.user.AddressModel;
import com.lanvezo.app.pluginhome.model.user.CodeScanTypeModel;
import com.lanvezo.app.pluginhome.model.user.OpgClubModel;
import com.lanvezo.app.pluginhome.model.user.OttLoginModel;
import com.lanvezo.app.pluginhome.model.user.PrizeModel;
import com.lanvezo.app.pluginhome.model.user.UpgradeModel;
import com.lanvezo.app.pluginhome.model.user.UserAvatarListModel;
import com.lanvezo.app.pluginhome.model.user.UserLoginModel;
import com.lanvezo.app.pluginhome.model.user.UserMsgModel;
import com.lanvezo.app.pluginhome.model.user.UserRegisterModel;
import com.lanvezo.app.pluginhome.model.user.WxUserAT;
import com.lanvezo.app.pluginhome.model.user.historyandfav.BookMark;
import com.lanvezo.app.pluginhome.model.user.historyandfav.History;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Most calls take the URL from the caller; the ones with fixed paths resolve against the base URL.
 */
public interface ApiUser {

    @POST
    c_2<UserRegisterModel> register(@Url String url, @Body z requestBody);

    @POST("user/thirdPartLogin")
    c_2<UserLoginModel> sendThirdLogin(@Body z requestBody);

    @POST
    c_2<CommonModel> sendCaptch(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> changePassword(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> forgetPasswords(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> editUserInfo(@Url String url, @Body z body);

    @POST
    c_2<CommonModel> changeUserAvatar(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> logOut(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> feedBack(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> checkPhone(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> bindPhoneNumb(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> unbindTVBox(@Url String url, @Body z requestBody);

    /**
     * The response is parsed into AppInitModel, including the init settings.
     */
    @POST
    c_2<AppInitModel> getAppInit(@Url String url, @Body z body);

    @POST
    c_2<CommonModel> addHistory(@Url String url, @Body z requestBody);

    /**
     * The token goes as a query parameter, and a null token is left out.
     */
    @GET("user/info")
    c_2<UserMsgModel> getUserInfo(@Query("token") String token);

    @GET
    c_2<BookMark> getBookMarkList(@Url String url);

    /**
     * Returns the same BookMark type that getBookMarkList reads.
     */
    @POST
    c_2<BookMark> updateBookMark(@Url String url, @Body z requestBody);

    /**
     * DELETE with no body; only the URL says what is removed.
     */
    @DELETE
    c_2<CommonModel> canclBookMark(@Url String url);

    @GET("upgrade/check")
    c_2<UpgradeModel> getUpdateMsg(@Query("token") String token);

    /**
     * Absolute URL, so this call goes to that host and not the base URL; all four values travel as
     * query parameters.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    c_2<WxUserAT> getWeChatAT(@Query("appid") String appid,
                                        @Query("secret") String secret,
                                        @Query("code") String code,
                                        @Query("grant_type") String grant_type);

    @POST
    c_2<UserAvatarListModel> getUserAvatarList(@Url String url, @Body z requestBody);

    @GET
    c_2<History> getPlayHistory(@Url String url);

    /**
     * Returns History, the same type that getPlayHistory reads.
     */
    @POST
    c_2<History> updatePlayHistory(@Url String url, @Body z requestBody);


    @POST
    c_2<AddressModel> getDeliverAddress(@Url String url, @Body z requestBody);

    @POST
    c_2<CommonModel> updateDeliverAddress(@Url String url, @Body z requestBody);


    @GET
    c_2<PrizeModel> getPrizesList(@Url String url);


    @POST("user/get_qrcode_origin")
    c_2<CodeScanTypeModel> getCodeSacnType(@Body z requestBody);

    @POST
    c_2<CommonModel> kamiduihuan(@Url String url, @Body z requestBody);

    @POST("user/bind_ott")
    c_2<OttLoginModel> ottLogin(@Body z requestBody);

    @POST
    c_2<BindBoxModel> getTVBoxParam(@Url  String url, @Body z requestBody);

    @POST
    c_2<OpgClubModel> sendOpgClubRequst(@Url  String url, @Body z requestBody);

}
