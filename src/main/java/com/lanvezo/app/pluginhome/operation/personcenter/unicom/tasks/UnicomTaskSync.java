/*
 * Fetches the user's unicom services with the current token and writes the six returned values
 * into the store UnicomUtil reads. start cancels any earlier request from the same instance, then
 * sends MSG_START and subscribes. The reply is handled on the main thread, where the handler may
 * get MSG_RESULT and the listener gets the outcome. release cancels a pending request, so callers
 * should call it when they no longer want the callbacks.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.tasks;

import android.os.Handler;
import android.text.TextUtils;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.pluginhome.model.unicom.UnicomUserInfoModel;
import com.lanvezo.app.pluginhome.net.api.ApiUnicom;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the user's unicom services from the server and stores them where UnicomUtil reads
 * them. The handler, when given, hears MSG_START when it begins and MSG_RESULT when the Wo+ state
 * changed to a new one (arg1 STATE_CHANGED) or the server refused (arg1 STATE_ERROR, obj its message); the
 * listener, when given, hears whether it worked.
 */
public class UnicomTaskSync {
    /**
     * what codes of the messages sent to the handler. The STATE_ values travel in arg1 of
     * MSG_RESULT.
     */
    public static final int MSG_START = 17;
    public static final int MSG_RESULT = 18;
    public static final int STATE_CHANGED = 1;
    public static final int STATE_ERROR = 7;

    private final Handler handler;
    /**
     * The current request, kept so that release and the next start can cancel it.
     */
    private Subscription subscription;

    public UnicomTaskSync(Handler handler) {
        this.handler = handler;
    }

    public void start(final UnicomUtil.CallbackListener listener) {
        // Only one request runs per instance. A new start drops the callbacks of the previous one.
        release();
        if (handler != null) {
            // Sent synchronously, before the request is made, so the handler hears the start even
            // if the request fails.
            handler.sendEmptyMessage(MSG_START);
        }
        Map<String, String> query = new HashMap<>();
        query.put("token", TokenInfo.getToken());
        subscription = ApiManager.retrofit.create(ApiUnicom.class).requestUnicomUserInfo(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnicomUserInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A network failure reaches only the listener. The handler gets no MSG_RESULT,
                    // and the stored values stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.callback(false);
                        }
                    }

                    @Override
                    public void onNext(UnicomUserInfoModel model) {
                        // Success needs code 0 and a data object. Any other reply is handled as a
                        // refusal.
                        boolean ok = model.code == 0 && model.data != null;
                        if (ok) {
                            // Read before the writes below, so it holds the previous Wo+ auth to
                            // compare against.
                            String before = UnicomUtil.getInstance().getUnicomAuth();
                            // All six values are overwritten, including with null or empty ones
                            // the server returns, so the stored state always mirrors the latest
                            // reply.
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_AUTH, model.data.unicom_auth);
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_USER_ID, model.data.unicom_user_id);
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_PHONE, model.data.unicom_phone);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_AUTH, model.data.changshi_auth);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_USER_ID, model.data.changshi_user_id);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_PHONE, model.data.changshi_phone);
                            // STATE_CHANGED is sent only when the new auth is non-empty and
                            // differs from the old one. For example, "" to CHINA_UNICOM_FLOW_FREE
                            // is reported, the same value again is not, and a value cleared to
                            // empty is not reported either.
                            if (handler != null && !TextUtils.isEmpty(model.data.unicom_auth)
                                    && !model.data.unicom_auth.equals(before)) {
                                handler.obtainMessage(MSG_RESULT, STATE_CHANGED, 0, model.data.unicom_auth).sendToTarget();
                            }
                        } else if (handler != null) {
                            // On refusal, the server's error text goes in obj, and nothing is
                            // written to the store.
                            handler.obtainMessage(MSG_RESULT, STATE_ERROR, 0, model.error).sendToTarget();
                        }
                        // The listener hears the outcome after any handler message has been sent.
                        if (listener != null) {
                            listener.callback(ok);
                        }
                    }
                });
    }

    /**
     * Can be called at any time. A second call, or a call with nothing pending, does nothing.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
