package com.lanvezo.app.pluginhome.operation.discover;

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
        webView.setWebViewClient(new WebViewClient());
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
    public String getPageName() {
        return model == null || model.name == null ? "" : model.name + "_page";
    }
}
