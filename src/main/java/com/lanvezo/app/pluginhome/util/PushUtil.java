/*
 * Consumes stored push data. When the "push_data" value is non-empty it is overwritten with an
 * empty string, so a later call finds nothing to handle. The activity argument is not used.
 */
package com.lanvezo.app.pluginhome.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvezo.app.pluginhome.cache.info.InfoUtils;

public class PushUtil {

    public static void handPush(Activity activity) {
        String pushData = InfoUtils.getString("push_data");
        if (!TextUtils.isEmpty(pushData)) {
            InfoUtils.putString("push_data", "");
        }

    }

}
