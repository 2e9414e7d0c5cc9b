/*
 * Decides, when called with an activity, whether to open a festival promotion page, based on
 * cached flags and the user's state. The entry method needs a working network, then checks the
 * "chunjie" flag before the "yuanxiao" flag, and only the first one equal to "1" is handled. Each
 * handler checks the network and its flag again. With no user id it opens the page at once;
 * otherwise it asks the server in the background and opens the page on the main thread only for a
 * "0" reply.
 */
package com.lanvezo.app.pluginhome.operation.huodong;

import android.app.Activity;
import android.text.TextUtils;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.util.NetWorkUtil;

import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.huodong.Chunjie2018StatusModel;
import com.lanvezo.app.pluginhome.net.api.ApiHuodong;
import com.lanvezo.app.pluginhome.operation.huodong.chunjie2018.Chunjie2018Helper;
import com.lanvezo.app.pluginhome.operation.huodong.chunjie2018.Chunjie2018StartActivity;
import com.lanvezo.app.pluginhome.operation.huodong.yuanxiao.YuanXiao2018StartActivity;
import com.lanvezo.app.pluginhome.operation.huodong.yuanxiao.YuanXiaoHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class HuodongHelper {

    /**
     * If both flags are "1", only the Chunjie page is considered, because the method returns
     * before reading "yuanxiao".
     */
    public static void handleNewYearHuodong(Activity activity){
        if (!NetWorkUtil.isNetWorkEnable(activity)) {
            return;
        }
        String chunjie = InfoUtils.getString("chunjie");
        if (!TextUtils.isEmpty(chunjie) && "1".equals(chunjie)) {
            handl2018Chunjie(activity);
            return;
        }

        String yuanxiao = InfoUtils.getString("yuanxiao");
        if (!TextUtils.isEmpty(yuanxiao)&&"1".equals(yuanxiao)){
            handl2018YuanXiao(activity);
            return;
        }
    }

    /**
     * Being public, this can be called on its own, which is why it checks the network and the flag
     * itself rather than relying on the caller.
     */
    public static void handl2018Chunjie(Activity activity) {
        if (!NetWorkUtil.isNetWorkEnable(activity)) {
            return;
        }
        String chunjie = InfoUtils.getString("chunjie");
        if (!TextUtils.isEmpty(chunjie) && "1".equals(chunjie)) {
            String userId = UserInfo.getUserId();
            // A null or empty user id skips the server check, so a visitor with no id always gets
            // the page.
            if (TextUtils.isEmpty(userId)){
                Chunjie2018StartActivity.showActivity(activity);
            }else {
                // The query runs on the io scheduler and its result is delivered on the main
                // thread, so showActivity runs on the UI thread.
                ApiManager.retrofit
                        .create(ApiHuodong.class)
                        .quern2018Enable(Chunjie2018Helper.activty_id, userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Chunjie2018StatusModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Failures are dropped: no page is shown and nothing retries the
                            // query.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Chunjie2018StatusModel deluenModels) {
                                // Any other code, or an activity already finishing, leaves the page hidden.
                                if (deluenModels.code.equals("0") && !activity.isFinishing()){
                                    Chunjie2018StartActivity.showActivity(activity);
                                }
                            }
                        });
            }
            return;
        }
    }

    /**
     * Same flow as the Chunjie handler, but with the YuanXiao endpoint and activity id; the reply
     * is still read as a Chunjie2018StatusModel.
     */
    public static void handl2018YuanXiao(Activity activity) {
        if (!NetWorkUtil.isNetWorkEnable(activity)) {
            return;
        }
        String yuanxiao = InfoUtils.getString("yuanxiao");
        if (!TextUtils.isEmpty(yuanxiao)&&"1".equals(yuanxiao)) {
            String userId = UserInfo.getUserId();
            if (TextUtils.isEmpty(userId)){
                YuanXiao2018StartActivity.showActivity(activity);
            }else {
                ApiManager.retrofit
                        .create(ApiHuodong.class)
                        .quernYuanxiao2018Enable(YuanXiaoHelper.activty_id, userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Chunjie2018StatusModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Chunjie2018StatusModel deluenModels) {
                                // As with Chunjie, only a code of "0" from the server, while the
                                // activity is still running, opens the page.
                                if (deluenModels.code.equals("0") && !activity.isFinishing()){
                                    YuanXiao2018StartActivity.showActivity(activity);
                                }
                            }
                        });
            }
            return;
        }
    }
}
