/*
 * Provides one shared helper that formats record times and syncs play history and bookmarks with
 * the multi-screen-interaction endpoints. The upload methods turn a list into a raw request body
 * and post it with the user token in the path. The list methods fetch the stored records. Every
 * request runs on the io scheduler and reports to the supplied subscriber on the Android main
 * thread.
 */
package com.lanvezo.app.pluginplayer.palyhistoryandfav.db;

import android.content.Context;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.L;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncBookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayHistoryAndFavHelper {
    public static final String TAG = "PlayHistoryAndFavHelper";

    /**
     * Created eagerly when the class loads, which also runs the mContextM initializer, so the
     * application context must already exist at that point.
     */
    private static PlayHistoryAndFavHelper playHistoryAndFavHelper = new PlayHistoryAndFavHelper();
    private PlayHistoryAndFavHelper() {
    }

    public static PlayHistoryAndFavHelper getInstance() {
        return playHistoryAndFavHelper;
    }

    private Context mContextM = MainApplication.getAppContext();
    public static final int STATUS_FLAG_OFFLINE = 0;
    public static final int STATUS_FLAG_ONLINE = 1;

    public static final int SYNC_FLAG_SYNCED = 0;
    public static final int SYNC_FLAG_DELETE = 1;
    public static final int SYNC_FLAG_ADD = 2;

    /**
     * Returns seconds, not milliseconds; parseRecordTime multiplies by 1000 to convert back.
     */
    public long getRecordTimestamp() {
        long ts = System.currentTimeMillis() / 1000;
        return ts;
    }

    /**
     * Expects seconds since the epoch; for example, 90 formats as one minute thirty seconds past
     * the epoch in the default time zone. If formatting throws, the plain number string is
     * returned instead.
     */
    public String parseRecordTime(long ts) {
        String date = String.valueOf(ts);
        try {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = sdf.format(new Date(ts * 1000));
            return date;
        } catch (Exception e) {
            L.e(PlayHistoryAndFavHelper.TAG, "parseDate catch exception:" + e.getMessage());
        }
        return date;
    }

    public void upDatePlayHistory(List<SyncHistory> histories, Subscriber<? super History> subscriber) {
        // Unlike the bookmark upload, this path also carries the ad parameters.
        String path = "multi-screen-interaction/history?token=" + TokenInfo.getToken() + "&" + AdTool.getAdParams(mContextM);
        // The whole list is sent as a single request body.
        RequestBody rawRequesrBody = ApiManager.getRawRequesrBody(histories);
        ApiManager.retrofit.create(ApiUser.class).updatePlayHistory(path, rawRequesrBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void upDateBookmark(List<SyncBookMark> bookMarks, Subscriber<? super BookMark> subscriber) {
        L.e(TAG,"doSyncBookmark");
        String path = "multi-screen-interaction/bookmark?token=" + TokenInfo.getToken();
        RequestBody rawRequesrBody = ApiManager.getRawRequesrBody(bookMarks);
        ApiManager.retrofit.create(ApiUser.class).updateBookMark(path, rawRequesrBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getPlayHistoryList(Subscriber<? super History> subscriber) {
        // Same path as the history upload but without the ad parameters, read through
        // getPlayHistory.
        String path = "multi-screen-interaction/history?token=" + TokenInfo.getToken();
        ApiManager.retrofit.create(ApiUser.class).getPlayHistory(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getBookmarkList(Subscriber<? super BookMark> subscriber) {
        // Reads from the same path that upDateBookmark posts to.
        String path = "multi-screen-interaction/bookmark?token=" + TokenInfo.getToken();
        ApiManager.retrofit.create(ApiUser.class).getBookMarkList(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The day of a time in ms, in the default time zone: the history list's section title.
     */
    public String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

}
