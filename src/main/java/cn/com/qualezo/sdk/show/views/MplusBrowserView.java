/*
 * A browser activity whose context comes from static setters that must be called before it starts;
 * onCreate copies the tracking handler last set. onCreate builds a vertical layout with a close
 * button above a web view that fills the rest, and loads the browserurl extra. It then registers
 * itself in BaseAdController.browserView and sends a "browser" true message through the handler.
 * onDestroy sends false, clears the registration only if it still points here, and destroys the
 * web view.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.controller.BaseAdController;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

/**
 * The SDK's own browser for landing pages: the url of the "browserurl" extra under a bar with a
 * close button. While it is open the ad that opened it counts as busy (its refresh waits), and a
 * download link is handed to the system.
 */
public class MplusBrowserView extends Activity {
    /**
     * Static, so a value set before launch is seen by whichever instance is created next.
     */
    private static MAdPod adPod;
    private static AdTrackHandler trackHandler;

    /**
     * Copied at creation, so onDestroy reports to the same handler even if the static one is
     * replaced meanwhile.
     */
    private AdTrackHandler handler;
    private WebView webView;

    public static void setAdPod(MAdPod pod) {
        adPod = pod;
    }

    /**
     * Writes the same field as setMessageHandler and setTrackHandler; the last call of any of the
     * three wins.
     */
    public static void setHandler(AdTrackHandler handler) {
        trackHandler = handler;
    }

    public static void setMessageHandler(AdTrackHandler handler) {
        trackHandler = handler;
    }

    public static void setTrackHandler(AdTrackHandler handler) {
        trackHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without extras gets an empty Bundle, so the lookups below give false and null
        // instead of throwing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A missing istransparent extra reads as false, which gives a white background.
        root.setBackgroundColor(extras.getBoolean("istransparent") ? Color.TRANSPARENT : Color.WHITE);

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this web view instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition, String mimetype, long length) {
                try {
                    // The download url is opened as ACTION_VIEW for another app to handle; when
                    // none can, the error is logged and the page stays.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.error("cannot open download " + url);
                }
            }
        });
        // Height 0 with weight 1 gives the web view all the height the close button leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String url = extras.getString("browserurl");
        // Without a url the web view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        // Registers this as the open browser; a later instance overwrites it, which is why
        // onDestroy checks before clearing.
        BaseAdController.browserView = this;
        handler = trackHandler;
        if (handler != null) {
            // true marks the ad as busy; the matching false goes out in onDestroy through the same
            // copied handler.
            AdTrackHandler.sendParse(handler, true, "browser");
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            AdTrackHandler.sendParse(handler, false, "browser");
        }
        // Checked so that closing an older browser does not clear a newer one that replaced it.
        if (BaseAdController.browserView == this) {
            BaseAdController.browserView = null;
        }
        // Destroyed after the end message is sent and before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
