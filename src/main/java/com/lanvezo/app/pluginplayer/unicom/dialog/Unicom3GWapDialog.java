/*
 * Shows a non-cancelable prompt that asks the user to open the system network settings, with one
 * of four messages chosen by an alert type. getInstance keeps one shared dialog and binds the
 * IDialogResult callback only when it creates one. show(int) stores the type, and prepareView
 * reads it in onCreate on the dialog's first show. Cancel, back and the settings button each
 * notify the callback and then dismiss. The dismiss listener clears the context and the shared
 * instance, so each later getInstance call starts from a new dialog.
 */
package com.lanvezo.app.pluginplayer.unicom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import bestv.commonlibs.util.L;
import bestv.commonlibs.util.PageUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.unicom.UnicomUtil;

/**
 * 联通wap提示对话框
 */
public class Unicom3GWapDialog extends Dialog implements View.OnClickListener {

    /**
     * Alert types for show(int). prepareView maps 1, 3 and 4 to their own messages, and every
     * other value, including 2, gets the data-usage text.
     */
    public static final int ALERT_ORDER      = 1;
    public static final int ALERT_LIULIANG   = 2;
    public static final int ALERT_ACTIVE     = 3;
    public static final int ALERT_REFUND     = 4;

    /**
     * 上下文
     */
    private Context       mContext;
    /**
     * 接口
     */
    private IDialogResult mDialogResult;
    /**
     * 提示内容
     */
    private TextView      mTvHintInfo;
    /**
     * 取消设置
     */
    private Button        mBtnCancel;
    /**
     * 前去设置
     */
    private Button        mBtnSetting;
    /**
     * 提示类型
     */
    private int           mAlertType = ALERT_LIULIANG;

    /**
     * 单例对象
     */
    private volatile static Unicom3GWapDialog instance = null;

    /**
     * The dismiss listener nulls mContext and the shared instance, so the context must not be used
     * after dismiss.
     */
    private Unicom3GWapDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);

        mContext = context;
        mDialogResult = dialogResult;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext = null;
                instance = null;
            }
        });
    }

    /**
     * The callback is fixed when the dialog is built. A later caller's dialogResult is ignored
     * while the current instance is alive.
     */
    public static Unicom3GWapDialog getInstance(Context context, IDialogResult dialogResult) {
        if (instance == null) {
            synchronized (Unicom3GWapDialog.class) {
                if (instance == null) {
                    instance = new Unicom3GWapDialog(context, dialogResult);
                }
            }
        }

        return instance;
    }

    @Override
    public void show() {
        // Ignores repeated show calls while the dialog is visible.
        if (isShowing()) {
            return;
        }

        super.show();
    }

    /**
     * The type is only read by prepareView, which runs from onCreate, so it must be set before the
     * first show.
     */
    public void show(int alertType) {
        mAlertType = alertType;
        this.show();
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

    /**
     * 初始化视图
     */
    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_hint_info);
        mBtnSetting = (Button) findViewById(R.id.btn_setting);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * 准备视图数据
     */
    private void prepareView() {
        // Example: show(ALERT_REFUND) gives the refund text, while show(7) falls through to the
        // data-usage text.
        if (mAlertType == ALERT_ACTIVE) {
            mTvHintInfo.setText(R.string.unicom_3g_wap_active);
        }else if(mAlertType == ALERT_ORDER){
            mTvHintInfo.setText(R.string.unicom_3g_wap_order);
        }else if(mAlertType == ALERT_REFUND){
            mTvHintInfo.setText(R.string.unicom_3g_wap_refund);
        }else{
            mTvHintInfo.setText(R.string.unicom_3g_wap_liuliang);
        }

        mBtnSetting.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * 按钮点击回调方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onCancelThenDismiss();
                break;
            // The settings screen is opened before the callback and dismiss, because dismiss leads
            // to the listener that clears mContext, which gotoSettingApn needs.
            case R.id.btn_setting:
                gotoSettingApn();
                onSettingThenDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到设置界面
     */
    private void gotoSettingApn() {
        if (mContext == null) {
            return;
        }

        // Only an Activity context opens settings. For any other context nothing is started. The
        // intent targets the data roaming settings screen. Any exception, such as no activity
        // handling the intent, is only logged, and the callback and dismiss still run.
        if (mContext instanceof Activity) {
            try {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                mContext.startActivity(intent);
                PageUtil.doPageAnimStartActivity(mContext);
            } catch (Exception e) {
                L.e(UnicomUtil.TAG, e.getMessage());
            }
        }
    }

    /**
     * 取消后回调
     */
    private void onCancelThenDismiss() {
        // The callback runs before dismiss, so the receiver sees the dialog still attached.
        if (mDialogResult != null) {
            mDialogResult.onCancel();
        }

        this.dismiss();
    }

    /**
     * 前去设置后回调
     */
    private void onSettingThenDismiss() {
        if (mDialogResult != null) {
            mDialogResult.onSetting();
        }

        this.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as cancel and is consumed. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancelThenDismiss();
            return true;
        }

        return false;
    }

    /**
     * 对话框回调接口
     */
    public interface IDialogResult {

        /**
         * 取消时
         */
        void onCancel();

        /**
         * 当前去设置时
         */
        void onSetting();

    }

}
