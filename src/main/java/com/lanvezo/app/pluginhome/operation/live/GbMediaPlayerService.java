/*
 * Runs a bound Android service that plays one stream URL with MediaPlayer and shows an ongoing
 * custom notification for it. A client binds, registers an IGbMediaPlayerForActivity callback
 * through the binder, then calls startGb. That call records the URL, posts the notification with a
 * pause icon and requests audio focus on a background task; if focus is granted, it prepares the
 * player asynchronously and starts it once prepared. stopGb tears the player down on a background
 * task and reports back through the callback; with GBPALY_FLAG_STOP it also redraws the
 * notification with a play icon. A call-state listener registered in onCreate is told whether
 * playback has started yet, and onDestroy unregisters it, cancels the notification and gives up
 * audio focus.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import bestv.commonlibs.util.LogUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.EmptyActivity;

import java.util.HashMap;
import java.util.Random;

public class GbMediaPlayerService extends Service {
    private final String TAG = "GbMediaPlayerService";
    /**
     * Fixed id, so every notify replaces the same notification and the cancel in onDestroy removes
     * it.
     */
    private final static int notification_id = 1000008;
    private RemoteViews mRemoteViews;
    private NotificationManager mNotificationManager;
    private static final String ACTION_INTENT_GB = "com.lanvezo.app.pluginhome.action.intent.gb";
    /**
     * Static map from channel title to icon drawable, filled by initGBlist on the first startGb
     * and read by both notification builders using the title as key.
     */
    private static HashMap<String, Integer> mGBList;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Static, so it outlives a single service instance; while it is null, startGb builds the icon
     * map.
     */
    private static String playUrl;
    private static String playTitle;//播放标题
    private IGbMediaPlayerForActivity mCallback = null;
    private GbMediaPlayerBinder mBinder = null;
    public static final int GBPALY_FLAG_STOP = 0;
    public static final int GBPALY_FLAG_NEXT = 1;

    private AudioFocusManager mAudioFocusManager;
    private MobilePhoneStateListener mobilePhoneStateListener = null;

    /**
     * Keys must equal the item titles passed to startGb, because those titles are looked up here
     * for the notification icon.
     */
    private void initGBlist() {
        mGBList = new HashMap<>();
        mGBList.put("990新闻广播", R.drawable.gb_990);
        mGBList.put("交通广播", R.drawable.gb_jiaotong);
        mGBList.put("戏剧曲艺广播", R.drawable.gb_xiqu);
        mGBList.put("故事广播", R.drawable.gb_gushi);
        mGBList.put("五星体育广播", R.drawable.gb_tiyu);
        mGBList.put("东方都市广播", R.drawable.gb_dushi);
        mGBList.put("动感101音乐广播", R.drawable.gb_donggan);
        mGBList.put("流行音乐广播103.7", R.drawable.gb_liuxing);
        mGBList.put("经典音乐广播", R.drawable.gb_jingdian);
        mGBList.put("东广新闻资讯广播", R.drawable.gb_dongfangxinwen);
        mGBList.put("第一财经广播", R.drawable.gb_caijing);
    }
    /**
     * True until the first startGbMediaPlayer call; the same value is pushed into
     * MobilePhoneStateListener so it knows whether playback has been started.
     */
    private boolean is_first_create = true;
    // The service is starting, due to a call to startService()
    @Override
    public void onCreate() {
        {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            is_first_create = true;
            TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            mobilePhoneStateListener = new MobilePhoneStateListener(this);
            mobilePhoneStateListener.setIsFirstCreate(is_first_create);
            // LISTEN_CALL_STATE delivers call-state changes to the listener; onDestroy passes
            // LISTEN_NONE with this same object to unregister it.
            tm.listen(mobilePhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        }
    }

    //Activity通过bindService和startService启动service时会执行
    @Override
    public IBinder onBind(Intent intent) {
        {
            // One binder instance is created lazily and returned to every client that binds.
            if (mBinder == null) {
                mBinder = new GbMediaPlayerBinder();
            }

            return mBinder;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent extras are handled; started and bound clients both go through the binder
        // methods.
        return super.onStartCommand(intent, flags, startId);
    }


    //The service is no longer used and is being destroyed
    @Override
    public void onDestroy() {
        {
            super.onDestroy();
            // Clearing the callback first means no client is notified while the player is torn
            // down below.
            mCallback = null;
            mBinder = null;
            stopGbMediaPlayer();
            TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            tm.listen(mobilePhoneStateListener, PhoneStateListener.LISTEN_NONE);
            // mRemoteViews is set only once a notification has been posted, so cancel runs only in
            // that case.
            if (mRemoteViews != null) {
                mNotificationManager.cancel(notification_id);
            }
            if (mAudioFocusManager != null) {
                mAudioFocusManager.releaseTheAudioFocus();
            }
        }
    }

    /**
     * Reuses the current player if one exists. stopGbMediaPlayer releases and nulls it, so the
     * next start gets a fresh idle player. A failure from setDataSource, such as an
     * IllegalStateException on a non-idle player, is caught below and reported through
     * notifyError.
     */
    private void startGbMediaPlayer(String url) {
        {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (is_first_create) {
                mobilePhoneStateListener.setIsFirstCreate(false);
                is_first_create = false;
            }

            try {
                // Listeners are attached before prepareAsync, so the prepared and error events
                // cannot arrive before they exist.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mCallback != null) {
                            try {
                                mCallback.onPrepared();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // Playback begins only after asynchronous preparation completes, and the
                        // client is told first.
                        mp.start();
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        notifyError();
                        // Returning false tells MediaPlayer the error was not handled, so it goes
                        // on to call the completion listener; none is set here.
                        return false;
                    }
                });
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                notifyError();
            }
        }
    }

    /**
     * Does nothing when no client has registered; a RemoteException from a client is only logged.
     */
    private void notifyError() {
        if (mCallback != null) {
            try {
                mCallback.onError();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopGbMediaPlayer() {
        {
            if (mMediaPlayer != null) {
                try {
                    // stop throws IllegalStateException when the player was never prepared;
                    // catching it lets release still run.
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.release();
                // Nulling forces startGbMediaPlayer to build a new player on the next start.
                mMediaPlayer = null;
            }
        }
    }

    class GbMediaPlayerBinder extends IGbMediaPlayerForService.Stub {
        @Override
        public void registerCallBack(IGbMediaPlayerForActivity cb) throws RemoteException {
            {
                // Only one callback is kept; a later registration replaces the earlier one.
                mCallback = cb;
            }
        }

        @Override
        public void startGb(String url, String item) throws RemoteException {
            {
                // playUrl is null only until the first startGb stores a URL, so the icon map is
                // built before the first notification needs it.
                if (playUrl == null) {
                    initGBlist();
                }
                if (mAudioFocusManager == null) {
                    mAudioFocusManager = new AudioFocusManager(getApplicationContext());
                }
                // The background task reads this field, not the url parameter, so it plays
                // whatever URL is stored when it runs.
                playUrl = url;//这里进行保存到内存 ，数据供其他APP调用
                // The notification is posted before focus is requested, so it appears even if
                // focus is denied and nothing plays.
                startNotification(item);
                new AsyncTask<String, Object, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        if (mAudioFocusManager != null) {
                            // All three focus events send the same control broadcast that the
                            // notification's control button sends; losing focus also releases it.
                            int result = mAudioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
                                @Override
                                public void start() {
                                    Intent intent = new Intent("com.lanvezo.app.pluginhome.action.control.gb");
                                    getApplicationContext().sendBroadcast(intent);
                                }

                                @Override
                                public void pause() {
                                    Intent intent = new Intent("com.lanvezo.app.pluginhome.action.control.gb");
                                    getApplicationContext().sendBroadcast(intent);
                                }

                                @Override
                                public void stop() {
                                    Intent intent = new Intent("com.lanvezo.app.pluginhome.action.control.gb");
                                    getApplicationContext().sendBroadcast(intent);
                                    if (mAudioFocusManager != null) {
                                        mAudioFocusManager.releaseTheAudioFocus();
                                    }
                                }
                            });
                            // Playback starts only when focus is granted; otherwise no player is
                            // prepared and the client gets no callback.
                            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                LogUtil.e(TAG, "sss AudioManager AUDIOFOCUS_REQUEST_GRANTED");
                                LogUtil.e(TAG, "sss AudioManager playUrl=" + playUrl);
                                startGbMediaPlayer(playUrl);
                            }
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                        } else {
                        }
                    }
                }.execute();
            }
        }

        @Override
        public void stopGb(int param) throws RemoteException {
            {
                // Any other value, such as GBPALY_FLAG_NEXT, leaves the notification as it is.
                if (param == GBPALY_FLAG_STOP) {
                    stopNotification(playTitle);
                }
                new AsyncTask<String, Object, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        stopGbMediaPlayer();
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // doInBackground always returns true, so the client always receives
                        // onStopPlayer.
                        if (result) {
                            try {
                                mCallback.onStopPlayer();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                mCallback.onStopPlayerError();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();
            }
        }
    }


    /**
     * Going through the application context ties the started service to the app rather than to the
     * caller.
     */
    public static void startService(Context context) {
        {
            Intent intent = new Intent();
            intent.setClass(context, GbMediaPlayerService.class);
            context.getApplicationContext().startService(intent);
        }
    }

    public static boolean stopService(Context context) {
        {
            Intent intent = new Intent();
            intent.setClass(context, GbMediaPlayerService.class);
            // Returns true only if a running service was stopped.
            return context.getApplicationContext().stopService(intent);
        }
    }

    public static void unbindService(Context context, ServiceConnection cc) {
        {
            Log.e("unbindService", "sss context=" + context);
            Intent intent = new Intent();
            intent.setClass(context, GbMediaPlayerService.class);
            // The unbind uses the application context, matching bindService below, which binds
            // through the same context.
            context.getApplicationContext().unbindService(cc);
        }
    }

    public static boolean bindService(Context context, ServiceConnection cc) {
        {
            Intent intent = new Intent();
            intent.setClass(context, GbMediaPlayerService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running.
            return context.getApplicationContext().bindService(intent, cc, Context.BIND_AUTO_CREATE);
        }
    }


    private void startNotification(String title) {
        // Remembered statically so stopGb can redraw the notification with the same title.
        playTitle = title;
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_gb);

        mRemoteViews.setImageViewResource(R.id.channel_icon, mGBList.get(title));
        mRemoteViews.setTextViewText(R.id.channel_title, title);

        mRemoteViews.setImageViewResource(R.id.channel_button_control,
                R.drawable.notification_pause);

        setNotification();
    }

    /**
     * Same layout and id as startNotification but with the play icon, so it replaces the playing
     * notification in place.
     */
    private void stopNotification(String title) {
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_gb);
        mRemoteViews.setImageViewResource(R.id.channel_icon, mGBList.get(title));
        mRemoteViews.setTextViewText(R.id.channel_title, title);

        mRemoteViews.setImageViewResource(R.id.channel_button_control,
                R.drawable.notification_play);
        setNotification();
    }

    private void setNotification() {
        // Tapping the channel area opens EmptyActivity with a nested broadcast intent as an extra.
        // The random request code (0 to 99) with FLAG_CANCEL_CURRENT replaces any earlier intent
        // with the same code. A failure here is swallowed, so the buttons below are still wired.
        try {
            Intent intent = new Intent(this, EmptyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", "broadcast");

            Intent intentChild = new Intent("BROADCAST_ACTION_PUSH_HOME_PUGONGYIN");
            intentChild.putExtra("EXTRA_PUSH_LIVE_DATA", "广播");
            intent.putExtra("pushIntent", intentChild);

            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    new Random().nextInt(100), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.channel_area, contentIntent);

        } catch (Exception e) {
        }

        Intent intent = new Intent("com.lanvezo.app.pluginhome.action.control.gb");
        // Request code 0 and no flags mean a matching existing PendingIntent for this action is
        // reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.channel_button_control, pendingIntent);

        Intent nextIntent = new Intent("com.lanvezo.app.pluginhome.action.next.gb");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
                this, 0, nextIntent, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.channel_button_next, nextPendingIntent);


        Notification notification = new Notification();
        notification.contentView = mRemoteViews;
        // FLAG_ONGOING_EVENT keeps the notification up until cancel in onDestroy removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.gb_990;
        mNotificationManager.notify(notification_id, notification);
    }

}
