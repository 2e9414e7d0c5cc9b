/*
 * Shows a web page inside a WebView under a custom top bar. onCreate reads a CommonJumpModel from
 * the "json" intent extra and uses its url, or a category address built from its pid and the
 * current token. It then configures the WebView and loads the page with the token applied and the
 * web headers attached. MyWebViewClient lets links starting with "http" load normally. Any other
 * link is decoded and split on "::", then dispatched through JumpUtil as a video or VR detail
 * jump, and it never reaches the WebView. The back key walks WebView history, and any earlier
 * entry carrying a token is reloaded with the current token rather than navigated back to.
 */
package com.lanvezo.app.pluginhome.operation.column;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.NetHeaders;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.url.UrlLive;

import java.net.URLDecoder;

public class ColumnViewActivity extends BaseActivity {
    /**
     * onCreate makes this button invisible while keeping its layout space.
     */
    @BindView(R.id.button_right)
    Button buttonRight;
    private final String TAG = ColumnViewActivity.class.getSimpleName();
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAME = "name";

    private Context mContext;

    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar)
    FrameLayout topBar;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Holds the URL chosen in onCreate. The local of the same name in doLoadUrl shadows it.
     */
    private String finalUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        topBar.setPadding(0, statusBarHeight, 0, 0);
        mContext = this;
        finalUrl = null;
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String date = getIntent().getStringExtra("json");
        CommonJumpModel commonJumpModel = ModelUtil.getModel(date, CommonJumpModel.class);
        String webUrl = commonJumpModel.url;
        String title = commonJumpModel.name;
        String pid = commonJumpModel.pid;
        if (!StringTool.isEmpty(webUrl)) {
            // The model's url wins when non-empty. The pid-based address below is used only when
            // it is empty.
            finalUrl = String.copyValueOf(webUrl.toCharArray());
        }
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        buttonRight.setVisibility(View.INVISIBLE);
        if (StringTool.isEmpty(finalUrl)) {
            // With pid "123" and token "abc", this is VIDEO_CATEGORY_GO_URL followed by
            // "123&token=abc".
            finalUrl = UrlLive.VIDEO_CATEGORY_GO_URL + pid + "&token=" + TokenInfo.getToken();
            if (StringTool.isEmpty(finalUrl)) {
                ToastUtil.showToast(mContext, "链接地址为空");
                onFinish();
                return;
            }
        }
        // Settings and the client must be in place before the first load, so that its navigation
        // is intercepted.
        initWebview();
        loadUrl(finalUrl);
    }


    /**
     * 初始化 webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        AndroidTool.disableAccessibility();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The client decides which links the WebView loads itself and which become app jumps.
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Scripts may call window.open, but with multiple-window support off no separate window is
        // created.
        mWebview.getSettings().setSupportMultipleWindows(false);

        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setSupportZoom(false);
        // Overview mode plus a wide viewport fits the page width to the screen, and zoom is
        // switched off.
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setSavePassword(false);
        mWebview.getSettings().setDomStorageEnabled(false);
        mWebview.getSettings().setAppCacheEnabled(false);
        // No saved passwords, DOM storage or app cache. LOAD_NO_CACHE makes every load go to the
        // network.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // A download is handed to whatever app handles ACTION_VIEW for its URL rather than
                // saved by the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                PageUtil.doPageAnimStartActivity(ColumnViewActivity.this);
            }
        });
        // 设置可混合加载https&http图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from Lollipop on. Compatibility mode lets an https
            // page load some http resources such as images.
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.requestFocus();

        mWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity.
        mWebview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebview != null) {
            // Loading is stopped and child views removed before destroy, and the null check covers
            // a view that was never bound.
            mWebview.stopLoading();
            mWebview.removeAllViews();
            mWebview.destroy();
        }
    }

    /**
     * Both onCreate and onBack go through here, so every load gets the token step and the delayed
     * history clear.
     */
    private void loadUrl(String url) {
        doLoadUrl(url);
    }

    private void doLoadUrl(final String url) {
        if (mWebview != null && !StringTool.isEmpty(url)) {
            // Clearing history half a second after the load starts drops the entries before this
            // load. After a token reload from onBack, canGoBack then reflects only pages visited
            // afterwards.
            mWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebview.clearHistory();
                }
            }, 500);
            // The URL is passed through AndroidTool.rebuildWebviewUrl with the current token, and
            // NetHeaders supplies the headers sent with the request.
            String finalUrl = AndroidTool.rebuildWebviewUrl(url, TokenInfo.getToken());
            mWebview.loadUrl(finalUrl, NetHeaders.getWebviewHeaders());
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding with the page.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e(TAG, "MyWebViewClient shouldOverrideUrlLoading load raw url:" + url);
            boolean handled = false;
            // Both http and https links start with "http". Returning false lets the WebView load
            // them itself.
            if (url.startsWith("http")) {
                return false;
            }
            try {
                // Decoding first turns percent-encoded separators back into "::". For example,
                // "videodetail::7::Name::img::1" splits into tag "videodetail" followed by pid,
                // name, image URL and attr.
                String urlUTF8 = URLDecoder.decode(url, "UTF-8");
                LogUtil.e(TAG, "MyWebViewClient shouldOverrideUrlLoading load utf8 url:" + urlUTF8);
                String ss[] = urlUTF8.split("::");
                if (ss == null) {
                    handled = true;
                } else {
                    String tag = ss[0];
                    if (tag.equalsIgnoreCase("videodetail")) {
                        startFilmDetailActivity(ss);
                        handled = true;
                    } else if (tag.equalsIgnoreCase("vrdetail")) {
                        CommonJumpModel vrModel = new CommonJumpModel();
                        vrModel.attr = "13";
                        vrModel.pid = ss[1];
                        JumpUtil.jumpByAttr(ColumnViewActivity.this, vrModel);
                        handled = true;
                    } else {
                        // non-http links are never passed on to the webview
                        handled = true;
                    }
                }
            } catch (Exception e) {
                // On any exception the link is reported as handled, so a malformed non-http link
                // never loads in the WebView.
                LogUtil.e(TAG, "MyWebViewClient load url catch exception:" + e.getMessage());
                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }

        /**
         * Field order is pid, name, image URL, attr. An empty attr or "0" becomes "1", and exactly
         * six fields with a sixth of "1" set attr to "29". So "videodetail::7::A::u::0::1" ends
         * with attr "29". Too few fields throw inside the try, and no jump happens.
         */
        private void startFilmDetailActivity(String[] ss) {
            try {
                CommonJumpModel model = new CommonJumpModel();
                model.pid = ss[1];
                model.attr = ss[4];
                model.name = ss[2];
                model.imgUrl = ss[3];
                if(TextUtils.isEmpty(model.attr) || "0".equals(model.attr.trim())){
                    model.attr = "1";
                }
                if(ss.length == 6 && ss[5].equals("1")){
                    model.attr = "29";
                }
                JumpUtil.jumpByAttr(ColumnViewActivity.this, model);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Always returns true: it reloads, goes back, or finishes the activity.
     */
    private boolean onBack() {
        boolean handled = false;
        if (mWebview.canGoBack()) {
            WebBackForwardList webBackForwardList = mWebview.copyBackForwardList();
            // The index check avoids reading position -1 when the current entry is first.
            if (webBackForwardList.getCurrentIndex() > 0) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
                String s = item.getUrl();
                // An earlier entry carrying a token is reloaded through loadUrl with the current
                // token, instead of restored by goBack. That reload also clears history after 500
                // ms.
                if (AndroidTool.isWebviewUrlContainToken(s)) {
                    String url = AndroidTool.rebuildWebviewUrl(s, TokenInfo.getToken());
                    loadUrl(url);
                    return true;
                }
            }
            mWebview.goBack();
            handled = true;
        } else {
            onFinish();
            handled = true;
        }
        return handled;
    }

    private void onFinish() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, so the default back handling never runs.
            return onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the activity directly, without consulting WebView history as the back key does.
     */
    private View.OnClickListener onBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onFinish();
        }
    };

    /**
     * Builds a jump model with attr "29" and the given pid, name and image URL, then dispatches it
     * through JumpUtil.
     */
    private void startPortraitDetailActivity(String params1, String params2, String params3, String params4) {
        CommonJumpModel quickModel = new CommonJumpModel();
        quickModel.pid = params1;
        quickModel.attr = "29";
        quickModel.name = params2;
        quickModel.imgUrl = params3;
        if (TextUtils.isEmpty(quickModel.attr) || "0".equals(quickModel.attr.trim())) {
            quickModel.attr = "1";
        }
        JumpUtil.jumpByAttr(ColumnViewActivity.this, quickModel);
    }

    @Override
    public String getPageName() {
        return "H5_openbnt";
    }

}
