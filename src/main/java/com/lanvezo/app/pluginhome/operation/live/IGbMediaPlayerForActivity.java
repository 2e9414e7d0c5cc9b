package com.lanvezo.app.pluginhome.operation.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The events GbMediaPlayerService sends its client: the stream is prepared (it plays next), it
 * failed, the player stopped, or stopping failed. Written in the form aidl gives an interface.
 */
public interface IGbMediaPlayerForActivity extends IInterface {
    void onPrepared() throws RemoteException;

    void onError() throws RemoteException;

    void onStopPlayer() throws RemoteException;

    void onStopPlayerError() throws RemoteException;

    abstract class Stub extends Binder implements IGbMediaPlayerForActivity {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
