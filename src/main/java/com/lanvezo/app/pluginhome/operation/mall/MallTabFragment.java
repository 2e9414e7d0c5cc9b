/*
 * Shows a web page in an embedded WebView under a pull-to-refresh header, with a top bar holding a
 * search box, a scan button and two shortcut buttons. initData sets up the top bar, the refresh
 * header and the WebView. onVisible then loads the page URL until one load has finished. The
 * WebViewClient drives the refresh header: onPageStarted opens it, and onPageFinished or
 * onReceivedError closes it. So a pull (which reloads the WebView) and onFragemtRefrsh (which
 * reloads the configured url) both show and hide the header through the same callbacks. onDestroy
 * stops and destroys the WebView.
 */
package com.lanvezo.app.pluginhome.operation.mall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.net.url.UrlUser;
import com.lanvezo.app.properties.PropertiesUtil;
import com.lanvezo.app.pluginhome.operation.discover.DiscoverTabAdapter;
import com.lanvezo.app.pluginhome.operation.home.HomeTagsActivity;
import com.lanvezo.app.pluginhome.view.TabTitleView;
import com.lanvezo.app.pluginhome.view.refresh.BestvGifHeader2;
import com.lanvezo.app.pluginhome.zxing.CodeSacnPermissionActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MallTabFragment extends BaseFragment {
    private static final String TAG = "MallTabFragment";
    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.search_parent)
    FrameLayout searchParent;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.top_view)
    TabTitleView topBar;
    /**
     * The generated binding attaches this only to the search container, so the switch has one
     * case. It opens the destination for attribute 1008810 through the jump helper, then runs the
     * shared page-transition animation.
     */
    @OnClick(R.id.search_parent)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_parent:
                JumpUtil.jumpByAttr(getActivity(), 1008810);
                PageUtil.doPageAnimStartActivity(getActivity());
                break;
        }
    }

    private GridLayoutManager layoutManager;
    private final String TIPS_NO_ACTIVITIES = "暂时没有活动";
    private DiscoverTabAdapter mAdapter;

    public String baseUrl = UrlUser.getActivityUrl();


    public String endUrl = "/config.json";

    public boolean isRefresh = false;



//=============================================webview========================================

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Set only in onPageFinished and never cleared. Until then, every onVisible call reloads url;
     * after that, the page is kept as it is across visits.
     */
    private boolean isLoadOk = false;

    /**
     * The single page address used by both onVisible and onFragemtRefrsh.
     */
    private String url = PropertiesUtil.getWebUrl("http://qr28.cn/Fo4luC");


    @BindView(R.id.image_right2)
    ImageView imageRight2;
    @BindView(R.id.saoyisao)
    ImageView imageSaoyisao;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_tab;
    }


    @Override
    protected void initData() {

        initTopBar();
        initRefresh();
        initWebView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (!isLoadOk) {
            mWebView.loadUrl(url);
        }
    }


    /**
     * Pull-down only: load-more is off, and the header's normal and maximum heights are both 120,
     * so it cannot be pulled taller. A pull calls getDataFromNet, and the WebViewClient callbacks
     * close the header afterwards.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadmore(false);
        BestvGifHeader2 bestvGifHeader2 = new BestvGifHeader2(getContext());
        refreshLayout.setHeaderView(bestvGifHeader2);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderHeight(120);
        refreshLayout.setMaxHeadHeight(120);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getDataFromNet();
            }
        });

    }

    private void initTopBar() {
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        topBar.setPadding(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);
        searchText.setText(R.string.search_dis);
        /**
         * 扫一扫
         */
        imageSaoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CodeSacnPermissionActivity.showActivity(mContext);
            }
        });

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpByAttr(getActivity(), 1008815);
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });


        imageRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTagsActivity.showActivity(getActivity());
                PageUtil.doPageAnimStartActivity(getActivity());
            }
        });
    }

    /**
     * Reloads the current WebView page rather than fetching data itself; the header is closed by
     * onPageFinished or onReceivedError.
     */
    private void getDataFromNet() {
        mWebView.reload();
    }



    /**
     * Stops any load in flight and passes through about:blank before loading url, so the
     * configured page is shown again even if the user navigated elsewhere inside the WebView.
     */
    @Override
    public void onFragemtRefrsh() {
        LogUtil.e("malltabfragment","onFragemtRefrsh");
        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        // WebSettings设置
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, links that ask for a new window load in this same WebView.
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);//是否支持缩放
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets passive http content such as images load inside https pages,
            // but blocks http scripts. This setting exists only from API 21.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//开启5.0混合内容加载
        }
        mWebView.getSettings().setDomStorageEnabled(true);//开启内部缓存

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Cached resources are used while still valid. Expired or missing ones are fetched from
        // the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式


        mWebView.requestFocus();

    }

    @Override
    public String getPageName() {
        return "find_page";
    }

    @Override
    public void onDestroy() {
        // mWebView is nulled by the binding's unbind, so the check skips teardown when the views
        // are already released; after destroy the WebView must not be used again.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Ties page loading to the refresh header and decides which URLs stay inside the WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so a page with a bad
            // certificate is not shown.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            refreshLayout.startRefresh();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            refreshLayout.finishRefreshing();
            isLoadOk = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            refreshLayout.finishRefreshing();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("malltabfragment:",url);
            if (url.startsWith("http")) {//加载URL
                // http and https URLs are loaded by this WebView. Other schemes are handed to
                // the system.
                return false;
            }
            // For example, a mailto: or tel: link becomes an ACTION_VIEW intent for the system. If
            // no app handles it, the exception is only logged. Returning true in both cases keeps
            // the WebView from trying to load the URL itself.
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                LogUtil.e("malltabfragment:", "no handler for " + url);
            }
            return true;
        }
    }

    /**
     * Supplies a fallback poster image for video elements.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // When the framework gives no poster, builds one the size of the launcher icon. It is
            // filled with opaque grey (0xFF888888) and has the icon drawn at the top-left, so a
            // video element always gets a non-null poster.
            Bitmap bitmap = super.getDefaultVideoPoster();
            if (bitmap == null) {
                Bitmap icon = BitmapFactory.decodeResource(mWebView.getContext().getResources(), R.mipmap.ic_launcher);
                bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
                bitmap.eraseColor(0xFF888888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(icon, 0, 0, null);
            }
            return bitmap;
        }

    }

    //================================webview结束=========================

}
