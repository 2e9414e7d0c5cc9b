package com.lanvezo.app.pluginhome.operation.live;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops the radio when a call rings or is taken: it sends the radio's control broadcast with
 * "play" false. The call state reported when listening starts, before the radio first plays
 * (first create), is passed over.
 */
public class MobilePhoneStateListener extends PhoneStateListener {
    /** The radio's control broadcast; "play" (boolean) asks for that state, without it toggles. */
    public static final String ACTION_CONTROL = "com.lanvezo.app.pluginhome.action.control.gb";
    public static final String EXTRA_PLAY = "play";

    private final Context context;
    private boolean isFirstCreate;

    public MobilePhoneStateListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setIsFirstCreate(boolean isFirstCreate) {
        this.isFirstCreate = isFirstCreate;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        if (!isFirstCreate && (state == TelephonyManager.CALL_STATE_RINGING
                || state == TelephonyManager.CALL_STATE_OFFHOOK)) {
            context.sendBroadcast(new Intent(ACTION_CONTROL).putExtra(EXTRA_PLAY, false));
        }
    }
}
