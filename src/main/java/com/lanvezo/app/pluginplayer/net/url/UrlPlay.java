/*
 * Builds request paths for live, program detail, episode, recommendation and feedback endpoints,
 * and sends three of them through Retrofit services from ApiManager. Each sender adds query
 * parameters to a path constant that already ends in ?app=android. It runs the call on the io
 * scheduler and delivers the result to the caller's subscriber on the Android main thread.
 */
package com.lanvezo.app.pluginplayer.net.url;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.AdTool;

import com.lanvezo.app.MainApplication;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.net.api.ApiPlayPage;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import bestv.commonlibs.util.StringTool;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UrlPlay {
    //获取直播详情
    public static final String LIVE_DETAIL_URL = "/video/live_detail?app=android";
    public static final String LIVE_CHAT_URL = "live/interactive_info";
    //比赛
    public static final String MATCH_ROOM = "live/room_for_match";
    public static final String PROGRAM_DETAIL_TV = "/video/tv_detail?app=android";
    //点播详情
    public static final String PROGRAM_DETAIL_VOD = "/video/program_detail?app=android";
    //点播 选集
    public static final String PROGRAM_EPISODES_VOD = "/video/program_episodes?app=android";
    //推荐
    public static final String RECOMMEND_VOD = "/video/recommend?app=android";

    //意见反馈
    public static final String FEEDBACK_URL = "/feedback";
    //意见反馈选项
    public static final String FEEDBACK_OPTIONS_URL = "/feedback/options";


    /**
     * Optional parameters are gathered first, so matchId and the phone/type pair are added only
     * when present; the pair comes from elements 0 and 1 of the array that getFinalMianLiuInfo
     * returns.
     */
    public static void getProgramDetail(String vid, String matchId, CommonSubsciber subscriber) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (!StringTool.isEmpty(matchId)) {
            stringBuilder.append("&matchId=");
            stringBuilder.append(matchId);
        }
        if (UnicomUtil.getInstance().getFinalMianLiuInfo() != null) {
            stringBuilder.append("&phone=");
            stringBuilder.append(UnicomUtil.getInstance().getFinalMianLiuInfo()[0]);
            stringBuilder.append("&type=");
            stringBuilder.append(UnicomUtil.getInstance().getFinalMianLiuInfo()[1]);
        }

        // With vid 42, token t, no matchId and a null array, the path is
        // /video/program_detail?app=android&vid=42&token=t& followed by the ad parameters.
        String path = PROGRAM_DETAIL_VOD +
                "&vid=" +
                vid +
                "&token=" +
                TokenInfo.getToken() +
                (stringBuilder.length() > 0 ? stringBuilder.toString() : "") +
                "&" +
                AdTool.getAdParams(MainApplication.getInstance().getApplicationContext());
        // Uses retrofit_temp03, not the retrofit instance that requestUnBindBox uses.
        ApiManager.retrofit_temp03.create(ApiPlayPage.class).getVODDetailProgram(path)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 选集
     */
    public static void getProgramEpisodes(String vid, Subscriber subscriber) {
        // Same path shape as getProgramDetail, but with no matchId or phone/type parameters.
        String path = PROGRAM_EPISODES_VOD +
                "&vid=" +
                vid +
                "&token=" +
                TokenInfo.getToken()
                + "&"
                + AdTool.getAdParams(MainApplication.getInstance().getApplicationContext());
        ApiManager.retrofit_temp03.create(ApiPlayPage.class).getVODEpisodesProgram(path)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    //解绑盒子
    public static void requestUnBindBox(CommonSubsciber subscriber) {
        // The token goes in the raw request body built from this map, not in the query string.
        TreeMap<String,String> reqParams = new TreeMap<>();
        reqParams.put("token", TokenInfo.getToken());
        RequestBody rawRequesrBody = ApiManager.getRawRequesrBody(reqParams);
        ApiManager.retrofit.create(ApiPlayPage.class).unbindTVBox("user/unbindBox",rawRequesrBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
