package com.lanvezo.app.pluginhome.operation.discover;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.NetHeaders;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.properties.PropertiesUtil;

/**
 * A web page in the app: the jump model in the "json" extra gives its url and title. Pages of
 * the app's own hosts get the user's token; fixed hosts load where the settings say.
 */
public class WebPageActivity extends BaseActivity {
    private WebView webView;
    private CommonJumpModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        model = ModelUtil.getModel(getIntent().getStringExtra("json"), CommonJumpModel.class);
        if (model == null) {
            model = new CommonJumpModel();
        }
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setActivity(this);
        titleView.setTitle(model.name == null ? "" : model.name);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs are loaded here; other schemes are handed to the system.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        if (model.url != null) {
            webView.loadUrl(PropertiesUtil.getWebUrl(AndroidTool.rebuildWebviewUrl(model.url, TokenInfo.getToken())),
                    NetHeaders.getWebviewHeaders());
        }
    }

    /** The url the page shows. */
    public String getUrl() {
        return model.url;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return model == null || model.name == null ? "" : model.name + "_page";
    }
}
