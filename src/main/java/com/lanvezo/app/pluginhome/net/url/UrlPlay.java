/*
 * Builds the program-detail request URL for a video and runs it through Retrofit and RxJava,
 * delivering the parsed VodDetailModel to the caller's subscriber.
 */
package com.lanvezo.app.pluginhome.net.url;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.MainApplication;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.live.VodDetailModel;
import com.lanvezo.app.pluginhome.net.api.ApiLive;

import rx.android.schedulers.AndroidSchedulers;

public class UrlPlay {
    public static void getProgramDetail(String vid, String matchId, CommonSubsciber<VodDetailModel> subsciber){
        StringBuilder extraBuff = new StringBuilder("");
        // The matchId pair is added only when matchId is non-empty. With vid "v1", token "t" and
        // matchId "m9", the URL is "/video/program_detail?app=android&vid=v1&token=t&matchId=m9&"
        // followed by the ad params.
        if(!StringTool.isEmpty(matchId)){
            extraBuff.append("&matchId").append("=").append(matchId);
        }
        String url = "/video/program_detail?app=android&vid=" + vid + "&token=" + TokenInfo.getToken() + (extraBuff.length() > 0 ? extraBuff.toString() : "") + "&" + AdTool.getAdParams(MainApplication.getInstance().getApplicationContext());
        // The request runs on the io scheduler, and the result or error reaches the subscriber on
        // the Android main thread, so the subscriber may touch views.
        ApiManager.retrofit_temp03.create(ApiLive.class)
                .getVODDetailProgram(url)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subsciber);
    }


}
