/*
 * Shows an interstitial ad: a centred MplusWebView holding the material's HTML, with a close image
 * button over its top-right corner. The constructor builds the views. Attaching to a window runs
 * three steps in order: it sizes the web view to the parent, sizes and wires the close button,
 * then loads the HTML. When the page reports it has loaded, parseExpandState reads the MRAID
 * expand properties, and the result decides whether the close button appears. Closing, by the
 * button or by closeAd, sends a CustomClose track, tells the controller listener and removes the
 * view; detaching stops the MRAID helper.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.log.LogUtil;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.conListener.AdViewListener;
import cn.com.qualezo.sdk.show.conListener.DismissListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.EventTracker;
import cn.com.qualezo.sdk.show.jsbridge.MraidBridge;
import cn.com.qualezo.sdk.show.timer.AdTimer;
import cn.com.qualezo.sdk.show.util.DeviceUtils;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil;
import cn.com.qualezo.sdk.show.util.ResourceLoader;
import cn.com.qualezo.sdk.show.util.SizeUtil;

//插屏view
public class MplusAdItstView extends MplusAdBaseView {
    /**
     * Hidden from initDisplay on; only the web-loaded callback in setupWebView makes it visible,
     * and only when the parsed visibleFlag is false.
     */
    private ImageView closeButton;
    /**
     * Built with the looper of the thread that created this view; postPauseMessage and
     * postResumeMessage send it messages 0 and 1.
     */
    private Handler handler;
    private AdTouchListener touchListener;
    private DismissListener webLoadedListener;
    private AdViewListener controllerListener;
    /**
     * Result of the latest parseExpandState, replaced each time the page reports it has loaded;
     * null when display was null.
     */
    private ViewStateHolder expandState;

    private MplusWebView webView;
    /**
     * Created lazily by startMraidHelper and dropped by stopMraidHelper, so a later start builds a
     * fresh one.
     */
    private AdTimer mraidHelper;

    /**
     * The web view is added before the close button, so in this frame layout the button is drawn
     * above the page.
     */
    public MplusAdItstView(Context context, AdTrackHandler handler) {
        super(context,handler);
        initHandler();
        initWebView();
        initDisplay();
        initAdLabel();
    }

    /**
     * Order matters: setupWebView registers the load listener before loadContent starts loading,
     * and it applies layoutWidth and layoutHeight, which setupCloseClick then uses to size the
     * button.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupWebView();
        setupCloseClick(this);
        loadContent();
        layoutAdLabel();
    }

    @Override public void onDetachedFromWindow() {
        stopMraidHelper();
        if (this.controllerListener != null) {
            this.controllerListener.onViewClicked();
        }
        super.onDetachedFromWindow();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                // Message 0 calls bindSensor and message 1 calls loadAdInfo on the web view; any
                // other value goes straight to the base handler.
                if (msg.what == 0) {
                    if (webView != null) {
                       webView.bindSensor();
                    }
                } else if (msg.what == 1) {
                    if (webView != null) {
                        webView.loadAdInfo();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initWebView() {
        webView = new MplusWebView(context,adHandler);
        FrameLayout.LayoutParams fLayoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fLayoutParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(fLayoutParams);
        webView.setLoaded(false);
        // Returns false when no touch listener is set, so the WebView still receives the event and
        // handles it itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                boolean processed = false;
                if (touchListener != null) {
                    processed = dispatchTouch(touchListener, arg0, arg1);
                }
                return processed;
            }
        });
        this.addView(webView);
    }

    protected void initDisplay() {
        closeButton = new ImageView(context);
        FrameLayout.LayoutParams fParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setLayoutParams(fParams);
        closeButton.setVisibility(View.VISIBLE);
        // The close image is loaded by name through ResourceLoader; the same image is set again
        // when the button is later shown.
        Bitmap bitmap = ResourceLoader.getBitmap(context,
            "mplus_mraid_close.png");
        closeButton.setImageBitmap(bitmap);
        closeButton.setScaleType(ScaleType.FIT_CENTER);
        // The button ends up GONE, so it takes no space until the load callback shows it.
        closeButton.setVisibility(View.GONE);
        this.addView(closeButton);
    }

    // 设置webview的大小
    private void setupWebView() {
        // Sizing happens only when the parent is a ViewGroup; otherwise the web view keeps the
        // centred WRAP_CONTENT params from initWebView.
        if (MplusAdItstView.this.getParent() instanceof ViewGroup) {
            fitSize(((ViewGroup) getParent()).getWidth(),
                ((ViewGroup) getParent()).getHeight());
            FrameLayout.LayoutParams webViewLayoutParams =
                (FrameLayout.LayoutParams) webView.getLayoutParams();
            //根据广告比例调整缩放
            int s = getScale();
            // Below API 19 the value from getScale is also kept in baseScale and applied as the
            // web view's initial scale; newer levels only get the layout size.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                try{
                    LogUtil.debug("scale = " + s);
                    baseScale = s;
                    webView.setInitialScale(s);
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }

            }
            webViewLayoutParams.width = layoutWidth;
            webViewLayoutParams.height = layoutHeight;
            webViewLayoutParams.gravity = Gravity.CENTER;
            webView.setLayoutParams(webViewLayoutParams);
        }

        // Fires when the page has loaded: it forwards to the app's listener, then shows the close
        // button unless the expand properties ask for a custom close.
        webView.setAdWebLoadedListener(new DismissListener() {
            public void onDismiss() {
                if (webLoadedListener != null) {
                    webLoadedListener.onDismiss();
                }
                Bundle propertyBundle = null;
                // Non-MRAID material leaves the bundle null; parseExpandState then falls back to
                // defaults with visibleFlag false, so the button is shown, unless display is null
                // and no state comes back at all.
                if (mAdMaterial.ismMraid()) {
                    propertyBundle = webView.getJavascriptInterface().getExpandBundle();
                }
                expandState = parseExpandState(propertyBundle);
                // visibleFlag is true only when useCustomClose was "true"; in that case the native
                // button stays hidden.
                if (expandState != null && expandState.visibleFlag != null
                    && !expandState.visibleFlag) {
                    Bitmap bitmap = ResourceLoader.getBitmap(context,
                        "mplus_mraid_close.png");
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setImageBitmap(bitmap);
                    closeButton.setScaleType(ScaleType.FIT_CENTER);
                    closeButton.requestLayout();
                }
            }
        });
        // Only MRAID content gives the web view's message handler a reference back to this view.
        if (mAdMaterial != null && mAdMaterial.ismMraid()) {
            webView.getMessageHandler().setInterstitialView(this);
        }
    }

    //为关闭按钮增加点击事件
    protected void setupCloseClick(final View removeView) {
        // Skipped while either layout size is 0 or less, which leaves WRAP_CONTENT; otherwise
        // SizeUtil gets the smaller side, e.g. 600x400 passes 400.
        if(layoutWidth>0&&layoutHeight>0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
            params.width = params.height = SizeUtil.getCloseButtonSize(Math.min(layoutWidth, layoutHeight));
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no ad entity or an empty pod list, the click sends no track and removes
                // nothing, so the button does nothing.
                if(mAdEntity==null) return;
                if (!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
                    // The track carries the pod's index in the entity and the material's index in
                    // the pod; indexOf gives -1 when either one is absent.
                    AdTrackHandler.sendTrack(adHandler,EtType.CustomClose.getValue(),mAdEntity.getmAdPodList().indexOf(mAdPod),mAdPod.getMaterialList().indexOf(mAdMaterial));
                    if (controllerListener != null) {
                        // A click reports onViewReset, while closeAd reports onViewDestroyed.
                        controllerListener.onViewReset();
                    }
                    // removeView is the view handed in, which is this view when called from
                    // onAttachedToWindow.
                    removeFromParent(removeView);
                }
            }
        });
    }


    //加载广告内容
    private void loadContent() {
        // Without a material nothing is loaded and the web view stays blank.
        if (mAdMaterial == null) {
            return;
        }
        // Colour 0 is fully transparent, so transparent material shows what lies behind the web
        // view.
        if (mAdMaterial.ismTransparent()) {
            webView.setBackgroundColor(0);
        }
        webView.setIsTransparent(mAdMaterial.ismTransparent());
        webView.setIssupportMraid(mAdMaterial.ismMraid());
        webView.setPlacementType(MplusEnumUtil.PLACEMENT_TYPES.interstitial);
        String content = mAdMaterial.getcHtmlData();
        // Base URL and history URL are null; the HTML string is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
            null);
    }

    ////// All api

    public void setAdOnTouchListener(AdTouchListener listener) {
        touchListener = listener;
    }

    public void setAdWebViewLoadedListener(DismissListener listener) {
        this.webLoadedListener = listener;
    }

    public void setMplusItstControllerListener(AdViewListener listener) {
        this.controllerListener = listener;
    }

    public void setAdWebOldSdkListener(EventTracker listener) {
        if (webView != null) {
            webView.setAdWebOldSdkListener(listener);
        }
    }


    public void setMdata(MAdPod data) {
        if (webView != null){
            webView.setmAdPod(data);
        }
    }

    /**
     * Sends the same CustomClose track as the button, then reports onViewDestroyed and removes
     * this view; only a null ad entity stops it.
     */
    public void closeAd() {
        if(mAdEntity==null) return;
        AdTrackHandler.sendTrack(adHandler,EtType.CustomClose.getValue(),mAdEntity.getmAdPodList().indexOf(mAdPod),mAdPod.getMaterialList().indexOf(mAdMaterial));
        if (this.controllerListener != null) {
            this.controllerListener.onViewDestroyed();
        }
        this.removeFromParent(this);
    }

    public void pauseWebView() {

        if (webView != null) {

            webView.pauseSensor();
        }

    }

    public void resumeWebView() {
        if (webView != null) {
            webView.resumeSensor();
        }
    }


    /**
     * Queues message 0, so webView.bindSensor runs later on the handler's thread, not inside this
     * call.
     */
    public void postPauseMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Queues message 1, so webView.loadAdInfo runs later on the handler's thread.
     */
    public void postResumeMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * DeviceUtils may return null; then nothing starts, and the next call tries to create the
     * helper again.
     */
    public void startMraidHelper() {
        if (mraidHelper == null) {
            mraidHelper = DeviceUtils.createRecordHandler(context,
                webView);
        }
        if (mraidHelper != null) {
            mraidHelper.start();
        }
    }

    public void stopMraidHelper() {
        if (mraidHelper != null) {
            mraidHelper.stop();
            mraidHelper = null;
        }
    }

    /**
     * Defaults are the display's width and height with visibleFlag false; string properties from
     * the bundle replace them when present.
     */
    public synchronized ViewStateHolder parseExpandState(Bundle bundle) {
        if (display == null) {
            return null;
        }
        Integer widthCache = display.getWidth();
        Integer heightCache = display.getHeight();
        Boolean isVisible = false;
        // Any failure, including a null bundle or a non-number, lands in the catch and keeps the
        // values read so far; e.g. width "300" then height "abc" keeps width 300, the display
        // height and visibleFlag false, because useCustomClose is never read.
        try {
            String widthS = bundle.getString(MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.width));
            if (widthS != null) {
                widthCache = Integer.parseInt(widthS);
            }
            String heightS = bundle.getString(MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.height));
            if (heightS != null) {
                heightCache = Integer.parseInt(heightS);
            }
            String um = bundle.getString((MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.useCustomClose)));
            if (um != null && um.equalsIgnoreCase("true")) {
                isVisible = true;
            }
        } catch (Exception e) {
            LogUtil.error("itst 未取到properties");
        }

        // Out-of-range sizes fall back to the display size, e.g. a width of 2000 or -5 on a
        // 1080-wide display becomes 1080.
        if (widthCache.intValue() < 0
            || widthCache.intValue() > display.getWidth()) {
            widthCache = display.getWidth();
        }

        if (heightCache.intValue() < 0
            || heightCache.intValue() > display.getHeight()) {
            heightCache = display.getHeight();
        }
        ViewStateHolder viewState = new ViewStateHolder();
        viewState.visibleFlag = isVisible;
        viewState.heightCache = heightCache;
        // The clamped width is stored in orientationCache.
        viewState.orientationCache = widthCache;
        // pendingTask is only built here, not run: for MRAID content it closes through the MRAID
        // interface, and for other content it removes this view from its parent.
        if (mAdMaterial.ismMraid()) {
            viewState.pendingTask = new Runnable() {
                @Override public void run() {
                    webView.getMraidInterface().close();
                }
            };
        } else {
            viewState.pendingTask = new Runnable() {
                @Override public void run() {
                    removeFromParent(MplusAdItstView.this);
                }
            };
        }
        return viewState;
    }

}
