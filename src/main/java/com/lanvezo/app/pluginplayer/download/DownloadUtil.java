/*
 * Queues a single video for offline download and reports the outcome as a toast. Calls from the UI
 * thread go through startDownload, and worker-thread calls pass a JSON string to
 * startSyncDownload. Both paths go through queue. queue checks the input, skips a video the user
 * already has, writes the episode row (and a series row when needed) through DownloadVideoDao,
 * then starts DownloadService. Its returned text becomes the toast, which the worker path posts to
 * the main thread.
 */
package com.lanvezo.app.pluginplayer.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;

import org.json.JSONObject;

/**
 * Queues one video (a film, or a series with one episode) for offline download from the player
 * or the search page: a download row with status 2 for the user ("DEFAULT" when nobody is signed
 * in), the series row for a series, as the episode selection page writes them, and DownloadService
 * started for it.
 */
public class DownloadUtil {

    /**
     * Same as the full overload with direction 0, so the row records the default orientation.
     */
    public static void startDownload(Activity activity, String vid, int videoType, String title, String cover, String fdn,
                                     boolean showLoading) {
        startDownload(activity, vid, videoType, title, cover, fdn, showLoading, 0);
    }

    public static void startDownload(Activity activity, String vid, int videoType, String title, String cover, String fdn,
                                     boolean showLoading, int direction) {
        // queue runs its database writes on the caller's thread, so the dialog stays up exactly
        // for that synchronous work and is dismissed before the toast.
        if (showLoading) {
            LoadingDialog.show(activity, false);
        }
        String message = queue(activity, vid, videoType, title, cover, fdn, direction);
        if (showLoading) {
            LoadingDialog.dismiss();
        }
        ToastUtil.showToast(message);
    }

    /**
     * The same from a worker thread (SearchActivity calls it by reflection): json holds vid, attr,
     * title, cover, fdn and screen_direction.
     */
    public static void startSyncDownload(String json) {
        String message;
        try {
            // Invalid JSON falls into the catch and gives the same message as an empty ID. Missing
            // keys become "" through optString, which queue rejects. attr defaults to 1, so the
            // video is treated as a film unless the caller says otherwise.
            JSONObject o = new JSONObject(json);
            message = queue(MainApplication.getAppContext(), o.optString("vid"), o.optInt("attr", 1), o.optString("title"),
                    o.optString("cover"), o.optString("fdn"), o.optInt("screen_direction"));
        } catch (Exception e) {
            message = "视频ID为空";
        }
        final String text = message;
        // This method runs off the main thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(text);
            }
        });
    }

    /**
     * Returns the toast text. The steps run in a fixed order: validate, check for a duplicate,
     * insert the episode row, insert the series row, start the service. An early return skips
     * every later step.
     */
    private static String queue(Context context, String vid, int videoType, String title, String cover, String fdn, int direction) {
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(fdn)) {
            return "视频ID为空";
        }
        // Uses the same fallback as DownloadService.userId(), so the rows written here match what
        // the service later updates.
        String userId = TextUtils.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
        DownloadVideoDao dao = DownloadVideoDao.getInstance();
        // A duplicate is the same vid, fdn and user. Queuing it again only reports that it is
        // already listed.
        if (dao.isExistVideo(context, vid, fdn, userId)) {
            return "该视频已在缓存列表中";
        }
        DownloadVideoInfo info = new DownloadVideoInfo();
        info.setUserId(userId);
        info.setVid(vid);
        info.setFdn(fdn);
        // A series episode gets the title plus episode "1" in the format. For example, title "Abc"
        // becomes "Abc 第1集", while a film keeps the bare title.
        info.setName(videoType == 2 ? String.format("%1$s 第%2$s集", title, "1") : title);
        info.setIndex("1");
        info.setCover(cover);
        // The row starts at status 2, the same status the service is asked for below.
        info.setDownloadStatus(2);
        info.setVideoType(videoType);
        info.setDirection(direction);
        info.setTime(System.currentTimeMillis());
        // A negative result from the insert ends the queuing here, so no series row is written and
        // no service is started.
        if (dao.addDownloadVideo(context, info) < 0) {
            return "缓存失败";
        }
        // The series row reuses the same info object, so this must run after the episode insert.
        // Its fdn equals vid, which is the key DownloadService.finished uses to mark the series
        // done. Its type is 3 and its status -1. It is skipped when a series row already exists,
        // e.g. when a second episode is queued.
        if (videoType == 2 && !dao.isExistVideo(context, vid, vid, userId)) {
            info.setFdn(vid);
            info.setVideoType(3);
            info.setDownloadStatus(-1);
            info.setName(title);
            dao.addDownloadVideo(context, info);
        }
        // Builds the same intent as DownloadService.send with status 2, which makes the service
        // start this download.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("vid", vid);
        intent.putExtra("fdn", fdn);
        intent.putExtra("video_type", videoType);
        intent.putExtra("status", 2);
        context.startService(intent);
        return "已加入缓存列表";
    }
}
