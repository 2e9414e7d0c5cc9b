package com.lanvezo.app.pluginhome.zxing;

import android.content.Context;

import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderData;

/**
 * The TV box link of the signed-in user.
 */
public class StbbinderUtil {

    /** Once the user has logged out: signs the phone out of the multi-screen link, if it used it. */
    public static void clearBoxService(Context context) {
        if (UserInfo.getBoxServiceFlag()) {
            StbBinder binder = StbBinder.getStbBinder(context);
            StbBinderData data = new StbBinderData();
            data.setUuID(UserInfo.getUserId());
            binder.setBinderData(data);
            binder.init(StbBinder.ACTION_CLEAR);
            UserInfo.setBoxServiceFlag(false);
        }
    }
}
