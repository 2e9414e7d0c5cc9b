/*
 * Shows a fixed, non-cancellable hint whose text depends on the ChangShi authorization state held
 * by UnicomUtil. getInstance keeps one dialog per context, and the dismiss listener drops that
 * shared reference. The only way out is the hint button, which the back key also clicks.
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
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;

public class ChangshiHintDialog extends Dialog {

    private Context     mContext;
    
    private TextView    mTvHintInfo;
    private Button      mBtnHint;
    
    private static volatile ChangshiHintDialog instance = null;
    
    /**
     * Double-checked singleton. While an instance exists for the same context, later calls return
     * it. A different context gets a new instance.
     */
    public static ChangshiHintDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (ChangshiHintDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new ChangshiHintDialog(context);
                }
            }
        }
        return instance;
    }

    private ChangshiHintDialog(Context context) {
        super(context, R.style.USER_TRANSDIALOG);
        
        mContext = context;
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the context, and clears the shared reference only while it still points
                // at this dialog. This keeps the dismissal of an older dialog from dropping a
                // newer one built for another context.
                ChangshiHintDialog.this.mContext = null;
                if (ChangshiHintDialog.instance == ChangshiHintDialog.this) {
                    ChangshiHintDialog.instance = null;
                }
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_changshi_hint_dialog);
        // Neither back nor an outside touch cancels the dialog. onKeyDown routes back to the
        // button instead, so every exit goes through dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        initView();
        
        prepareView();
    }
    
    private void initView() {
        mTvHintInfo = (TextView) findViewById(R.id.textview_hint_info);
        mBtnHint = (Button) findViewById(R.id.btn_hint);
    }
    
    private void prepareView() {
        mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangshiHintDialog.this.dismiss();
            }
        });
        
        String changshiAuth = UnicomUtil.getInstance().getChangshiAuth();
        // Matching ignores case. The plain FREE or REFUND states get the single-offer text and the
        // ALL states get the all-offer text. Any other value, null included, leaves the layout's
        // own text in place.
        if ("CHANGSHI_FLOW_FREE".equalsIgnoreCase(changshiAuth)
                || "CHANGSHI_FLOW_REFUND".equalsIgnoreCase(changshiAuth)) {
            mTvHintInfo.setText(R.string.changshi_hint_info_free);
        } else if ("CHANGSHI_ALL_FLOW_FREE".equalsIgnoreCase(changshiAuth)
                || "CHANGSHI_ALL_FLOW_REFUND".equalsIgnoreCase(changshiAuth)) {
            mTvHintInfo.setText(R.string.changshi_all_hint_info_free);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBtnHint.performClick();
            return true;
        } else {
            return false;
        }
    }
}
