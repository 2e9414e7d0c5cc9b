/*
 * Runs the launch screen. It stores any incoming deep link, makes sure the storage and phone-state
 * permissions are granted, fetches the app init config, and may show one ad before opening
 * MainActivity. Granted permissions lead to getInitMsg. Its response, or a cached copy on error,
 * goes through handleInitModel, which saves config flags, sets the token and hands off to
 * handleAd. The screen leaves only when both isInit and isAdHandled are true, and not before
 * kaijiTime ms have passed since onCreate. isDestroy stops callbacks that arrive after the
 * activity is gone.
 */
package com.lanvezo.app.pluginhome.operation.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.Permission.PermissionUtils;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.ChannUtil;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ThrdAdReply;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.InfoUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.DeviceInfo;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.pluginhome.cache.info.InfoUtilsHelper;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.login.AppInitModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.net.url.UrlUser;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.util.InitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.adImageView)
    ImageView adImageView;
    @BindView(R.id.ad_time_textview)
    TextView adTimeTxt;
    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;
    private MediaPlayer mediaPlayer;
    private int reTryCount = 0;

    /**
     * Ad config taken from the init model. When it is null, handleAd marks the ad step done at
     * once.
     */
    private AdMplusBean adMplus = null;
    /**
     * isInit is set once config has been applied, or skipped on failure; isAdHandled is set once
     * the ad is closed, skipped, failed or absent. goToNextActivity needs both.
     */
    private boolean isInit = false;
    private boolean isAdHandled = false;
    /**
     * showAdImage later resets this to 0. After that, getPageShowTime returns the current epoch
     * time, far above kaijiTime, so no further waits happen.
     */
    private long onCreateTime = 0;//用于计算页面显示的时间
    /**
     * Minimum time in ms the splash stays up before the ad or the next screen appears.
     */
    private long kaijiTime = 3000;//开机音乐时间

    /**
     * Deep link fields default to "". handleUri overwrites them with query parameters, which are
     * null when a parameter is absent.
     */
    private String attr = "";
    private String title = "";
    private String pid = "";
    private String matchId = "";
    private String img = "";
    private String url = "";
    private String matchType = "";
    private String tagId = "";
    private String orientation = "";
    private String live_id = "";


    ///广告变量

    //跳过广告
    private boolean isSkipAd = false;
    /**
     * Set when the ad is clicked and its web page opened. It stops the countdown without calling
     * closeAd; onResume closes the ad when the user comes back.
     */
    private boolean isJump = false;
    /**
     * Kept so onDestroy can unsubscribe and drop a late init response.
     */
    private rx.Subscription initSub;
    /**
     * Volatile because the countdown thread reads it off the UI thread.
     */
    private volatile boolean isDestroy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogUtil.e("jun", "SplashActivity onCreate begin >>>>");
        // Any exception from deep link handling is swallowed so startup continues. This includes
        // the one thrown when neither pid nor url is present.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                LogUtil.e("jun", "SplashActivity handleUri begin >>>>>");

                handleUri(uri);
            }
        } catch (Exception e) {
        }

        // Binding must follow setContentView so the views exist. The ad layout stays hidden until
        // an ad is ready.
        ButterKnife.bind(this);
        layoutAd.setVisibility(View.GONE);
        // The timestamp is taken before the permission check, so the minimum display time counts
        // from creation.
        onCreateTime = System.currentTimeMillis();
        checkPermissions();
    }

    /**
     * Only URIs whose text starts with "pugongying" fill the fields. Any other URI still reaches
     * jumpToAPPLinkActivity with empty pid and url, so it throws and nothing is stored.
     */
    private void handleUri(Uri uri) throws Exception {
        String uriString = uri.toString();
        LogUtil.e("start_app_uri", uriString);

        if (uriString.startsWith("pugongying")) {
            attr = uri.getQueryParameter("attr");
            title = uri.getQueryParameter("title");
            pid = uri.getQueryParameter("pid");
            matchId = uri.getQueryParameter("matchId");
            url = uri.getQueryParameter("url");
            img = uri.getQueryParameter("img");
            orientation = uri.getQueryParameter("orientation");
            matchType = uri.getQueryParameter("matchType");
            tagId = uri.getQueryParameter("tagId");
            live_id = uri.getQueryParameter("live_id");

        }
        jumpToAPPLinkActivity();

    }

    /**
     * Builds a CommonJumpModel from the deep link fields and saves it as JSON under "uri_data" in
     * InfoUtil.
     */
    private void jumpToAPPLinkActivity() throws Exception {
        LogUtil.e("jun", "start1>>" + "-->attr:" + attr + "-->title:" + title + "-->pid:" + pid + "-->matchId:" +
                matchId + "-->url:" + url + "-->img:" + img + "-->matchType:" + matchType + "-->tagId:" + tagId + "-->live_id:" + live_id + ">>end1");

        CommonJumpModel commonJumpBean = new CommonJumpModel();

        // When both pid and url are empty or null, this throws before anything is written to
        // "uri_data".
        if (TextUtils.isEmpty(pid) && TextUtils.isEmpty(url)) {
            throw new Exception("000");
        }

        // A missing attr becomes "1". When orientation is "1", attr becomes "29" whatever was
        // passed; otherwise it is copied as given. Example: attr "5" with orientation "1" stores
        // "29".
        if (TextUtils.isEmpty(attr)) {
            commonJumpBean.attr = "1";
        } else {
            try {
                if (!TextUtils.isEmpty(orientation) && "1".equals(orientation)) {
                    commonJumpBean.attr = "29";
                } else {
                    commonJumpBean.attr = attr;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        commonJumpBean.name = title;
        commonJumpBean.pid = pid;
        commonJumpBean.matchId = matchId;
        commonJumpBean.url = url;
        commonJumpBean.imgUrl = img;
        commonJumpBean.matchType = matchType;
        commonJumpBean.tagId = tagId;
        commonJumpBean.live_id = live_id;
        // json is filled from a serialization taken while it was still unset. The serialization
        // stored just below therefore also carries that earlier JSON in its json field.
        commonJumpBean.json = ModelUtil.getjson(commonJumpBean);

        InfoUtil.putString("uri_data", ModelUtil.getjson(commonJumpBean));
        LogUtil.e("jun", "2SplashActivity: uri_data:" + ModelUtil.getjson(commonJumpBean));


    }

    /**
     * Plays the kaiji.aac asset on the music stream. Any failure is printed and ignored.
     */
    private void playKiaji() {
        try {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd("kaiji.aac");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the device id as a JSON body to the init URL, which is built from the channel values.
     * The request runs on the io scheduler and the callbacks run on the main thread.
     */
    private void getInitMsg() {
        Map<String, String> map = new TreeMap<>();
        map.put("device_id", DeviceInfo.getDeviceId());
        RequestBody body = RequestBody.create(ApiManager.Media_FORM, ApiManager.gson.toJson(map));
        initSub = ApiManager.retrofit.create(ApiUser.class)
                .getAppInit(UrlUser.getInitUrl(ChannUtil.getInstance().getCha(), ChannUtil.getInstance().gety()), body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<AppInitModel>() {
                    @Override
                    public void onResponse(AppInitModel model) {


                        //保存数据到缓存

                        InfoUtils.putString("App_init_model", ModelUtil.getjson(model));

                        handleInitModel(model);

                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel1) {
                        //加载之前缓存的数据
                        String appInitModelStr = InfoUtils.getString("App_init_model");
                        // With no cache, the app is initialized without config and both gates are
                        // set, so it moves to the next screen with no ad. With a cache, the stored
                        // config is replayed, including its ad.
                        if (TextUtils.isEmpty(appInitModelStr)) {

                            InitUtil.init(MainApplication.getContext());
                            isInit = true;
                            isAdHandled = true;
                            goToNextActivity();

                        } else {
                            AppInitModel modelCache = ModelUtil.getModel(appInitModelStr, AppInitModel.class);
                            handleInitModel(modelCache);
                        }

                    }
                });


    }

    private void handleInitModel(AppInitModel model) {
        // A null model, from either the network or the cache path, skips config and ad and just
        // tries to leave.
        if (model == null) {
            isInit = true;
            isAdHandled = true;
            goToNextActivity();
            return;
        }
        ///// 发现页面Url

        String findUrl = model.init.activityUrl;

        if (!TextUtils.isEmpty(findUrl)) {
            // Only the final ".html" is replaced. For example, "x/page.html" becomes
            // "x/page_new.html", while "x/page" becomes "x/page_new".
            String validFindUrl = findUrl.endsWith(".html") ? findUrl.substring(0, findUrl.lastIndexOf(".html")) + "_new.html" : findUrl + "_new";
            InfoUtils.putString("discover", validFindUrl);
        }

        InitUtil.init(MainApplication.getContext());

        ///// token
        TokenInfo.setToken(model.token);

        //// 保存初始化配置中的模块开关
        saveAppInitCache(model);

        // Set before handleAd, so a goToNextActivity call from the ad path can pass once the ad is
        // done.
        isInit = true;

        //广告
        adMplus = model.init.ad_mplus;
        handleAd();
    }

    /**
     * Each of the five module switches is stored as true only when its value is exactly "1". A
     * null module, a null value or any other string stores false, which replaces an older true.
     * The five string values are copied only when module is non-null; otherwise their old stored
     * values remain.
     */
    private void saveAppInitCache(AppInitModel model) {
        if (model.init.module != null && model.init.module.unicomWo != null && "1".equals(model.init.module.unicomWo)) {
            InfoUtilsHelper.putBoolean("SP_UNICOM_OPEN_FLAG", true);
        } else {
            InfoUtilsHelper.putBoolean("SP_UNICOM_OPEN_FLAG", false);
        }
        if (model.init.module != null && model.init.module.unicomChangshi != null && "1".equals(model.init.module.unicomChangshi)) {
            InfoUtilsHelper.putBoolean("SP_CHANGSHI_OPEN_FLAG", true);
        } else {
            InfoUtilsHelper.putBoolean("SP_CHANGSHI_OPEN_FLAG", false);
        }

        if (model.init.module != null && model.init.module.unicomSichuan != null && "1".equals(model.init.module.unicomSichuan)) {
            InfoUtilsHelper.putBoolean("SP_SiCHUAN_OPEN_FLAG", true);
        } else {
            InfoUtilsHelper.putBoolean("SP_SiCHUAN_OPEN_FLAG", false);
        }

        if (model.init.module != null && model.init.module.opgVIP != null && "1".equals(model.init.module.opgVIP)) {
            InfoUtilsHelper.putBoolean("SP_OPG_OPEN_FLAG", true);
        } else {
            InfoUtilsHelper.putBoolean("SP_OPG_OPEN_FLAG", false);
        }
        //英超赛事
        if (model.init.module != null && model.init.module.sport != null && "1".equals(model.init.module.sport)) {
            InfoUtilsHelper.putBoolean("IS_SHOW_YINGCHAOMATCH", true);
        } else {
            InfoUtilsHelper.putBoolean("IS_SHOW_YINGCHAOMATCH", false);
        }

        if (model.init.module != null) {
            InfoUtils.putString("ott", model.init.module.ott);
            InfoUtils.putString("chunjie", model.init.module.chunjie);
            InfoUtils.putString("yuanxiao", model.init.module.yuanxiao);
            InfoUtils.putString("luckydraw", model.init.module.luckydraw);
            InfoUtils.putString("recharge", model.init.module.recharge);

        }

    }

    /**
     * When both gates are set but too little time has passed, the call re-posts itself for the
     * remaining time. Example: gates done at 1200 ms gives 1200 - 3000 = -1800, so it retries
     * after 1800 ms. The retry checks the gates and isDestroy again before opening MainActivity
     * and finishing.
     */
    private void goToNextActivity() {

        if (isInit && isAdHandled && !isDestroy) {
            //需要根据页面显示的时间和开机时间的差值 如果开机时间没有到 就等待

            long chaTime = getPageShowTime() - kaijiTime;
            if (chaTime >= 0) {
                LogUtil.e("goToNextActivity", "goToNextActivity");
                MainActivity.showActivity(this);
                finish();
            } else {

                adImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextActivity();
                    }
                }, 0 - chaTime);

            }
        }
    }

    private void handleAd() {

        // The skip label is hidden again and the skip flag cleared for this ad run.
        layoutAd.setVisibility(View.INVISIBLE);
        adTimeTxt.setVisibility(View.INVISIBLE);
        isSkipAd = false;

        if (adMplus == null) {
            isAdHandled = true;
            goToNextActivity();
            return;
        }
        List<AdMplusBean.MtrBean> mtrList = adMplus.mtr;
        if (mtrList == null || mtrList.size() < 1) {
            isAdHandled = true;
            goToNextActivity();
            return;
        }
        // Only the first material is used. If its url is empty, no ad is shown even when a local
        // image path exists.
        final AdMplusBean.MtrBean mtr = mtrList.get(0);
        if (StringTool.isEmpty(mtr.url)) {
            isAdHandled = true;
            goToNextActivity();
            return;
        }
        // A cached local file is tried first. On a load error it falls back to the network URL;
        // success on either path leads to showAdImage.
        if (!TextUtils.isEmpty(mtr.localImgPath)) {
            File imgFile = new File(mtr.localImgPath);
            Glide.with(this).load(imgFile).dontAnimate().listener(new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    showNetImg(mtr);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    showAdImage();
                    return false;
                }
            }).into(adImageView);
        } else {
            showNetImg(mtr);
        }
    }

    /**
     * 加载网络广告图片
     */
    private void showNetImg(final AdMplusBean.MtrBean mtr) {
        LogUtil.e("mtr.url", mtr.url + "");
        Glide.with(this).load(mtr.url).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
            private rx.Subscription adTimeSub;

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed network image hides the ad layout and marks the ad done, so launch
                // continues without an ad. Returning false leaves Glide's default handling in
                // place.
                layoutAd.setVisibility(View.GONE);
                isAdHandled = true;
                goToNextActivity();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                showAdImage();
                return false;
            }


        }).into(adImageView);
    }


    /**
     * 展示图片
     */
    private void showAdImage() {
        if (isDestroy) {
            return;
        }
        long chaTime = getPageShowTime() - kaijiTime;
        if (chaTime < 0) {

            adImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCreateTime = 0;
                    showAdImage();
                }
            }, 0 - chaTime);


            return;
        }
        layoutAd.setVisibility(View.VISIBLE);
        adTimeTxt.setVisibility(View.VISIBLE);

        //展示回调
        if (adMplus != null) {
            // Impression URLs are reported through a ThrdAdReply once the ad is visible.
            List<String> clickPubs = AdTool.getAdPubUrls(adMplus);
            if (clickPubs != null && clickPubs.size() > 0) {
                new ThrdAdReply(clickPubs).start();
            }

        }
        // A click handler is set only when cu is non-empty. A click reports the click URLs, sets
        // isJump and opens cu in a web view.
        if (!StringTool.isEmpty(adMplus.cu)) {
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adMplus != null) {
                        List<String> clickUrls = AdTool.getAdClickUrls(adMplus);
                        if (clickUrls != null && clickUrls.size() > 0) {
                            new ThrdAdReply(clickUrls).start();
                        }
                    }
                    isJump = true;
                    AndroidTool.jumpToWebView(SplashActivity.this, adMplus.cu, null);
                }
            });
        }
        // The label starts at 5 seconds before the countdown thread updates it.
        String format = getResources().getString(R.string.skip_init_ad, String.valueOf(5));
        adTimeTxt.setText(format);
        adTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 标记跳过广告点击
                isSkipAd = true;
                adTimeTxt.setEnabled(false);
            }
        });

        // Counts 49 steps of 100 ms, about 4.9 s, and checks skip, jump and destroy before each
        // step. The label uses integer division: i=49 gives 4900/1000+1 = 5, i=10 gives 2, and i=9
        // gives 0+1 = 1, so it shows 5 down to 1.
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 49; i > 0; i--) {
                        if (!isSkipAd && !isJump && !isDestroy) {
                            sleep(100);
                            final int finalI = i;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String format = getResources().getString(R.string.skip_init_ad, String.valueOf(finalI * 100 / 1000 + 1));
                                    adTimeTxt.setText(format);
                                }
                            });


                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // On an exception the flags make the finally block close the ad as a skip,
                    // which is close type 2.
                    isSkipAd = true;
                    isJump = false;
                    return;
                } finally {

                    // Runs after a normal end, a break or the catch. closeAd is left out only
                    // after a click-through, because onResume handles that case.
                    if (!isJump) {
                        closeAd();
                    }

                }

            }
        }.start();
    }

    /**
     * 上报广告关闭并进入下一页
     */
    private void closeAd() {

        // Runs on the UI thread because the countdown thread calls it. Close type is 1 when the
        // countdown ends on its own and 2 when isSkipAd is set. After reporting, it marks the ad
        // done and tries to leave.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                int closeType = 1;
                if (isSkipAd) {
                    closeType = 2;
                }
                if (adMplus != null) {
                    List<String> clickPubs = AdTool.getAdCloseUrls(adMplus, closeType);
                    if (clickPubs != null && clickPubs.size() > 0) {
                        new ThrdAdReply(clickPubs).start();
                    }

                }
                isAdHandled = true;
                goToNextActivity();
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns from the ad's web page, isJump is still set, so the ad is closed
        // and the next screen opened.
        if (isJump) {
            closeAd();
            return;
        }
        // Set when the user went to system settings from the permission dialog. On return,
        // permissions are checked once more: if granted the init request starts, otherwise the
        // dialog is shown again.
        if (needonResumeGetLoc) {
            needonResumeGetLoc = false;
            if (PermissionUtils.checkPermissionsGroup(SplashActivity.this, permissionList)) {
                getInitMsg();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop, pending posts and ad display. Unsubscribing drops any init
        // callback that has not yet arrived.
        isDestroy = true;
        if (initSub != null) {
            initSub.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Milliseconds since onCreateTime. Once onCreateTime is 0, it returns the current epoch time.
     */
    public long getPageShowTime(){
        return System.currentTimeMillis()-onCreateTime;
    }

    /**
     * Must equal the code that onRequestPermissionsResult compares against, which is also 1000.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    String[] permissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    //权限被拒绝并弹出设置提示后置为true，之后不再请求权限
    boolean isShowPermissionDialog=false;
    //需要去应用程序系统设置系统开启权限
    AlertDialog openAppDetDialog = null;
    //去系统设置后置为true
    boolean needonResumeGetLoc = false;
    /**
     * 判断并请求权限
     */
    public void checkPermissions() {

        // If every permission is already granted, init starts right away. Otherwise they are
        // requested, unless the settings dialog has already been shown.
        if (!PermissionUtils.checkPermissionsGroup(SplashActivity.this, permissionList)) {
            if(!isShowPermissionDialog) {
                PermissionUtils.requestPermissions(SplashActivity.this, permissionList, PERMISSION_REQUEST_CODE);
            }

        } else {

            getInitMsg();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int PERMISSION_REQUESTCODE_SDK23 = 1000;
        if (requestCode == PERMISSION_REQUESTCODE_SDK23) {
            boolean reslut = true;
            // Any denied entry shows the settings dialog. An empty grantResults array leaves
            // reslut true, so init proceeds.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    reslut = false;
                    break;
                }
            }
            if (reslut) {
                getInitMsg(); //权限申请成功
            } else {
                showPermissionDialog();
                isShowPermissionDialog=true;
            }

        }

    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showPermissionDialog() {
        // The dialog cannot be cancelled. "去设置" opens this app's details in system settings and
        // arms the onResume re-check, while "暂不设置" finishes the activity. The dialog is created
        // once, reused, and shown only if it is not already showing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问对应权限,否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName())); // 根据包名打开对应的设置界面
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                needonResumeGetLoc = true;
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
    @Override
    public String getPageName() {
        return "";
    }
}
