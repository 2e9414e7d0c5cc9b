/*
 * Plays radio stations from the TvPageFragment channel list in a bound player service, instead of
 * jumping to the TV player. A tap fetches the station's stream url. start then stops any station
 * already playing with the NEXT flag and asks the service to play the new one, remembering the
 * station and its url so that a later play broadcast can resume it. The service binding and the
 * control receiver are both made on the application context in initWidget and released in
 * onDestroy.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.pluginhome.model.live.TvDetailModel;
import com.lanvezo.app.pluginhome.model.live.TvListModel;
import com.lanvezo.app.pluginhome.net.api.ApiLive;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The radio group of the live tab: its stations, listed like the TV channels. A tap plays the
 * station's stream (video/tv_detail's playurl) in GbMediaPlayerService, which the page binds; one
 * station plays at a time. The radio's control broadcast (the notification's button, the audio
 * focus, a phone call) plays or stops it, the next broadcast plays the next station.
 */
public class GuangboPageFragment extends TvPageFragment {
    /**
     * Broadcast that plays the station after the current one, wrapping round to the first.
     */
    static final String ACTION_NEXT = "com.lanvezo.app.pluginhome.action.next.gb";

    /**
     * Null until the service connects, after a failed callback registration, and after a
     * disconnect; start and stop do nothing while it is null.
     */
    private IGbMediaPlayerForService player;
    private TvListModel.DataBean station;
    private String stationUrl;
    /**
     * True from start until a stop with GBPALY_FLAG_STOP; onPrepared also sets it and onError
     * clears it.
     */
    private volatile boolean playing;

    public static GuangboPageFragment newInstance(String name, String id) {
        return withArgs(new GuangboPageFragment(), name, id);
    }

    private final IGbMediaPlayerForActivity.Stub events = new IGbMediaPlayerForActivity.Stub() {
        @Override
        public void onPrepared() {
            playing = true;
        }

        @Override
        public void onError() {
            playing = false;
        }

        @Override
        public void onStopPlayer() {
        }

        @Override
        public void onStopPlayerError() {
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface gives null for a binder of another type, so the callback is registered
            // only on a usable player.
            player = IGbMediaPlayerForService.Stub.asInterface(binder);
            try {
                if (player != null) {
                    player.registerCallBack(events);
                }
            } catch (RemoteException e) {
                // Without a registered callback the player is dropped, so taps do nothing until
                // the service connects again.
                player = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            player = null;
        }
    };

    private final BroadcastReceiver control = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_NEXT.equals(intent.getAction())) {
                // Example: with 3 stations and the third one playing, indexOf gives 2, so next is
                // 3 and 3 % 3 plays the first; with no station yet, indexOf gives -1, so next is
                // 0.
                int next = getChannels().indexOf(station) + 1;
                if (!getChannels().isEmpty()) {
                    play(getChannels().get(next % getChannels().size()));
                }
            } else if (intent.getBooleanExtra(MobilePhoneStateListener.EXTRA_PLAY, !playing)) {
                // Resuming needs a remembered station, so a play request before any tap does
                // nothing.
                if (!playing && station != null) {
                    start(station, stationUrl);
                }
            } else if (playing) {
                stop(GbMediaPlayerService.GBPALY_FLAG_STOP);
            }
        }
    };

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The application context is used so that onDestroy can unregister and unbind from the
        // same context.
        Context app = getContext().getApplicationContext();
        GbMediaPlayerService.bindService(app, connection);
        IntentFilter filter = new IntentFilter(MobilePhoneStateListener.ACTION_CONTROL);
        filter.addAction(ACTION_NEXT);
        app.registerReceiver(control, filter);
    }

    @Override
    public void onDestroy() {
        Context app = mContext == null ? null : mContext.getApplicationContext();
        if (app != null) {
            app.unregisterReceiver(control);
            GbMediaPlayerService.unbindService(app, connection);
        }
        super.onDestroy();
    }

    @Override
    protected void onChannelClick(View v, TvListModel.DataBean channel) {
        play(channel);
    }

    /** Fetches the station's stream and plays it in place of the one playing. */
    private void play(final TvListModel.DataBean channel) {
        ApiManager.retrofit.create(ApiLive.class)
                .getTvDetail(channel.tid, TokenInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<TvDetailModel>() {
                    @Override
                    public void onResponse(TvDetailModel model) {
                        // A response without data leaves the current station playing.
                        if (model.data != null) {
                            start(channel, model.data.playurl);
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel model) {
                        ToastUtil.showToast(model.error);
                    }
                });
    }

    private void start(TvListModel.DataBean channel, String url) {
        if (player == null) {
            return;
        }
        // A station already playing is first stopped with NEXT, which leaves playing true for the
        // switch.
        if (playing) {
            stop(GbMediaPlayerService.GBPALY_FLAG_NEXT);
        }
        station = channel;
        stationUrl = url;
        playing = true;
        try {
            player.startGb(url, channel.name);
        } catch (RemoteException e) {
            ToastUtil.showToast(e.getMessage());
        }
    }

    private void stop(int flag) {
        if (player == null) {
            return;
        }
        // Only STOP marks playback as over; NEXT keeps playing true because another station
        // follows.
        playing = flag != GbMediaPlayerService.GBPALY_FLAG_STOP;
        try {
            player.stopGb(flag);
        } catch (RemoteException e) {
            ToastUtil.showToast(e.getMessage());
        }
    }
}
