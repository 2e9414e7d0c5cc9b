package com.lanvezo.app.pluginhome.operation.personcenter.unicom.tasks;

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
 * them; the listener, when given, hears whether that worked.
 */
public class UnicomTaskSync {
    private Subscription subscription;

    public void start(final UnicomUtil.CallbackListener listener) {
        release();
        Map<String, String> query = new HashMap<>();
        query.put("token", TokenInfo.getToken());
        subscription = ApiManager.retrofit.create(ApiUnicom.class).requestUnicomUserInfo(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnicomUserInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.callback(false);
                        }
                    }

                    @Override
                    public void onNext(UnicomUserInfoModel model) {
                        boolean ok = model.code == 0 && model.data != null;
                        if (ok) {
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_AUTH, model.data.unicom_auth);
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_USER_ID, model.data.unicom_user_id);
                            InfoUtil.putString(UnicomUtil.KEY_UNICOM_PHONE, model.data.unicom_phone);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_AUTH, model.data.changshi_auth);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_USER_ID, model.data.changshi_user_id);
                            InfoUtil.putString(UnicomUtil.KEY_CHANGSHI_PHONE, model.data.changshi_phone);
                        }
                        if (listener != null) {
                            listener.callback(ok);
                        }
                    }
                });
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
