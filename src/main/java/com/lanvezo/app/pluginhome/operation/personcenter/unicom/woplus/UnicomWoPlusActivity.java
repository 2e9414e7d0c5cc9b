/*
 * Shows the Wo+ free-flow web page for the current token and answers the page's actions with
 * dialogs. Each dialog that succeeds reloads the page so it shows the new state. The base class
 * wires the WebView, pull-to-refresh and the "app" interface, and it delivers actions here on the
 * UI thread.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.woplus;

import android.app.Activity;
import android.os.Bundle;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.BaseWebViewActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUrl;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomOrderDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomRefundDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomSmsDialog;

/**
 * The Wo+ free-flow page; the caller gets RESULT_OK back.
 */
public class UnicomWoPlusActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets up topBar and webView, so it must run before they are used here.
        super.onCreate(savedInstanceState);
        topBar.setTitle(getString(R.string.unicom_wo_plus));
        // The JavaScript interface and WebViewClient are installed before the first load, so the
        // page can call doAction and the refresh spinner stops when it finishes.
        buildViews(true);
        load();
        // RESULT_OK is set as soon as the page opens, so the caller gets it however the user
        // leaves.
        setResult(Activity.RESULT_OK);
    }

    private void load() {
        // The token travels as a query parameter, so each load and reload shows the state for the
        // current login.
        loadUrl(UnicomUrl.getWO_PLUS() + "?token=" + TokenInfo.getToken());
    }

    @Override
    public void onRefreshing() {
        // A pull down just reloads. The base class stops the spinner when the page finishes.
        load();
    }

    /**
     * The page's actions: "wobind" verifies the user's Unicom phone by SMS, "woorder" (phone,
     * product) orders Wo+ and "worefund" (phone) cancels it; each reloads the page when done.
     */
    @Override
    public void doAction(String action, String[] params) {
        // params come from splitting the page's string on commas, and they are empty when the page
        // sends none. wobind uses none. Unknown actions fall through and do nothing.
        if ("wobind".equals(action)) {
            UnicomSmsDialog.getInstance(this, false, "WO_PLUS", new UnicomSmsDialog.IDialogResult() {
                @Override
                public void onSuccess() {
                    load();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else if ("woorder".equals(action) && params.length >= 2) {
            // This branch runs only with at least two params, so params[0] and params[1] exist.
            // For example, "a,b" gives phone "a" and product "b", while "a" alone is ignored.
            UnicomOrderDialog.getInstance(this, params[0], params[1], new UnicomOrderDialog.IDialogResult() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String errorInfo) {
                    ToastUtil.showToast(UnicomWoPlusActivity.this, errorInfo);
                }

                @Override
                public void onSuccess() {
                    load();
                }
            }).show();
        } else if ("worefund".equals(action) && params.length >= 1) {
            // This branch runs only with at least one param, which holds the phone.
            UnicomRefundDialog.getInstance(this, params[0], new UnicomRefundDialog.IDialogResult() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onResult(String info) {
                    ToastUtil.showToast(UnicomWoPlusActivity.this, info);
                    // The page reloads after any refund result, since info is toasted whether or
                    // not the refund worked.
                    load();
                }
            }).show();
        }
    }

    @Override
    public String getPageName() {
        return "unicom_wo_plus_page";
    }
}
