/*
 * Shows a modal hint dialog with cancel and continue buttons, reports the user's choice through an
 * IDialogResult callback and then dismisses itself. Callers get it from getInstance, which keeps
 * one shared instance per context until a dismissal clears it. The show overloads resolve the hint
 * text from a resource id or a string, fall back to the default hint resource, and store the
 * result in mHintInfo. The Dialog runs onCreate on first show, which inflates the layout and
 * copies that text into the view. The back key goes through the same cancel path as the cancel
 * button.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvezo.app.R;

public class UnicomLiuLiangHintDialog extends Dialog {

    /**
     * Shared current dialog; volatile so the unlocked first check in getInstance sees an instance
     * assigned inside the lock on another thread.
     */
    private static volatile UnicomLiuLiangHintDialog instance;
    private Context mContext;
    private IDialogResult mDialogResult;

    private String mHintInfo;

    private TextView mTvHintInfo;
    private Button mBtnCancel;
    private Button mBtnContinue;

    private UnicomLiuLiangHintDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        mContext = context;
        mDialogResult = dialogResult;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared field only while it still points at this dialog, so dismissing
                // an older instance that was replaced for another context does not drop the newer
                // one.
                if (instance == UnicomLiuLiangHintDialog.this) {
                    instance = null;
                }
            }
        });
    }

    /**
     * While an instance exists for the same context, later calls return it and ignore their
     * callback. A fresh one is built after dismissal clears the field, or for another context.
     */
    public static UnicomLiuLiangHintDialog getInstance(Context context, IDialogResult dialogResult) {
        if (instance == null || instance.mContext != context) {
            synchronized (UnicomLiuLiangHintDialog.class) {
                // Rechecked under the lock so two threads that both saw a missing or foreign
                // instance build only one.
                if (instance == null || instance.mContext != context) {
                    instance = new UnicomLiuLiangHintDialog(context, dialogResult);
                }
            }
        }
        return instance;
    }

    /**
     * 打开dialog
     */
    @Override
    public void show() {
        show(R.string.unicom_liuliang_hint_info_default);
    }

    /**
     * 打开dialog
     *
     * @param resId 提示信息
     */
    public void show(int resId) {
        // Any id below 1, such as 0, falls back to the default hint; other ids go to getString
        // unchecked.
        resId = resId < 1 ? R.string.unicom_liuliang_hint_info_default : resId;
        String info = mContext.getResources().getString(resId);
        show(info);
    }
    /**
     * 打开dialog
     *
     * @param info 提示信息
     */
    public void show(String info) {
        // While visible, the call is ignored and the shown text is not replaced.
        if (isShowing()) {
            return;
        }
        // Null or empty text falls back to the default hint resource.
        if (TextUtils.isEmpty(info)) {
            mHintInfo = mContext.getResources().getString(R.string.unicom_liuliang_hint_info_default);
        } else {
            mHintInfo = info;
        }
        // mHintInfo must be set before this, because the first show runs onCreate and prepareView
        // reads it there; onCreate runs only once per instance, so showing the same object again
        // keeps the earlier text.
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_liuliang_hint_dialog);
        // The default back handling and outside touches cannot close the dialog, so the buttons
        // and the onKeyDown override are the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        prepareView();
    }

    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_liuliang_hint_info);

        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnContinue = (Button) findViewById(R.id.btn_continue);
    }

    private void prepareView() {
        mTvHintInfo.setText(mHintInfo);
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
     * Notifies the callback before dismissing; the dismissal then clears the shared instance
     * through the dismiss listener.
     */
    private void onCancel() {
        if (mDialogResult != null) {
            mDialogResult.onCancel();
        }
        dismiss();
    }

    private void onContinue() {
        if (mDialogResult != null) {
            mDialogResult.onContinue();
        }
        dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed and handled as cancel, because setCancelable(false) stops the default
        // back handling from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            onCancel();
        }
        return consumed;
    }

    /**
     * Callback given to getInstance; every use is null-checked, so with null the buttons only
     * dismiss.
     */
    public interface IDialogResult {

        /**
         * 不继续当前操作
         */
        void onCancel();

        /**
         * 继续当前操作
         */
        void onContinue();
    }
}
