/*
 * Helpers that post tracking and parse-result messages to an AdTrackHandler, with the message kind
 * in obj and the details in what, arg1 and arg2.
 */
package cn.com.qualezo.sdk.show.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.qualezo.sdk.common.Logger;

public class AdTrackHandler extends Handler {

    public AdTrackHandler() {

    }

    /**
     * Packs obj = Track (1), what = event type, arg1 = pod index and arg2 = material index. The
     * handler must be non-null.
     */
    public static void sendTrack(AdTrackHandler ati, int tt, int iIndex, int mIndex) {
        Message msg = ati.obtainMessage();
        msg.obj = MMessageType.Track.value;
        msg.what = tt;
        msg.arg1 = iIndex;
        msg.arg2 = mIndex;
        ati.sendMessage(msg);
    }

    public static void sendParse(AdTrackHandler ati, boolean isSuccess, String tag) {
        Message msg = ati.obtainMessage();
        msg.obj = MMessageType.Parse.value;
        // what is 1 on success and -1 on failure; the tag is only logged, not sent.
        msg.what = isSuccess ? 1 : -1;
        Logger.info("ad parse tag is " + tag);
        ati.sendMessage(msg);
    }
}
