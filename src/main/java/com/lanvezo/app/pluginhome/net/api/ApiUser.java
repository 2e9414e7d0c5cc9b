/*
 * Declares the account-side Retrofit calls: registration, login, password, phone and profile
 * changes, app init, bookmarks, play history, delivery address, prizes, upgrade check, avatar
 * list, card redemption, TV-box binding and a third-party token exchange. Most calls take the full
 * URL from the caller and POST a prebuilt RequestBody; the few with fixed paths resolve against
 * the base URL, and getWeChatAT uses an absolute one. Each method returns an Observable of its
 * parsed model.
 */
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
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiUser {

    /**
     * register and login return their own models, while most account edits below return plain
     * CommonModel, so their callers get no dedicated result type.
     */
    @POST
    Observable<UserRegisterModel> register(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<UserLoginModel> login(@Url String url, @Body RequestBody requestBody);

    /**
     * Fixed path, so unlike login the caller supplies only the body.
     */
    @POST("user/thirdPartLogin")
    Observable<UserLoginModel> sendThirdLogin(@Body RequestBody requestBody);

    @POST
    Observable<CommonModel> sendCaptch(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> changePassword(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> forgetPasswords(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> editUserInfo(@Url String url, @Body RequestBody body);

    @POST
    Observable<CommonModel> changeUserAvatar(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> logOut(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> feedBack(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> checkPhone(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> bindPhoneNumb(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> unbindTVBox(@Url String url, @Body RequestBody requestBody);

    /**
     * The reply parses into AppInitModel, whose init block carries module, skin, ad and config
     * settings.
     */
    @POST
    Observable<AppInitModel> getAppInit(@Url String url, @Body RequestBody body);

    @POST
    Observable<CommonModel> addHistory(@Url String url, @Body RequestBody requestBody);

    /**
     * token is the only parameter; a null token makes Retrofit omit it, so the request goes out
     * without one.
     */
    @GET("user/info")
    Observable<UserMsgModel> getUserInfo(@Query("token") String token);

    /**
     * Reading and updating bookmarks both yield BookMark, so one handler can process the list
     * reply and the update reply.
     */
    @GET
    Observable<BookMark> getBookMarkList(@Url String url);

    @POST
    Observable<BookMark> updateBookMark(@Url String url, @Body RequestBody requestBody);

    /**
     * DELETE without a body, so the caller's URL alone identifies what is removed.
     */
    @DELETE
    Observable<CommonModel> canclBookMark(@Url String url);

    @GET("upgrade/check")
    Observable<UpgradeModel> getUpdateMsg(@Query("token") String token);

    /**
     * Absolute URL overrides the base URL; the four values go out as query parameters and the
     * reply parses into WxUserAT.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxUserAT> getWeChatAT(@Query("appid") String appid,
                                        @Query("secret") String secret,
                                        @Query("code") String code,
                                        @Query("grant_type") String grant_type);

    @POST
    Observable<UserAvatarListModel> getUserAvatarList(@Url String url, @Body RequestBody requestBody);

    /**
     * Like bookmarks, reading and updating history both yield History, so one handler can serve
     * both replies.
     */
    @GET
    Observable<History> getPlayHistory(@Url String url);

    @POST
    Observable<History> updatePlayHistory(@Url String url, @Body RequestBody requestBody);


    @POST
    Observable<AddressModel> getDeliverAddress(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<CommonModel> updateDeliverAddress(@Url String url, @Body RequestBody requestBody);


    @GET
    Observable<PrizeModel> getPrizesList(@Url String url);


    /**
     * Fixed path; the reply parses into CodeScanTypeModel.
     */
    @POST("user/get_qrcode_origin")
    Observable<CodeScanTypeModel> getCodeSacnType(@Body RequestBody requestBody);

    @POST
    Observable<CommonModel> kamiduihuan(@Url String url, @Body RequestBody requestBody);

    /**
     * Fixed path; the reply parses into OttLoginModel rather than UserLoginModel.
     */
    @POST("user/bind_ott")
    Observable<OttLoginModel> ottLogin(@Body RequestBody requestBody);

    /**
     * Returns BindBoxModel, the same type UserMsgModel exposes as service_info.
     */
    @POST
    Observable<BindBoxModel> getTVBoxParam(@Url  String url, @Body RequestBody requestBody);

    @POST
    Observable<OpgClubModel> sendOpgClubRequst(@Url  String url, @Body RequestBody requestBody);

}
