/*
 * Asks the user to confirm or cancel, reports the choice through IDialogResult, then dismisses.
 * Unlike the other Unicom dialogs here, getInstance reuses any existing instance whatever context
 * is passed. Dismissal or detaching from the window clears that shared reference.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanvezo.app.R;

public class UnicomAlertDialog extends Dialog {

    private Context             mContext;
    
    private IDialogResult       mDialogResult;

    private Button              mBtnCancel;
    private Button              mBtnOk;
    
    private static volatile UnicomAlertDialog instance = null;

    /**
     * When an instance exists, both arguments are ignored, so its original context and callback
     * stay in force.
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

    private UnicomAlertDialog(Context context, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        
        mDialogResult = dialogResult;
        mContext = context;
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared reference unconditionally. onDetachedFromWindow, by contrast,
                // clears it only while it still points at this dialog.
                instance = null;
            }
        });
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

    private void initView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
    }

    private void prepareView() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button calls its callback first and then dismisses. A null callback just
                // dismisses.
                if (null != mDialogResult) {
                    mDialogResult.onCancel();
                }
                
                UnicomAlertDialog.this.dismiss();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogResult) {
                    mDialogResult.onOk();
                }
                
                UnicomAlertDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through the Cancel button, so it calls onCancel and dismisses. The
            // method still returns false for every key.
            mBtnCancel.performClick();
        }

        return false;
    }
    
    public interface IDialogResult {
        public void onCancel();
        
        public void onOk();
    }
}
