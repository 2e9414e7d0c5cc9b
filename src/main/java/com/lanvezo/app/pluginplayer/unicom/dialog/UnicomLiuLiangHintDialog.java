/*
 * Shows a data-usage warning with cancel and continue buttons, whose text comes from a string
 * resource or a raw string. getInstance reuses the shared dialog only when the caller passes the
 * same context, and always installs the caller's latest callback. show stores the text in
 * mHintInfo before super.show, so prepareView can apply it from onCreate. The static reference is
 * cleared on dismiss and on window detach, but only while it still points at this object, so a
 * replaced dialog cannot clear its successor.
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
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.util.StringTool;

/**
 * 流量提示框
 */
public class UnicomLiuLiangHintDialog extends Dialog {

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
     * 取消
     */
    private Button        mBtnCancel;
    /**
     * 继续
     */
    private Button        mBtnContinue;
    /**
     * 提示信息
     */
    private String        mHintInfo;

    /**
     * 单例对象
     */
    private volatile static UnicomLiuLiangHintDialog instance = null;

    private UnicomLiuLiangHintDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);

        mContext = context;
        mDialogResult = dialogResult;

        // The identity check matters because getInstance may already have replaced this dialog
        // with one for another context.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (instance == UnicomLiuLiangHintDialog.this) {
                    instance = null;
                }
            }
        });
    }

    /**
     * 单例方法
     *
     * @param context
     * @return
     */
    public static UnicomLiuLiangHintDialog getInstance(Context context, IDialogResult dialogResult) {
        // An instance is reused only for the same context; the latest callback is always used.
        UnicomLiuLiangHintDialog dialog = instance;
        // Example: a dialog built for Activity A is reused for a call with A. A call with B builds
        // a new dialog and replaces the shared reference, while A's dialog keeps its own state.
        if (dialog == null || dialog.mContext != context) {
            synchronized (UnicomLiuLiangHintDialog.class) {
                // Re-read inside the lock so two threads asking for the same new context build
                // only one dialog.
                dialog = instance;
                if (dialog == null || dialog.mContext != context) {
                    dialog = new UnicomLiuLiangHintDialog(context, dialogResult);
                    instance = dialog;
                }
            }
        }

        // Set outside the creation branch, so a reused dialog reports to the most recent caller
        // rather than the one that built it.
        dialog.mDialogResult = dialogResult;
        return dialog;
    }

    @Override
    public void show() {
        show(R.string.unicom_liuliang_hint_info_default);
    }

    public void show(int stringId) {
        // Ids below 1 mean the default text. For example, show(0) shows the default text. A
        // positive id that is not a string resource makes getString throw.
        stringId = stringId < 1 ? R.string.unicom_liuliang_hint_info_default : stringId;
        show(mContext.getResources().getString(stringId));
    }

    public void show(String hintInfo) {
        // While the dialog is visible, a new text is ignored rather than replacing the one shown.
        if (isShowing()) {
            return;
        }

        // Empty text, as judged by StringTool.isEmpty, falls back to the default resource string.
        if (StringTool.isEmpty(hintInfo)) {
            mHintInfo = mContext.getResources().getString(R.string.unicom_liuliang_hint_info_default);
        } else {
            mHintInfo = hintInfo;
        }

        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_liuliang_hint_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        prepareView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_liuliang_hint_info);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnContinue = (Button) findViewById(R.id.btn_continue);
    }

    /**
     * 准备视图数据
     */
    private void prepareView() {
        // mHintInfo was set by show before super.show triggered onCreate, so it holds the
        // requested or default text here.
        mTvHintInfo.setText(mHintInfo);

        //事件
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
    }

    /**
     * 取消后回调
     */
    private void onCancel() {
        // The callback runs before dismiss. The dismiss listener then releases the shared
        // reference if it still points here.
        if (mDialogResult != null) {
            mDialogResult.onCancel();
        }

        this.dismiss();
    }

    /**
     * 继续后回调
     */
    private void onContinue() {
        if (mDialogResult != null) {
            mDialogResult.onContinue();
        }

        this.dismiss();
    }

    /**
     * A detached window also releases the shared reference, with the same identity check as the
     * dismiss listener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as cancel and is consumed. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
            return true;
        }

        return false;
    }

    /**
     * 对话框回调接口
     */
    public interface IDialogResult {

        /**
         * 取消
         */
        void onCancel();

        /**
         * 继续
         */
        void onContinue();

    }
}
