package com.lanvezo.app.pluginhome.zxing;

import android.content.Context;

import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderData;

/**
 * The TV box link of the signed-in user (only what the setting page calls, until the
 * multi-screen area brings the rest).
 */
public class StbbinderUtil {

    /** Tells the box binder that the app's user has changed (signed out), as the player does. */
    public static void clearBoxService(Context context) {
        try {
            StbBinder binder = StbBinder.getStbBinder(context);
            StbBinderData data = new StbBinderData();
            data.setUuID(UserInfo.getUserId());
            binder.setBinderData(data);
            binder.init(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
