/*
 * Shows a non-cancelable hint whose message depends on the Changshi authorization string from
 * UnicomUtil, with one button that closes it. getInstance lazily builds a single shared dialog
 * under double-checked locking. The dismiss listener clears both that shared reference and the
 * stored context, so the next getInstance call builds a new dialog. The views and the message are
 * set up in onCreate, which Android runs on the first show, and both the button and the back key
 * end in dismiss.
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
import com.lanvezo.app.pluginplayer.unicom.UnicomUtil;

/**
 * 畅视提示对话框
 */
public class ChangshiHintDialog extends Dialog {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 提示信息
     */
    private TextView mTvHintInfo;
    /**
     * 操作按钮
     */
    private Button mBtnHint;

    /**
     * 单例对象
     */
    private volatile static ChangshiHintDialog instance = null;

    /**
     * Private so the only way to get a dialog is through getInstance.
     */
    private ChangshiHintDialog(Context context) {
        super(context, R.style.USER_TRANSDIALOG);

        mContext = context;

        // Clearing the static reference on dismiss makes the next getInstance build a fresh dialog
        // for the caller's context instead of returning one bound to an old context.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext = null;
                instance = null;
            }
        });
    }

    /**
     * 单例方法
     *
     * @param context
     * @return
     */
    public static ChangshiHintDialog getInstance(Context context) {
        // Double-checked locking. The field is volatile, so the inner check sees a fully built
        // dialog. While an instance exists, the context passed by later callers is ignored.
        if (instance == null) {
            synchronized (ChangshiHintDialog.class) {
                if (instance == null) {
                    instance = new ChangshiHintDialog(context);
                }
            }
        }

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_changshi_hint_dialog);

        // Back and outside touches do not cancel the dialog. Back is routed through onKeyDown
        // instead.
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
        mBtnHint = (Button) findViewById(R.id.btn_hint);
    }

    /**
     * 准备视图数据
     */
    private void prepareView() {
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Matching ignores case. For example, "changshi_flow_refund" selects the free text. Any
        // other value, including null, leaves the text from the layout unchanged.
        String channelAuth = UnicomUtil.getInstance().getChangshiAuth();
        if ("CHANGSHI_FLOW_FREE".equalsIgnoreCase(channelAuth) || "CHANGSHI_FLOW_REFUND".equalsIgnoreCase(channelAuth)) {
            mTvHintInfo.setText(R.string.changshi_hint_info_free);
        } else if ("CHANGSHI_ALL_FLOW_FREE".equalsIgnoreCase(channelAuth) || "CHANGSHI_ALL_FLOW_REFUND".equalsIgnoreCase(channelAuth)) {
            mTvHintInfo.setText(R.string.changshi_all_hint_info_free);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like a button click, so it dismisses through the same path. Returning true
        // consumes the key. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBtnHint.performClick();
            return true;
        }

        return false;
    }

}
