package com.lanvezo.app.pluginhome.operation.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a client of GbMediaPlayerService calls through its binder: register for the player's
 * events, play a station's stream (url, station title), stop (GBPALY_FLAG_STOP, or
 * GBPALY_FLAG_NEXT before the next station). Written in the form aidl gives an interface, for
 * clients in the app's own process.
 */
public interface IGbMediaPlayerForService extends IInterface {
    void registerCallBack(IGbMediaPlayerForActivity cb) throws RemoteException;

    void startGb(String url, String item) throws RemoteException;

    void stopGb(int param) throws RemoteException;

    abstract class Stub extends Binder implements IGbMediaPlayerForService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service's interface behind a binder from bindService. */
        public static IGbMediaPlayerForService asInterface(IBinder binder) {
            return binder instanceof IGbMediaPlayerForService ? (IGbMediaPlayerForService) binder : null;
        }
    }
}
