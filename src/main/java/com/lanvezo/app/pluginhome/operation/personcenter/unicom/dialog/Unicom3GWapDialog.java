/*
 * Warns that the phone is on a 3G WAP connection, with text picked by an alert type for ordering,
 * traffic, activation or refund. Callers get the shared instance with getInstance and then call
 * show(int), which stores the type before the dialog is created so that onCreate picks the
 * matching text. The Settings button opens the system data roaming screen, calls onSetting and
 * dismisses. The Cancel button and the back key call onCancel and dismiss. Dismissing clears the
 * stored context and the shared reference.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.PageUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;

public class Unicom3GWapDialog extends Dialog implements View.OnClickListener {

    /**
     * Alert types passed to show(int). prepareView maps each to its own text, and any other value
     * gets the ALERT_LIULIANG text.
     */
    public static final int     ALERT_ORDER = 1;
    public static final int     ALERT_LIULIANG = 2;
    public static final int     ALERT_ACTIVE = 3;
    public static final int     ALERT_REFUND = 4;
    
    /**
     * Used when the plain show() is called without a type.
     */
    private int                 mAlertType = ALERT_LIULIANG;
    private Context             mContext;
    private IDialogResult       mDialogResult;
    
    private TextView            mTvHintInfo;
    private Button              mBtnSetting;
    private Button              mBtnCancel;
    
    private static volatile Unicom3GWapDialog instance = null;
    
    /**
     * While an instance exists for the same context, later calls return it with its original
     * callback; the arguments are ignored. A different context gets a new instance.
     */
    public static Unicom3GWapDialog getInstance(Context context, IDialogResult dialogResult) {
        if (instance == null || instance.mContext != context) {
            synchronized (Unicom3GWapDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new Unicom3GWapDialog(context, dialogResult);
                }
            }
        }
        return instance;
    }
    
    private Unicom3GWapDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        mContext = context;
        mDialogResult = dialogResult;
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Unicom3GWapDialog.this.mContext = null;
                // Only the current shared instance is cleared, so a newer dialog made for another
                // context survives this one's dismissal.
                if (Unicom3GWapDialog.instance == Unicom3GWapDialog.this) {
                    Unicom3GWapDialog.instance = null;
                }
            }
        });
    }
    
    @Override
    public void show() {
        // A repeat show call on the shared instance does nothing while it is already visible,
        // although show(int) has still overwritten mAlertType.
        if (isShowing()) {
            return;
        }
        super.show();
    }
    
    public void show(int alertType) {
        // The type must be set before the first show, because Dialog runs onCreate, and with it
        // prepareView, only once on that first show. Example: show(ALERT_REFUND) on a fresh
        // instance displays the refund text.
        mAlertType = alertType;
        show();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_3g_wap_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        initView();
        
        prepareView();
    }

    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_hint_info);
        mBtnSetting = (Button) findViewById(R.id.btn_setting);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
    }
    
    private void prepareView() {
        if (mAlertType == ALERT_ACTIVE) {
            mTvHintInfo.setText(R.string.unicom_3g_wap_active);
        } else if (mAlertType == ALERT_ORDER) {
            mTvHintInfo.setText(R.string.unicom_3g_wap_order);
        } else if (mAlertType == ALERT_REFUND) {
            mTvHintInfo.setText(R.string.unicom_3g_wap_refund);
        } else {
            mTvHintInfo.setText(R.string.unicom_3g_wap_liuliang);
        }
        
        mBtnSetting.setOnClickListener(Unicom3GWapDialog.this);
        mBtnCancel.setOnClickListener(Unicom3GWapDialog.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // gotoSettingApn runs before dismiss because the dismiss listener sets mContext to
                // null, and gotoSettingApn returns without acting once it is null.
                gotoSettingApn();
                onSettingThenDismiss();
                break;
            case R.id.btn_cancel:
                onCancelThenDismiss();
                break;
            default:
                break;
        }
    }
    
    private void gotoSettingApn() {
        if (null == mContext) {
            return;
        }
        
        // Only an Activity context starts the settings screen. Any exception from the launch, such
        // as no screen matching the action, is logged, and the dialog still closes.
        if (mContext instanceof Activity) {
            try {
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                mContext.startActivity(intent);
                PageUtil.doPageAnimStartActivity(mContext);
            } catch (Exception e) {
                LogUtil.e(UnicomUtil.TAG, e.getMessage());
            }
        }
    }

    private void onCancelThenDismiss() {
        // The callback runs before dismiss, while the dialog is still on screen. A null callback
        // just dismisses.
        if (null != mDialogResult) {
            mDialogResult.onCancel();
        }
        dismiss();
    }

    private void onSettingThenDismiss() {
        if (null != mDialogResult) {
            mDialogResult.onSetting();
        }
        dismiss();
    }
    /****************************************************************************************************************
     * override
     ****************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the Cancel button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancelThenDismiss();
            return true;
        } else {
            return false;
        }
    }

    /****************************************************************************************************************
     * public
     ****************************************************************************************************************/
    public interface IDialogResult {
        /**
         * onCancel follows Cancel or back. onSetting follows the Settings button, after the
         * settings screen has been started.
         */
        public void onCancel();
        public void onSetting();
    }
}
