/*
 * Application subclass that sets up shared libraries, skins, analytics and the client SDK when the
 * process starts, and keeps a static reference to itself that the static getters hand out as the
 * global context. onCreate runs the library setup in a fixed order and forces the night skin on
 * first launch. initShell initializes the client SDK with the stored token and retries every
 * second on failure. On success it resumes pending downloads on a background thread and installs a
 * token refresh callback.
 */
package com.lanvezo.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.token.TokenHelper;
import bestv.commonlibs.util.LogUtil;
import bestv.plugin.commonlibs.CommonLibs;
import bestv.skin.SkinCompatManager;

import com.lanvezo.app.login.BestvClientSdk;
import com.lanvezo.app.pluginhome.util.InitUtil;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.pluginhome.operation.home.HomeTabFragment;
import com.lanvezo.app.pluginhome.view.refresh.BestvGifHeader2;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.download.service.DownloadService;
import com.lanvezo.app.pluginplayer.store.DownloadVideoDao;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;
import bestv.commonlibs.util.StringTool;
import com.lanvezo.app.pluginplayer.util.VersionUtil;
import bestv.commonlibs.net.util.NetWorkUtil;
import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.tracker.Entry;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc app启动时开始插件初始化
 */

public class MainApplication extends Application
{
    /**
     * Assigned in onCreate and returned by getContext, getInstance and getAppContext, so those
     * return null until onCreate has run.
     */
    public static MainApplication mainApplication;
    /**
     * Compares two different literals, so this is always false.
     */
    public static boolean isDebug = "release".equals("debug");
    public static boolean isInit = false;
    public static boolean isNetWorkConnected = true;
    /**
     * Set from outside through setHomeTabFragment; upDateHomeTab does nothing while it is null.
     */
    private HomeTabFragment homeTabFragment;
    public static Context getContext(){
        return mainApplication;
    }

    /**
     * 是否在主界面
     */
    public boolean isMainActivityAlive = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so that classes in secondary dex files can be
        // loaded before any startup code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before any library setup so that code calling getContext during that setup gets
        // this instance instead of null.
        mainApplication = this;

        CommonLibs.init(this, "", false);
        //自定义上下拉刷新gif样式
        TwinklingRefreshLayout.setDefaultHeader(BestvGifHeader2.class.getName());

        // The skin manager must be initialized here because the first-launch block below calls
        // getInstance().loadSkin on it.
        SkinCompatManager.init(this)
                .setSkinStatusBarColorEnable(false) // 关闭状态栏换肤，默认打开
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();

        // This runs only while "pluginhome_first" is empty. It forces the night skin once, asks
        // for the home guide once, and then records the flag so later launches keep the stored choice.
        if (TextUtils.isEmpty(InfoUtils.getString("pluginhome_first")))
        {
            InfoUtils.putString("needguide", "1");
            SkinCompatManager.getInstance().loadSkin("night", 3);
            InfoUtils.putString("skin", "night");
            InfoUtils.putString("pluginhome_first", "night");
        }
        // The base URL is set before InitUtil.init and any later initShell call, so SDK requests
        // use the shared domain.
        BestvClientSdk.getInstance().setBaseUrl(NetProperties.BASE_URL);//设置域名统一
        Entry.init(getApplicationContext());
		UMConfigure.init(this,"YOUR_UMENG_APP_KEY","Umeng",UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        InitUtil.init(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        // Kills the process after the framework's own teardown has run.
        systemExit();
    }

    public static MainApplication getInstance()
    {
        return mainApplication;
    }

    public void systemExit()
    {
        // Kills the current process by pid; System.exit below only takes effect if execution
        // continues past this call.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void setHomeTabFragment(HomeTabFragment homeTabFragment) {
        this.homeTabFragment = homeTabFragment;
    }

    //更新悬浮tab
    public void upDateHomeTab(String type){
        if(homeTabFragment != null){
            homeTabFragment.changeViewByTabId(type);
        }
    }


    /**
     * 有网络时，自动下载缓存视频
     */
    private void startDownload() {
        // With no network the method returns before any thread starts, and nothing resumes later
        // unless startDownload is called again. Here it is called only from onInitComplete.
        if (!NetWorkUtil.isNetWorkEnable(MainApplication.this))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("MainApplication", "startDownload");
                //查询数据库，有正在下载或等待下载的缓存视频，再次启动DownloadService
                List<Integer> down_status = new ArrayList<>(2);
                // The DAO takes the types before the statuses: this matches types 1 and 2 (films
                // and episodes) in any status, and only status 2 restarts DownloadService below.
                down_status.add(1);
                down_status.add(2);
                // Falls back to "DEFAULT" when no user is logged in, so records saved without a
                // user id are still found.
                String userID = StringTool.isEmpty(UserInfo.getUserId()) ? "DEFAULT" : UserInfo.getUserId();
                List<Integer> orderBy = new ArrayList<>(3);
                orderBy.add(2);
                orderBy.add(3);
                // Queries with the chosen user id, an empty string and a null final argument; a
                // null result skips the loop entirely.
                List<DownloadVideoInfo> list = DownloadVideoDao.getInstance()
                        .getDownloadVideoList(MainApplication.getAppContext(),
                                userID, "", down_status, null);

                if (list != null) {
                    for (DownloadVideoInfo info : list) {
                        LogUtil.d("MainApplication", "vid:" + info.getVid()
                                + ",fdn:" + info.getFdn()
                                + ",status:" + info.getDownloadStatus());
                        //判断，如果正在下载，则去开启service恢复下载
                        if (info.getDownloadStatus() == 2) {
                            Intent intent = new Intent(MainApplication.getAppContext(), DownloadService.class);
                            intent.putExtra("vid", info.getVid());
                            intent.putExtra("fdn", info.getFdn());
                            intent.putExtra("video_type", info.getVideoType());
                            intent.putExtra("status", info.getDownloadStatus());
                            MainApplication.getAppContext().startService(intent);
                        }
                    }
                }
            }
        }).start();
    }

    public boolean isBestvSDKInited()
    {
        return BestvClientSdk.IsInitializedComplete();
    }

    public void initShell()
    {
        // The token is read on every call, so each retry after a failure uses the currently stored
        // token.
        String token=TokenInfo.getToken();
        BestvClientSdk.InitShellApplicationContext(getApplicationContext(),token, new InitShellApplicationContextListener() {
            @Override
            public void onInitComplete()
            {
                Log.d("BestvClientSdk", "onInitComplete");
                // Downloads are resumed only after SDK initialization succeeds, never on failure.
                startDownload();
                BestvClientSdk.getInstance().setRefreshTokenListener(
                        new BestvClientSdk.OnRefreshTokenListener() {
                            @Override
                            public String onRefreshToken() {
                                String threadName = Thread.currentThread().getName();
                                // The check is on the thread name: a thread whose name contains
                                // "main" gets null, so the network token fetch below never runs on
                                // the UI thread.
                                if (threadName.contains("main"))
                                {
                                    return null;
                                } else{
                                    String token = TokenHelper.getNetToken();
                                    return token;
                                }
                            }
                        }
                );
            }

            @Override
            public void onInitFailed() {
                Log.d("BestvClientSdk", "onInitFailed");
                // A Handler created without a looper binds to the calling thread's looper. The
                // retry runs after 1000 ms and repeats with no limit for as long as init keeps
                // failing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        initShell();
                    }
                }, 1*1000);
            }
        });
    }

    public static Context getAppContext()
    {
        return mainApplication;
    }

    public Map<String, String> getWebviewHeaders()
    {
        // Builds a new map on each call; only the version value varies, and it comes from
        // VersionUtil.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", VersionUtil.getInstance().getVersionName());
        headers.put("app", "android");
        headers.put("channel", "standard");
        headers.put("release", "1");

        return headers;
    }
}
