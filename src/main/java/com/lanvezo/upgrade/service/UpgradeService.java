/*
 * Downloads an APK on a background thread and reports its start, progress, completion and failure.
 * The flag extra of the start intent picks the reporting mode: broadcasts for 0, a progress
 * notification for 1. onStartCommand first builds a main-looper Handler, then downLoadApk hands
 * DownLoadUtil a ProgressCallback. That callback posts messages 1111 (start), 1112 (progress),
 * 1113 (file ready) and 1114 (error) to the Handler, so all toasts, notifications and broadcasts
 * run on the main thread. A SharedPreferences key marks the service as running from onCreate until
 * onDestroy.
 */
package com.lanvezo.upgrade.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lanvezo.upgrade.MainApplication;
import com.lanvezo.upgrade.R;
import com.lanvezo.upgrade.callback.ProgressCallback;
import com.lanvezo.upgrade.util.DownLoadUtil;
import com.lanvezo.upgrade.util.SharedPreferencesHelper;
import com.lanvezo.upgrade.util.UpgradeUtil;

import java.io.File;

/**
 * 更新Apk包管理类
 */
public class UpgradeService extends Service {
    private static final String TAG = UpgradeService.class.getSimpleName();
    /**
     * Action of every state broadcast sent when the flag is 0.
     */
    private static final String upgradeAction = "com.intent.action.broadcast.upgrade";
    private String pathApk = "";
    /**
     * One Intent is reused for all broadcasts, so extras pile up, and a later broadcast still
     * carries earlier keys such as total and current; receivers must read DOWNLOAD_FILE_STATE to
     * tell the events apart.
     */
    private Intent broadcastIntent = new Intent(upgradeAction);
    private final int NotificationID = 0x00010000;
    /**
     * The manager, builder and views are only assigned in the 1111 case for flag 1, so the later
     * notification branches rely on the start message being handled first; DownLoadUtil calls
     * onStarted before any other callback, which keeps that order.
     */
    private NotificationManager mNotificationManager = null;
    private Notification mNotification = null;
    private RemoteViews mRemoteViews;
    private NotificationCompat.Builder builder;
    /**
     * Bound to the main looper so that callbacks arriving on the download thread are carried out
     * on the UI thread.
     */
    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate() executed");
        SharedPreferencesHelper.getInstance(getApplication());
        // Set to true here and back to false in onDestroy, so the key tracks whether an instance
        // is alive.
        SharedPreferencesHelper.put("SP_UPGRADE_SERVICE_RUNNING", true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand() executed");

        pathApk = intent.getStringExtra("IT_UPGRADE_DIALOG_PATH_APK");
        // 0 selects broadcasts and 1 selects the notification; with the default -1 or any other
        // value the handler only logs, and on error it toasts and stops the service.
        final int flag = intent.getIntExtra("IT_UPGRADE_DIALOG_FLAG", -1);
        // The mode is copied into the broadcast so receivers can see which mode was requested.
        broadcastIntent.putExtra("IT_UPGRADE_DIALOG_FLAG", flag);
        try {
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The codes match the four ProgressCallback methods wired up in downLoadApk.
                    switch (msg.what) {
                        case 1111:
                            if (flag == 0) {
                                //发送广播
                                broadcastIntent.putExtra("DOWNLOAD_FILE_STATE", 1111);
                                sendBroadcast(broadcastIntent);
                            } else if (flag == 1) {
                                //开始下载
                                //刚开始下载，就把系统通知弹出来
                                //初始化Notification
                                mNotificationManager = (NotificationManager) getApplicationContext()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                builder = new NotificationCompat.Builder(getApplicationContext());
                                mRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.upgrade_notification_progress);

                                // 更新notification
                                // 设置progressbar显示的位置，最大值，当前值和是否显示进度不确定
                                mRemoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);
                                // 使用RemoteViews设置显示的百分比
                                mRemoteViews.setTextViewText(R.id.tv_percent, "正在下载更新" + UpgradeUtil.getPercent(0, 100));
                                // 使用RemoteViews设置显示的图片
                                mRemoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher);
                                //设置状态栏图片
                                builder.setSmallIcon(R.drawable.ic_launcher);
                                //绑定布局
                                builder.setContent(mRemoteViews);
                                builder.setAutoCancel(true);
                                mNotification = builder.build();
                                // FLAG_AUTO_CANCEL is also set on the built Notification, so
                                // tapping it dismisses it.
                                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                                mNotificationManager.notify(NotificationID, mNotification);
                            }
                            Log.e(TAG, flag + "开始");

                            break;
                        case 1112:
                            // 下载进度
                            int total = msg.arg1;
                            // arg1 holds the length from getContentLength, which is -1 when the
                            // server sends none; arg2 holds the bytes received so far.
                            int current = msg.arg2;
                            if (flag == 0) {
                                broadcastIntent.putExtra("DOWNLOAD_FILE_STATE", 1112);
                                broadcastIntent.putExtra("total", total);
                                broadcastIntent.putExtra("current", current);
                                sendBroadcast(broadcastIntent);
                            } else if (flag == 1) {

                                // 更新notification
                                // 设置progressbar显示的位置，最大值，当前值和是否显示进度不确定
                                mRemoteViews.setProgressBar(R.id.progress_bar, total, current, false);
                                // 使用RemoteViews设置显示的百分比
                                mRemoteViews.setTextViewText(R.id.tv_percent, "正在下载更新" + UpgradeUtil.getPercent(current, total));
                                // The updated views are set again and the notification is rebuilt,
                                // because notify displays the built Notification, not the
                                // RemoteViews object.
                                builder.setContent(mRemoteViews);
                                mNotification = builder.build();
                                mNotificationManager.notify(NotificationID, mNotification);
                            }
                            Log.e(TAG, flag + "正在下载");
                            break;
                        case 1113:
                            // The downloaded File is carried in obj by onSuccess.
                            File file = (File) msg.obj;
                            if (flag == 0) {
                                //发送广播
                                broadcastIntent.putExtra("file", file);
                                broadcastIntent.putExtra("DOWNLOAD_FILE_STATE", 1113);
                                sendBroadcast(broadcastIntent);
                                // In broadcast mode the service stops once the file has been
                                // handed to receivers.
                                stopSelf();
                            } else if (flag == 1) {

                                // 下载完毕后，变换通知形式
                                mNotification = builder.build();
                                mNotificationManager.notify(NotificationID, mNotification);
                                // The progress notification is removed before the downloaded file
                                // is handed to UpgradeUtil.openFile.
                                mNotificationManager.cancel(NotificationID);
                                UpgradeUtil.openFile(file, getApplicationContext());
                                stopSelf();
                                // Terminates the whole app process right after the file is opened,
                                // so nothing queued after this message runs.
                                System.exit(0);
                            }
                            break;
                        case 1114:
                            if (flag == 0) {
                                //发送广播
                                broadcastIntent.putExtra("DOWNLOAD_FILE_STATE", 1114);
                                sendBroadcast(broadcastIntent);
                            } else if (flag == 1) {
                                mNotification = builder.build();
                                mNotificationManager.notify(NotificationID, mNotification);
                                mNotificationManager.cancel(NotificationID);
                            }
                            // Shown in every mode, including flags other than 0 and 1.
                            Toast.makeText(getApplicationContext(), "下载异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, flag + "错误");
                            MainApplication.upgradeServiceFlag = false;
                            stopSelf();
                            break;
                    }
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started only after mainHandler is assigned, so the first callback already finds a
        // Handler.
        downLoadApk(getApplicationContext());
        // If the system kills the process, the service is not recreated and the download is not
        // resumed.
        return START_NOT_STICKY;
    }

    /**
     * 下载apk
     *
     * @param context
     */
    private void downLoadApk(final Context context) {
        // A new thread runs each download, because network I/O may not run on the main thread and
        // downLoadFile blocks until the transfer ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownLoadUtil.getInstance().downLoadFile(context, pathApk, new ProgressCallback() {
                    @Override
                    public void onStarted() {
                        mainHandler.sendEmptyMessage(1111);
                    }

                    @Override
                    public void onLoading(int total, int current) {
                        Message msg = Message.obtain();
                        msg.what = 1112;
                        msg.arg1 = total;
                        msg.arg2 = current;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Message msg = Message.obtain();
                        msg.what = 1113;
                        msg.obj = file;
                        mainHandler.sendMessage(msg);
                        // The service is asked to stop here as well as in the handler's branch for
                        // this message.
                        stopSelf();
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg = Message.obtain();
                        msg.what = 1114;
                        mainHandler.sendMessage(msg);
                        // Stops after the error message is queued; the handler's 1114 case also
                        // calls stopSelf.
                        stopSelf();
                    }
                });
            }
        }
        ).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy() executed");
        SharedPreferencesHelper.getInstance(getApplication());
        // Marks the service as no longer running.
        SharedPreferencesHelper.put("SP_UPGRADE_SERVICE_RUNNING", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
