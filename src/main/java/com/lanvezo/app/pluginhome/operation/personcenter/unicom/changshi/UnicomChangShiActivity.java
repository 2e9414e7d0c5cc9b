/*
 * Shows a web page for the ChangShi free-traffic offer and reacts to actions the page raises.
 * onCreate sets up the title bar, builds the web views and loads the page, and a refresh loads it
 * again. The URL is the ChangShi base address plus the session token and, when UnicomUtil holds
 * one, the stored phone number. The page actions "changshiactive" and "changshiallactive" open
 * either a 3G WAP warning or an SMS dialog, and the SMS dialog reloads the page however it closes.
 * Leaving through the top bar's left view or the back key sets RESULT_OK before finishing.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.changshi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.BaseWebViewActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUrl;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.Unicom3GWapDialog;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog.UnicomSmsDialog;

public class UnicomChangShiActivity extends BaseWebViewActivity {

    private Context             mContext;
    /****************************************************************************************************************
     * override
     ****************************************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must be set before initTopBar, which reads the title string through mContext.
        mContext = this;
        
        initTopBar();
        buildViews(false);
        
        loadUnicomUrl();
    }
    
    @Override
    public String getPageName() {
        return null;
    }
    
    private void initTopBar() {
        topBar.setTitle(mContext.getResources().getString(R.string.changshi_activity_titile));
        // The left view acts as a back button: it reports RESULT_OK and finishes, exactly as the
        // back key does in onKeyDown.
        topBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnicomChangShiActivity.this.setResult(Activity.RESULT_OK);
                UnicomChangShiActivity.this.finish();
            }
        });
    }
    
    @Override
    public void onRefreshing() {
        loadUnicomUrl();
    }
    
    private void loadUnicomUrl() {
        // Builds base + "?token=" + token, then appends "&phone=" + phone only when a phone is
        // stored. With token t1 and phone 185 the result is base?token=t1&phone=185; with an empty
        // or null phone it stops at base?token=t1.
        StringBuilder builder = new StringBuilder(UnicomUrl.getCHANGSHI_FREE());
        builder.append("?");
        builder.append("token=");
        builder.append(TokenInfo.getToken());
        
        String phone = UnicomUtil.getInstance().getChangshiPhone();
        if (!TextUtils.isEmpty(phone)) {
            builder.append("&");
            builder.append("phone=");
            builder.append(phone);
        }
        
        loadUrl(builder.toString());
    }
    
    @Override
    public void doAction(String action, String[] params) {
        // The two actions differ only in the code handed to UnicomSmsDialog, CHANGSHI or
        // CHANGSHI_ALL. Any other action falls to default and is ignored.
        switch (action) {
            case "changshiactive":
                if (UnicomUtil.getInstance().is3GWap()) {
                    // On a 3G WAP connection the warning dialog is shown instead. Cancelling it
                    // closes this page. onSetting needs nothing here, because the dialog itself
                    // opens the system settings before calling it.
                    Unicom3GWapDialog.getInstance(this, new Unicom3GWapDialog.IDialogResult() {
                        @Override
                        public void onCancel() {
                            UnicomChangShiActivity.this.finish();
                        }
                        
                        @Override
                        public void onSetting() {
                        }
                    }).show(Unicom3GWapDialog.ALERT_ACTIVE);
                } else {
                    // Both outcomes reload the URL, so the page shows the current status after the
                    // SMS step whether or not it succeeded.
                    UnicomSmsDialog.getInstance(mContext, true, "CHANGSHI", new UnicomSmsDialog.IDialogResult() {
                        @Override
                        public void onSuccess() {
                            loadUnicomUrl();
                        }
                        
                        @Override
                        public void onCancel() {
                            loadUnicomUrl();
                        }
                    }).show();
                }
                break;
            
            case "changshiallactive":
                if (UnicomUtil.getInstance().is3GWap()) {
                    Unicom3GWapDialog.getInstance(this, new Unicom3GWapDialog.IDialogResult() {
                        @Override
                        public void onCancel() {
                            UnicomChangShiActivity.this.finish();
                        }
                        
                        @Override
                        public void onSetting() {
                        }
                    }).show(Unicom3GWapDialog.ALERT_ACTIVE);
                } else {
                    UnicomSmsDialog.getInstance(mContext, true, "CHANGSHI_ALL", new UnicomSmsDialog.IDialogResult() {
                        @Override
                        public void onSuccess() {
                            loadUnicomUrl();
                        }
                        
                        @Override
                        public void onCancel() {
                            loadUnicomUrl();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK, finishes and returns true, so the event goes no further. Any
        // other key returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else {
            return false;
        }
    }
}
