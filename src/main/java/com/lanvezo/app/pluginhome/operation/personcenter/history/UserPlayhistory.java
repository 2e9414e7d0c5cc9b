/*
 * Records playback history. A start call saves a record to the local database. A finish call
 * stores progress locally when there is no user id, or posts it to the server when there is one. A
 * getter reads one record back as JSON. Records go in and out as JSON strings, converted with
 * ModelUtil. When the server is involved, its reply decides the local step: success writes the
 * progress, failure calls updateHistoryDeleted for that video.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

import android.text.TextUtils;
import android.util.Log;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordHistory;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.net.url.UrlUser;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 历史记录管理类;
 * <p>
 * 用于播放界面的回调和历史记录数据的读取;
 * </p>
 */

public class UserPlayhistory {

    /**
     * 开始播放时;
     */
    public static void historyOnStart(String video) {
        RecordHistory model = ModelUtil.getModel(video, RecordHistory.class);
        // A missing or empty screen_direction defaults to "0" before the start record is written.
        if (TextUtils.isEmpty(model.screen_direction)) {
            model.screen_direction = "0";
        }

        //在数据库中添加一条记录
        BestvDao.getInstance().updateHistoryOnStart(model.vid, model.name, model.image, model.length, model.screen_direction);
    }

    /**
     * 结束播放时;
     */
    public static void historyOnFinish(String his) {
        final RecordHistory model = ModelUtil.getModel(his, RecordHistory.class);
        // With no user id, progress goes only to the local database and no request is sent.
        if (TextUtils.isEmpty(UserInfo.getUserId())) {
            BestvDao.getInstance().updateHistoryOnFinish(model.vid, model.num, model.watched, model.length);
        } else {
            //调用接口
            TreeMap<String, String> params = new TreeMap<>();
            params.put("num", String.valueOf(model.num));
            // watched is sent divided by 1000 with integer division, so 125500 becomes "125". The
            // local database keeps the full value.
            params.put("watched", String.valueOf(model.watched / 1000));
            RequestBody requestBody = RequestBody.create(ApiManager.Media_FORM, ApiManager.gson.toJson(params));
            ApiUser historyAPI = ApiManager.retrofit.create(ApiUser.class);
            // The request runs on the io scheduler and the callbacks on the main thread, so the
            // database calls below run on the main thread.
            historyAPI.addHistory(UrlUser.getAddHistoryUrl(String.valueOf(model.vid), TokenInfo.getToken()), requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubsciber<CommonModel>() {
                        @Override public void onResponse(CommonModel successModel) {
                            // The local record gets this progress only after the server accepts
                            // it.
                            BestvDao.getInstance().updateHistoryOnFinish(model.vid, model.num, model.watched, model.length);
                            LogUtil.e("devlog", "historyOnFinish - onResponse");
                        }

                        @Override public void onErrorResponse(final Throwable err, CommonModel errorModel) {
                            //删除数据库中的播放历史
                            BestvDao.getInstance().updateHistoryDeleted(String.valueOf(model.vid));
                            LogUtil.e("devlog", "historyOnFinish - onErrorResponse");
                        }
                    });
        }
    }

    /**
     * 读取指定视频的播放历史, 以 json 返回; 出错时返回 null.
     */
    public static String getHistory(String video) {
        int videoId;
        try {
            // A non-numeric id throws NumberFormatException. That, like any failure in the lookup
            // or JSON step, is caught and turned into a null return.
            videoId = Integer.parseInt(video);
            RecordHistory model = BestvDao.getInstance().getHistory(videoId);
            String json = ModelUtil.getjson(model);
            Log.d("RecordHistory","json:"+json);
            return json;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
