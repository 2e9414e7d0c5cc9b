/*
 * Runs one ad slot from start to event reporting. start launches the request thread, or asks a
 * running one for the next ad. requestAd loads the slot's init entry, reading first from the
 * static adCache that every controller shares under lock. It then posts the ad request, parses the
 * reply, keeps only pods whose materials can be filled, and reports to mainHandler with
 * statusFlagOne when a pod is ready or statusFlagTwo otherwise. Clicks open a browser and post a
 * Click track to messageHandler, whose dispatchMessage forwards track events to TrackSender and
 * turns Parse messages into the abstract onParseStart/onParseEnd hooks.
 */
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.CounterSet;
import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.entity.MCacheResult;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.ClickType;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.cache.MaterialCache;
import cn.com.qualezo.sdk.net.HttpUtil;
import cn.com.qualezo.sdk.request.builder.AdRequestHelper;
import cn.com.qualezo.sdk.response.VastAdParser;
import cn.com.qualezo.sdk.service.init.ServiceInitializer;
import cn.com.qualezo.sdk.show.conListener.AdControllerListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.handler.MMessageType;
import cn.com.qualezo.sdk.show.request.AdRequestThread;
import cn.com.qualezo.sdk.show.timer.CountdownCallback;
import cn.com.qualezo.sdk.show.util.AdUtil;
import cn.com.qualezo.sdk.show.views.MplusAdBaseView;
import cn.com.qualezo.sdk.show.views.MplusBrowserView;
import cn.com.qualezo.sdk.track.send.TrackSender;
import cn.com.qualezo.sdk.util.ContextChecker;
import cn.com.qualezo.sdk.common.DeviceInfo2;
import cn.com.qualezo.sdk.util.EnvChecker;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告请求、素材填充、点击处理与事件上报的基础控制类
 */

public abstract class BaseAdController {

    /**
     * 内置的browser
     */
    public static MplusBrowserView browserView;

    /**
     * 按广告位ID缓存的初始化信息
     */
    protected static HashMap<String, AdCreativeInfo> adCache = new HashMap<String, AdCreativeInfo>();


    /**
     * Held around every read, put and remove on adCache in requestAd. Like adCache it is shared by
     * all controllers, so it orders those calls across controllers.
     */
    protected static final Object lock = new Object();

    /**
     * 未主动取消的情况下，当前广告位状态是否已开启
     */
    protected boolean started = false;

    /**
     * 进入解析流程的递归层次
     */
    protected int parseDepth = 0;

    /**
     * 用于缓存创意（广告位-策略）的相关信息
     */
    protected AdCreativeInfo currentAdEntry = null;
    /**
     * 用于存放获取子到的广告内容
     */
    protected MAdEntity adEntity = null;

    /**
     * 用于记录当前处理的广告实体信息
     */
    protected MAdPod adPod = null;

    /**
     * 用于记录当前处理的广告内容信息
     */
    protected MMaterial adMaterial = null;

    /**
     * 用于标记初始传入的广告大小，是否需要改定
     */
    protected boolean customScreenSize = false;

    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * 请求时附加的参数
     */
    protected String extraParam = "";

    /**
     * 请求广告时使用的原生布局类别
     */
    protected NativeLayoutType[] layoutTypes;

    /**
     * 请求广告的线程封装
     */
    protected AdRequestThread requestThread;
    /**
     * 用于发送事件的对象
     */
    protected TrackSender trackSender;
    /**
     * Created per controller in the constructor; fillMaterials loads each cacheable material URL
     * through it and reads back a status and a local file path.
     */
    protected MaterialCache materialCache;

    /**
     * Passed to setCallback only in start, when start has to build a new request thread (after
     * stop has set requestThread to null).
     */
    protected CountdownCallback adRequestor;
    /**
     * 主线程处理相关
     */
    protected Handler mainHandler;
    /**
     * Sent as msg.what to mainHandler when requestAd has picked the first pod; statusFlagTwo is
     * sent on every failure path, including no entry, empty body, no pods, all pods filtered out
     * or any exception.
     */
    protected final int statusFlagOne = 1;
    protected final int statusFlagTwo = 2;

    /**
     * 获取单条广告的最长时长（到达后请求则返回）
     */
    protected int requestTimeout;
    /**
     * 获取失败后，可重试的次数
     */
    protected int retryCount;
    //默认超时时长
    protected final int defaultTimeout = 30;
    //默认刷新间隔时长
    protected final int defaultRefreshInterval = 15;
    /**
     * 用于处理事件上报与解析消息的handler
     */
    public AdTrackHandler messageHandler;
    /**
     * 广告位ID，代表发布者所具有的广告资源
     */
    protected String adId;
    /**
     * 请求服务端时使用的token
     */
    protected String appToken;
    /**
     * 请求广告时使用的屏幕宽高
     */
    protected int screenWidth;
    /**
     * Together with screenWidth, overwritten from the display metrics on every requestAd unless
     * customScreenSize is true, then sent in the ad request body.
     */
    protected int screenHeight;

    /**
     * 点击时的起始、结束坐标，用于替换点击地址中的宏
     */
    protected CounterSet touchPosition = new CounterSet();

    /**
     * 广告展示开始的时间
     */
    protected long showStartTime = 0;

    /**
     * 主要反映当前的最高一级广告类型
     * 主要用于元素赋值方便
     */
    protected MAdType adType;

    /**
     * 广告业务监听接口
     */
    protected AdControllerListener adListener;

    /**
     * Keeps only the application context, so later startActivity calls need
     * FLAG_ACTIVITY_NEW_TASK. The anonymous messageHandler lets AdTrackHandler handle each message
     * first, then forwards it to dispatchMessage. This constructor leaves appToken unset.
     */
    protected BaseAdController(Context context, String aid, MAdType type) {
        this.context = context.getApplicationContext();
        this.adId = aid;
        this.adType = type;
        this.requestThread = new AdRequestThread();
        this.trackSender = TrackSender.getInstance(context.getApplicationContext());
        this.materialCache = new MaterialCache(this.context);
        if (this.messageHandler == null) {
            this.messageHandler = new AdTrackHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseAdController.this.dispatchMessage(msg);
                }
            };
        }
    }

    /**
     * Same setup as the other constructor, but also stores appToken, which loadInitEntity and
     * requestAd append to both server URLs as the token query parameter.
     */
    protected BaseAdController(Context context, String aid, String appToken, MAdType type) {
        this.context = context.getApplicationContext();
        this.adId = aid;
        this.appToken = appToken;
        this.adType = type;
        this.requestThread = new AdRequestThread();
        this.trackSender = TrackSender.getInstance(context.getApplicationContext());
        this.materialCache = new MaterialCache(this.context);
        if (this.messageHandler == null) {
            this.messageHandler = new AdTrackHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseAdController.this.dispatchMessage(msg);
                }
            };
        }
    }

    /**
     * Clears entry, entity and pod so the next requestAd reloads the init entry, starting from the
     * shared adCache. adMaterial is kept.
     */
    private void clearAdState() {
        this.currentAdEntry = null;
        this.adEntity = null;
        this.adPod = null;
    }

    /**
     * 开始广告业务流程
     */
    public void start() {
        // The started flag turns a repeated start into the branch below instead of a second thread
        // launch; stop resets it.
        if (!started) {
            started = true;
            //清空handle全部消息
            this.messageHandler.removeCallbacksAndMessages(null);

            if (requestThread == null) {
                requestThread = new AdRequestThread();
                requestThread.setCallback(adRequestor);
            }
            // If the thread is already running, or canStart returns false, state is cleared and
            // the existing thread is asked for the next request; only otherwise is the thread
            // started for the first time.
            if (requestThread.isAlive() || !requestThread.canStart()) {
                clearAdState();
                requestThread.requestNext();
            } else {
                requestThread.start();
            }

            // Service init runs at most once per process here: only while
            // ServiceInitializer.initialized is false and both environment and context checks
            // pass.
            if (EnvChecker.isReady() && ContextChecker.isReady(this.context) && !ServiceInitializer.initialized) {
                ServiceInitializer.init(this.context);
            }
            {//初始化的时候获取userAgent
                // A throwaway WebView yields the default user agent for DeviceInfo2 and is
                // destroyed at once; Android requires WebView creation on the main thread, so
                // start is expected to run there.
                WebView wb = new WebView(this.context);
                DeviceInfo2.setUserAgent(wb.getSettings().getUserAgentString());
                wb.destroy();
            }
        } else {
            // For a slot whose adType value is "itst", a repeated start re-requests from a live
            // thread instead of logging the already-started error.
            if (this.adType.getValue().equals("itst")) {
                if (requestThread != null && requestThread.isAlive()) {
                    clearAdState();
                    requestThread.requestNext();
                }
            } else {
                Logger.error("adview is already start!");
            }
        }
    }

    /**
     * 主动终止广告相关操作
     */
    public void stop() {
        // requestThread is set to null here, so a later start creates a new request thread.
        if (started) {
            // Stops any running request, drops the thread and the ad state, and clears started so
            // start may run again.
            Logger.debug("baseController stop");
            if (requestThread != null) {
                requestThread.stopRequest();
            }
            requestThread = null;
            clearAdState();
            started = false;
        } else {
            Logger.debug("Adview cannot stop,it is already stop");
        }
    }

    /**
     * Builds the base request body, posts it to the init endpoint and parses the reply. Returns
     * null when the body is empty, when the reply is empty (after onNoAd) or on any exception;
     * requestAd treats null as "no ads".
     */
    private AdCreativeInfo loadInitEntity() {
        try {

            String jSonData = AdRequestHelper.buildBaseRequest(context, adId);
            if (TextUtil.isEmpty(jSonData)) {
                Logger.error("设置初始化参数出错");
                return null;
            }

            // The query carries appToken and multi_adv=1; the body is the JSON built just above.
            String initUrlValues = HttpUtil.post(AdUtil.serverUrl(context) + "/advertising/init?token=" + appToken + "&multi_adv=1", jSonData);
            Log.e("videoviewshell", "init data:" + initUrlValues);
            if (TextUtil.isEmpty(initUrlValues)) {
                if (adListener != null) {
                    adListener.onNoAd();
                }
                Logger.error("初始化Server返回内容为空");
                return null;
            }
            // The parser may also return null, which requestAd turns into the no-ads exception.
            return VastAdParser.parseAdInfo(initUrlValues);

        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * 请求广告数据
     */
    protected void requestAd() {
        // Step order matters: resolve the init entry, publish it to adCache, apply it, size the
        // screen, request, parse, filter. An expired entry is evicted from the shared cache before
        // reloading, and the entry is put back on every call so other controllers with the same
        // adId see the latest one.
        try {
            /**
             * 第一次则加载base信息，否则用缓存的。
             * 如果过期加载base
             *  获取初始化信息
             */
            if (currentAdEntry == null) {
                synchronized (lock) {
                    currentAdEntry = adCache.get(adId);
                }
                if (currentAdEntry == null) {
                    currentAdEntry = loadInitEntity();
                }
            } else if (currentAdEntry.isExpired()) {
                synchronized (lock) {
                    adCache.remove(adId);
                }
                currentAdEntry = loadInitEntity();
            }
            if (currentAdEntry == null) {
                // Thrown only to reach the catch below, which clears adEntity and sends
                // statusFlagTwo.
                throw new Exception("No ads meet the needs of targeting condition");
            }
            synchronized (lock) {
                adCache.put(adId, currentAdEntry);
            }
            // Runs on the entry on every call, cached or fresh, before the ad request is built.
            AdUtil.applyAdInfo(context, currentAdEntry);

            if (!this.customScreenSize) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            // 请求广告
            String jSonData = AdRequestHelper.buildAdRequest(context, adType, currentAdEntry.getConfig(), screenWidth, screenHeight, extraParam, requestTimeout, retryCount, layoutTypes);
            if (TextUtil.isEmpty(jSonData)) {
                Logger.error("设置请求广告参数出错");
                mainHandler.sendEmptyMessage(statusFlagTwo);
                return;
            }
            // rqsturl is taken from the init entry, so the ad request depends on the entry
            // resolved above.
            String urlValues = HttpUtil.post(AdUtil.serverUrl(context) + "/advertising/request_ad?token=" + appToken + "&multi_adv=1&rqsturl=" + currentAdEntry.getRequestUrl(), jSonData);
            System.out.println("AdSdkClient requestad data: " + urlValues);
            Log.e("AdSdkClient", "requestad data:" + urlValues);

            // A null entity or an empty pod list reports onNoAd and failure; otherwise
            // onAdReceived fires before any filtering, so a later statusFlagTwo can still follow
            // it.
            adEntity = VastAdParser.parseAdEntity(urlValues);
            if (adEntity == null || TextUtil.isEmpty(adEntity.getmAdPodList())) {
                if (adListener != null) {
                    adListener.onNoAd();
                }
                mainHandler.sendEmptyMessage(statusFlagTwo);
            } else {
                if (adListener != null) {
                    adListener.onAdReceived();
                }
                // Check if the pod ad type are acceptable
                if (filterPods()) {

                    // filterPods returning true here means at least one pod survived, and the
                    // first survivor becomes the current pod posted with statusFlagOne.
                    if (!TextUtil.isEmpty(adEntity.getmAdPodList())) {
                        adPod = adEntity.getmAdPodList().get(0);
                        Message msg = mainHandler.obtainMessage();
                        msg.what = statusFlagOne;
                        mainHandler.sendMessage(msg);
                    }
                } else {

                    mainHandler.sendEmptyMessage(statusFlagTwo);
                }
            }
        } catch (Exception e) {
            // Any exception from the helpers, HTTP, parsing or a null mainHandler ends here; the
            // null check avoids a second failure while reporting.
            Logger.error(e.toString());
            adEntity = null;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(statusFlagTwo);
            }
        }
    }

    /**
     * If all the pods types are not the one accepted, return false
     */
    private boolean filterPods() throws Exception {

        // Drops pods whose type is empty or equals "unkown" (any case), and pods for which
        // fillMaterials fails, stamping the survivors with adId and the pad flag. Example: three
        // pods, one typed "unkown" and one whose materials all fail, leave one pod and return
        // true. Returns false only when every pod was removed; an empty list on entry returns
        // true.
        if (!TextUtil.isEmpty(adEntity.getmAdPodList())) {
            Iterator<MAdPod> iterator = adEntity.getmAdPodList().iterator();
            while (iterator.hasNext()) {
                MAdPod adPod = iterator.next();
                if (TextUtil.isEmpty(adPod.getAdType()) || adPod.getAdType().equalsIgnoreCase("unkown")) {
                    iterator.remove();
                    continue;
                }
                adPod.setAid(adId);
                adPod.setIspad(DeviceInfo2.isPad(context));
                // One pod with needReset "1" is enough to mark the shared init entry for reset.
                if (adPod.getNeedReset() != null && adPod.getNeedReset().equalsIgnoreCase("1")) {
                    currentAdEntry.setNeedReset(true);
                }
                // 查询与获取图片、视频的接口
                if (!fillMaterials(adPod)) {
                    iterator.remove();
                }
            }

            if (TextUtil.isEmpty(adEntity.getmAdPodList())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false when there are no materials, on any exception, or when every material was
     * removed. A cacheable type (image, video, "ado", "html") is loaded through materialCache: a
     * failed status fires onMaterialError and removes the material, a success stores the local
     * path, fires onMaterialCached and records the screen ratio, and a null result leaves the
     * material as is. Each remaining material is then prepared by type.
     */
    private boolean fillMaterials(MAdPod adPod) {
        Logger.debug("begin fillMaterial");
        if (TextUtil.isEmpty(adPod.getMaterialList())) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // These locals hide the screenWidth/screenHeight fields and always read the device's
        // default display, even when customScreenSize is set.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        try {
            Iterator<MMaterial> iterator = adPod.getMaterialList().iterator();
            while (iterator.hasNext()) {
                MMaterial adMaterial = iterator.next();
                //gif是图片类型，视频处理方式没有不同。
                if (MaterialConstants.imageTypes.contains(adMaterial.getType())
                        || MaterialConstants.videoTypes.contains(adMaterial.getType())
                        || "ado".equalsIgnoreCase(adMaterial.getType())
                        || "html".equalsIgnoreCase(adMaterial.getType())) {
                    MCacheResult materialResult = this.materialCache.load(adMaterial.getUrl());
                    if (materialResult != null) {
                        if (!materialResult.getStatus()) {
                            Logger.error("material type is error");
                            if (adListener != null) {
                                adListener.onMaterialError();
                            }
                            iterator.remove();
                            continue;
                        } else {
                            adMaterial.setLocalPath(materialResult.getLocalPath());
                            if (adListener != null) {
                                adListener.onMaterialCached();
                            }
                            // Width over height as a double, e.g. 1080 by 1920 gives 0.5625.
                            adMaterial.setScreenRatio(screenWidth * 1.0 / (screenHeight * 1.0));
                        }
                    }
                }
                String httpType = adMaterial.getType();
                String html = "";
                // Images are wrapped in an HTML page pointing at the local file URL. Below API 19
                // an inline page sets the viewport to the material width and adds a resizeImg
                // script (arguments: width, width, height, path). Otherwise
                // MaterialConstants.htmlTemplate uses device-width (arguments: width, height,
                // path).
                if (MaterialConstants.imageTypes.contains(httpType)) {
                    html = String.format("file://%s", adMaterial.getLocalPath());
                    if (Build.VERSION.SDK_INT < 19) {
                        html = String.format(
                                "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
                                        "<head><meta charset='UTF-8'/>" +
                                        "<meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi,minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/>" +
                                        "<style type=\"text/css\">html,body{width:100%%;height:100%%}" +
                                        "html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}" +
                                        "*{margin:0;padding:0}</style>" +
                                        "</head><body bgcolor='black'><img id='img' width='%s' height='%s' src=\"%s\"/><script language=\"javascript\">" +
                                        "function resizeImg(w,h){var aImg=document.getElementsByTagName('img'); aImg[0].width=w; aImg[0].height=h;}" +
                                        "</script></body></html>", adMaterial.getWidth(), adMaterial.getWidth(), adMaterial.getHeight(), html);
                    } else {
                        html = String.format(MaterialConstants.htmlTemplate, adMaterial.getWidth(), adMaterial.getHeight(), html);
                    }
                    adMaterial.setcHtmlData(html);
                    //图片时长默认5s
                    if (adMaterial.getLength() <= 0) {
                        adMaterial.setLength(5);
                    }
                } else if ("html".equalsIgnoreCase(httpType)) {
                    // HTML materials get their markup from AdUtil; a page that mentions mraid.js
                    // is flagged as MRAID.
                    html = AdUtil.loadHtmlData(context, adMaterial);
                    adMaterial.setcHtmlData(html);
                    if (html.contains("mraid.js")) {
                        adMaterial.setIsMraid(true);
                    }
                } else if ("txt".equalsIgnoreCase(httpType)) {
                    // Text materials without text are removed; one with text stays unchanged.
                    if (TextUtil.isEmpty(adMaterial.getText())) {
                        iterator.remove();
                    }
                } else if ("rating".equalsIgnoreCase(httpType)) {
                    // 评分类素材无需处理
                } else if (MaterialConstants.videoTypes.contains(httpType)) {
                    // Videos with no positive length default to 5, as images do.
                    if (adMaterial.getLength() <= 0) {
                        adMaterial.setLength(5);
                    }
                } else {
                    // Any type not handled by a branch above is logged and removed from the pod.
                    Logger.error("material type is error");
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            Logger.error(StreamUtil.concat(new Object[]{"Failed to get ad material, err = ", e.toString()}));
            return false;
        } finally {
            Logger.debug("fill onGetImgMaterial");
        }
        // True only when at least one material survived, which is what keeps the pod in
        // filterPods.
        return !TextUtil.isEmpty(adPod.getMaterialList());
    }

    /**
     * 将获取到的广告内容绑定到view
     */
    protected void bindAdView(MplusAdBaseView abview) {
        // Copies only non-null state, so a null field leaves the view's earlier value in place.
        if (this.adEntity != null) {
            abview.setmAdEntity(this.adEntity);
        }
        if (this.adPod != null) {
            abview.setmAdPod(this.adPod);
        }
        //物料默认也需要初始化进去
        if (this.adMaterial != null) {
            abview.setmAdMaterial(this.adMaterial);
        }
    }


    /**
     * 用于设置广告自定义的超时时长
     */
    public void setRequestTimeout(int interval) {
        // Zero or negative values fall back to defaultTimeout (30); the value goes into the ad
        // request body.
        if (interval > 0) {
            this.requestTimeout = interval;
        } else {
            this.requestTimeout = defaultTimeout;
        }
    }

    /**
     * 用于设置广告获取失败后的重试次数
     */
    public void setRetryCount(int retryCount) {
        // Zero or negative values fall back to 3; the value goes into the ad request body.
        if (retryCount > 0) {
            this.retryCount = retryCount;
        } else {
            this.retryCount = 3;
        }
    }

    /**
     * 用于设置请求广告时携带其他的自定义参数
     */
    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * 设置广告业务监听时间
     */
    public void setAdListener(AdControllerListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 广告点击的统一处理方法
     *
     * @param adPod 当前点击的广告位
     * @param adm   当前点击的广告内容
     */
    protected boolean handleClick(MAdPod adPod, MMaterial adm) {
        // The URL comes from the material, else the pod, with touch macros replaced. The type
        // comes from the material's cta, else the pod's, else LandingPage. SystemBrowser and
        // JumpToApp open a system ACTION_VIEW intent; LandingPage and Download open the in-app
        // browser, transparent when the material says so. An empty URL or null context returns
        // false and reports nothing.
        String clickUrl = resolveClickUrl(adPod, adm);
        ClickType clickType = resolveClickType(adPod, adm);

        if (TextUtil.isEmpty(clickUrl) || context == null) {
            return false;
        }
        boolean isOpenUrl = false;
        switch (clickType) {
            case SystemBrowser:
                isOpenUrl = openInSystemBrowser(clickUrl);
                break;
            case JumpToApp:
                isOpenUrl = openInSystemBrowser(clickUrl);
                break;
            case LandingPage:
                isOpenUrl = openInMplusBrowser(clickUrl, adm != null && adm.ismTransparent());
                break;
            case Download:
                isOpenUrl = openInMplusBrowser(clickUrl, adm != null && adm.ismTransparent());
            default:
                break;
        }

        // A Click is reported only when an activity was actually started. It goes through
        // messageHandler, so it reaches sendTrack via dispatchMessage.
        if (isOpenUrl) {
            if (adEntity != null && !TextUtil.isEmpty(adEntity.getmAdPodList())) {
                int adIndex = adEntity.getmAdPodList().indexOf(adPod);
                // indexOf gives -1 when the pod or material is not in the lists, which makes
                // sendTrack fall back to the current adPod or adMaterial.
                AdTrackHandler.sendTrack(messageHandler, EtType.Click.getValue(), adIndex, adPod.getMaterialList().indexOf(adm));
            }
        }

        return isOpenUrl;
    }

    /**
     * The browser activity is launched by intent, so the current pod and the track handler are
     * handed over through static setters on MplusBrowserView, and the URL and transparency through
     * the "browserurl" and "istransparent" extras. NEW_TASK is needed because context is the
     * application context. Any launch error returns false.
     */
    protected boolean openInMplusBrowser(String uri, boolean isTransparent) {
        try {
            if (this.adEntity != null) {
                MplusBrowserView.setAdPod(this.adPod);
            }
            if (messageHandler != null) {
                MplusBrowserView.setHandler(this.messageHandler);
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("browserurl", uri);
            bundle.putBoolean("istransparent", isTransparent);
            intent.putExtras(bundle);
            intent.setClass(context, MplusBrowserView.class);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("openUrlByMplusBrowserView is error ：" + e.getMessage());
            return false;
        }
    }

    /**
     * 获取到点击的url，拉起指定处理 默认为系统浏览器
     */
    protected boolean openInSystemBrowser(String uri) {
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException,
        // which is caught here and reported as false.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("openUrlBySystem is error ：" + e.getMessage());
            return false;
        }
    }

    /**
     * 主要根据服务器传递的回调相关内容，判断点击类型
     */
    protected ClickType resolveClickType(MAdPod adpod, MMaterial adm) {
        // The material's cta wins over the pod's; when ClickType.cover yields null for both,
        // LandingPage is used.
        ClickType clickType = null;
        if (adm != null) {
            clickType = ClickType.cover(adm.getCta());
        }
        if (clickType == null && adpod != null) {
            clickType = ClickType.cover(adpod.getCta());
        }
        if (clickType == null) {
            clickType = ClickType.LandingPage;
        }

        return clickType;
    }

    /**
     * 用于获取物料、广告位下的点击地址。
     * 同时用于替换地址中用于上传宏的相关变量
     */
    protected String resolveClickUrl(MAdPod adpod, MMaterial adm) {

        // The material's URL wins; the pod's URL is used only when the material's is empty or
        // there is no material.
        String clickUrl = "";
        if (adm != null)
            clickUrl = adm.getClickUrl();
        if (TextUtil.isEmpty(clickUrl) && adpod != null) {
            clickUrl = adpod.getClickUrl();
        }

        clickUrl = replaceTouchMacros(clickUrl);
        return clickUrl;
    }

    /**
     * Replaces the four touch macros with touchPosition's values A to D (start x, start y, end x,
     * end y). For example, with A=120, "sx=$(TOUCH_START_X)" becomes "sx=120". An empty URL
     * returns "", which handleClick treats as nothing to open.
     */
    protected String replaceTouchMacros(String url) {
        if (TextUtil.isEmpty(url)) {
            return "";
        }
        //把上传点击位置的宏替换掉
        return url.replace("$(TOUCH_START_X)", String.valueOf(this.touchPosition.getValueA()))
                .replace("$(TOUCH_START_Y)", String.valueOf(this.touchPosition.getValueB()))
                .replace("$(TOUCH_END_X)", String.valueOf(this.touchPosition.getValueC()))
                .replace("$(TOUCH_END_Y)", String.valueOf(this.touchPosition.getValueD()));
    }

    /**
     * msg.obj must hold an Integer message type. For Track, what is the event type and arg1/arg2
     * the pod and material indexes; a Show event records showStartTime first. For Parse, what is
     * +1 or -1 and moves parseDepth; other values are ignored. Example: +1, +1, -1, -1 calls
     * onParseStart twice and onParseEnd once, when the depth returns to 0.
     */
    private void dispatchMessage(Message msg) {
        int index, index2;
        switch (MMessageType.cover((Integer) msg.obj)) {
            case Track:
                int type = msg.what;
                index = msg.arg1;
                index2 = msg.arg2;

                // 播放开始时间
                if (type == EtType.Show.getValue()) {
                    showStartTime = System.currentTimeMillis();
                }
                sendTrack(type, index, index2);


                break;
            case Parse:
                //递归层级进行初始化处理
                int depth = msg.what;
                if (depth == 1) {
                    this.parseDepth += 1;
                    if (this.parseDepth > 0) {
                        onParseStart();
                    }
                } else if (depth == -1) {
                    this.parseDepth -= 1;
                    if (this.parseDepth <= 0) {
                        onParseEnd();
                    }
                }
                break;
        }
    }

    /**
     * 执行事件上传
     */
    protected void sendTrack(int eventType, int adIndex, int materialIndex) {
        // Does nothing for a non-positive event type or when there are no pods. The pod is looked
        // up by index when adIndex is at least 0, else the current adPod; the material is looked
        // up likewise, else adMaterial. A send happens only with a pod and either a material or
        // materialIndex -1 (a pod-level event). Example: (Click, 0, -1) with adMaterial null still
        // sends for pod 0 with no material.
        MAdPod adpod = null;
        MMaterial adm = null;
        if (eventType <= 0 || adEntity == null || TextUtil.isEmpty(adEntity.getmAdPodList())) {
            return;
        }

        if (adIndex >= 0) {
            adpod = adEntity.getmAdPodList().get(adIndex);
        }
        if (adpod == null) {
            adpod = adPod;
        }

        if (materialIndex >= 0 && adpod != null && !TextUtil.isEmpty(adpod.getMaterialList())) {
            adm = adpod.getMaterialList().get(materialIndex);
        }

        if (adm == null) {
            adm = adMaterial;
        }
        // 发送统计
        if (adpod != null && (adm != null || materialIndex == -1)) {
            Logger.debug("第 " + (adIndex + 1) + " 条广告 SendTrack type==" + eventType);
            trackSender.sendTrack(context, eventType, adpod, adm, touchPosition);
        }
    }


    /**
     * Called from dispatchMessage on each Parse +1 that leaves parseDepth positive.
     */
    protected abstract void onParseStart();

    /**
     * Called from dispatchMessage on each Parse -1 that brings parseDepth to zero or below.
     */
    protected abstract void onParseEnd();


}
