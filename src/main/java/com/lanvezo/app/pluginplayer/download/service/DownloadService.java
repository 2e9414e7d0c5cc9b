package com.lanvezo.app.pluginplayer.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.LogUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.offline.DownloadErrorType;
import com.lanvezo.app.offline.Downloader;
import com.lanvezo.app.offline.OnDownloadStatusListener;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;

import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the offline downloads, each through a Downloader, and keeps their rows in the download
 * provider up to date: status (DownloadVideoInfo), size and bytes done. It is started with the
 * vid, fdn, video_type and status of a download of the signed-in user ("DEFAULT" when nobody is):
 * status 2 starts or resumes it, 3 pauses it, 0 removes it with its files. Each change of state is
 * broadcast as ACTION_DOWNLOAD_STATE with download_state (the new status, -1 when the video does
 * not exist), vid and fdn; a failure also with download_error, the DownloadErrorType, which stays
 * recorded (getError) and leaves the row at status 4. A start first makes sure the client SDK is
 * initialised, as the download list does.
 */
public class DownloadService extends Service {
    public static final String ACTION_DOWNLOAD_STATE = "bestv.app.action.DOWNLOAD_STATE";
    private static final String TAG = "DownloadService";
    private static final Map<String, Downloader> running = new HashMap<>();
    private static final Map<String, DownloadErrorType> errors = new HashMap<>();

    private static String key(String vid, String fdn) {
        return vid + "/" + fdn;
    }

    public static synchronized int getDownloadingCount() {
        return running.size();
    }

    /**
     * Why the download last failed, or null.
     */
    public static synchronized DownloadErrorType getError(String vid, String fdn) {
        return errors.get(key(vid, fdn));
    }

    public static String userId() {
        return TextUtils.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
    }

    /**
     * Asks the service to start (2), pause (3) or remove (0) a download of the user.
     */
    public static void send(Context context, String vid, String fdn, int videoType, int status) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("vid", vid);
        intent.putExtra("fdn", fdn);
        intent.putExtra("video_type", videoType);
        intent.putExtra("status", status);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("vid")) && !TextUtils.isEmpty(intent.getStringExtra("fdn"))) {
            String vid = intent.getStringExtra("vid");
            String fdn = intent.getStringExtra("fdn");
            int status = intent.getIntExtra("status", 2);
            LogUtil.d(TAG, "vid:" + vid + ",fdn:" + fdn + ",status:" + status);
            if (status == 2) {
                start(userId(), vid, fdn);
            } else {
                stop(userId(), vid, fdn, status);
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private synchronized void stopIfIdle() {
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    private void start(String userId, String vid, String fdn) {
        if (!MainApplication.getInstance().isBestvSDKInited()) { //确保下载初始化成功
            MainApplication.getInstance().initShell();
        }
        Downloader downloader;
        synchronized (DownloadService.class) {
            if (running.containsKey(key(vid, fdn))) {
                return;
            }
            errors.remove(key(vid, fdn));
            downloader = Downloader.createDownloader(getApplicationContext(), vid, fdn);
            running.put(key(vid, fdn), downloader);
        }
        downloader.setDownloadListener(new Listener(userId, vid, fdn, downloader));
        changed(this, userId, vid, fdn, 2, null);
        if (downloader.isDownloadFinished()) {
            finished(userId, vid, fdn, downloader, downloader.getTotalBytes());
        } else {
            downloader.startDownload();
        }
    }

    private void stop(String userId, String vid, String fdn, int status) {
        if (status == 0) {
            remove(this, userId, vid, fdn);
            return;
        }
        Downloader downloader;
        synchronized (DownloadService.class) {
            downloader = running.remove(key(vid, fdn));
        }
        if (downloader != null) {
            downloader.stopDownload();
            downloader.release();
        }
        changed(this, userId, vid, fdn, status, null);
    }

    /**
     * Removes a download of the user: it stops, its files and its row go (with its series' row
     * when no other episode is left).
     */
    public static void remove(Context context, String userId, String vid, String fdn) {
        Downloader downloader;
        synchronized (DownloadService.class) {
            downloader = running.remove(key(vid, fdn));
            errors.remove(key(vid, fdn));
        }
        if (downloader == null) {
            downloader = Downloader.createDownloader(context.getApplicationContext(), vid, fdn);
        }
        downloader.cleanDownload();
        downloader.release();
        DownloadVideoDao dao = DownloadVideoDao.getInstance();
        dao.deleteDownloadVideo(context, userId, vid, fdn);
        List<DownloadVideoInfo> episodes = dao.getDownloadVideoList(context, userId, vid, Collections.singletonList(2), null);
        if (episodes != null && episodes.isEmpty()) {
            dao.deleteDownloadVideo(context, userId, vid, vid);
        }
        broadcast(context, vid, fdn, 0, null);
    }

    private void finished(String userId, String vid, String fdn, Downloader downloader, long total) {
        synchronized (DownloadService.class) {
            running.remove(key(vid, fdn));
        }
        downloader.release();
        DownloadVideoDao.getInstance().updateProgress(this, userId, vid, fdn, total, total);
        // A series shows among the finished downloads once one of its episodes is done.
        DownloadVideoDao.getInstance().updateDownloadStatus(this, userId, vid, vid, 1);
        changed(this, userId, vid, fdn, 1, null);
        stopIfIdle();
    }

    private void failed(String userId, String vid, String fdn, Downloader downloader, DownloadErrorType error) {
        synchronized (DownloadService.class) {
            running.remove(key(vid, fdn));
            errors.put(key(vid, fdn), error);
        }
        downloader.stopDownload();
        downloader.release();
        DownloadVideoDao.getInstance().updateDownloadStatus(this, userId, vid, fdn, 4);
        broadcast(this, vid, fdn, error == DownloadErrorType.NotExist ? -1 : 4, error);
        stopIfIdle();
    }

    private static void changed(Context context, String userId, String vid, String fdn, int status, DownloadErrorType error) {
        DownloadVideoDao.getInstance().updateDownloadStatus(context, userId, vid, fdn, status);
        broadcast(context, vid, fdn, status, error);
    }

    private static void broadcast(Context context, String vid, String fdn, int state, DownloadErrorType error) {
        Intent intent = new Intent(ACTION_DOWNLOAD_STATE);
        intent.putExtra("download_state", state);
        intent.putExtra("vid", vid);
        intent.putExtra("fdn", fdn);
        if (error != null) {
            intent.putExtra("download_error", error.name());
        }
        context.sendBroadcast(intent);
    }

    private class Listener implements OnDownloadStatusListener {
        private final String userId;
        private final String vid;
        private final String fdn;
        private final Downloader downloader;

        Listener(String userId, String vid, String fdn, Downloader downloader) {
            this.userId = userId;
            this.vid = vid;
            this.fdn = fdn;
            this.downloader = downloader;
        }

        @Override
        public void onProgress(float progress, long completed, long total, int estimate) {
            DownloadVideoDao.getInstance().updateProgress(DownloadService.this, userId, vid, fdn, total, completed);
        }

        @Override
        public void onFinished(long total) {
            finished(userId, vid, fdn, downloader, total);
        }

        @Override
        public void onFailed(DownloadErrorType error) {
            failed(userId, vid, fdn, downloader, error);
        }

        @Override
        public void onSnapshotImageUpdate(Bitmap bitmap, int frameSize, int indexPos) {
        }
    }
}
