package com.lanvezo.app.pluginhome.operation.personcenter.unicom;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

/**
 * A web page of the unicom services under a title bar. The page asks the app for things through
 * the "app" object: app.doAction(action, "param1,param2").
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected CustomTitleView topBar;
    protected WebView webView;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        topBar = findViewById(R.id.title_view);
        topBar.setActivity(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        webView = findViewById(R.id.webview);
    }

    /** Sets the page up; with pull to refresh when asked for. */
    protected void buildViews(boolean refreshable) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setEnabled(refreshable);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshing();
            }
        });
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** The user pulled the page down. */
    public abstract void onRefreshing();

    /** An action the page asked for, with its parameters. */
    public abstract void doAction(String action, String[] params);

    @JavascriptInterface
    public void doAction(final String action, final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doAction(action, params == null || params.isEmpty() ? new String[0] : params.split(","));
            }
        });
    }
}
