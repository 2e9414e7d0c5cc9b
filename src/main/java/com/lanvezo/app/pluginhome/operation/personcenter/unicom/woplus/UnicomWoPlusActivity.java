package com.lanvezo.app.pluginhome.operation.personcenter.unicom.woplus;

import android.app.Activity;
import android.os.Bundle;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.BaseWebViewActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUrl;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomSmsDialog;

/**
 * The Wo+ free-flow page: the page's "woorder" action opens the order dialog; the caller gets
 * RESULT_OK back.
 */
public class UnicomWoPlusActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(getString(R.string.unicom_wo_plus));
        buildViews(true);
        load();
        setResult(Activity.RESULT_OK);
    }

    private void load() {
        loadUrl(UnicomUrl.getWO_PLUS() + "?token=" + TokenInfo.getToken());
    }

    @Override
    public void onRefreshing() {
        load();
    }

    @Override
    public void doAction(String action, String[] params) {
        if ("woorder".equals(action)) {
            UnicomSmsDialog.getInstance(this, false, "WO_PLUS", new UnicomSmsDialog.IDialogResult() {
                @Override
                public void onSuccess() {
                    load();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    @Override
    public String getPageName() {
        return "unicom_wo_plus_page";
    }
}
