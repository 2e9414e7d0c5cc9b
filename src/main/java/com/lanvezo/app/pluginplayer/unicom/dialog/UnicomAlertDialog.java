/*
 * Shows a non-cancelable confirm prompt with cancel and OK buttons that report the choice through
 * IDialogResult before dismissing. getInstance lazily builds one shared dialog under
 * double-checked locking and binds the callback only at construction. The dismiss listener clears
 * the shared reference, so the next getInstance call builds a new dialog with the new callback.
 */
package com.lanvezo.app.pluginplayer.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanvezo.app.R;

/**
 * 联通包月用户提示框
 */
public class UnicomAlertDialog extends Dialog {

    /**
     * 上下文
     */
    private Context        mContext;
    /**
     * 接口
     */
    private IDialogResult  mDialogResult;
    /**
     * 取消
     */
    private Button         mBtnCancel;
    /**
     * 确定
     */
    private Button         mBtnOk;

    /**
     * 单例对象
     */
    private volatile static UnicomAlertDialog instance = null;

    private UnicomAlertDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);

        mDialogResult = dialogResult;
        mContext = context;

        // Only the static reference is cleared here. mContext stays set on this object.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                instance = null;
            }
        });

    }

    /**
     * While an instance exists, later calls return it unchanged, ignoring their context and
     * callback.
     */
    public static UnicomAlertDialog getInstance(Context context, IDialogResult dialogResult) {
        if (instance == null) {
            synchronized (UnicomAlertDialog.class) {
                if (instance == null) {
                    instance = new UnicomAlertDialog(context, dialogResult);
                }
            }
        }

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_alert_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        prepareView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * 准备视图数据
     */
    private void prepareView() {
        // Both buttons follow the same order: report the choice to the callback if one is present,
        // then dismiss.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogResult != null) {
                    mDialogResult.onCancel();
                }

                dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogResult != null) {
                    mDialogResult.onOk();
                }

                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the cancel button so the onCancel callback fires. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBtnCancel.performClick();
        }

        return false;
    }

    /**
     * 弹窗选择操作回调
     *
     */
    public interface IDialogResult {

        /**
         * 取消
         */
        void onCancel();

        /**
         * 确定
         */
        void onOk();
    }
}
