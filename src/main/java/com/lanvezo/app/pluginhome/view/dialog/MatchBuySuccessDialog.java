/*
 * Shows a dialog with no title after a match purchase and reports which of its two buttons was
 * pressed through the OnClickResult callback given to the constructor. onCreate sets the layout,
 * then initView finds the buttons and prepareViews wires them. Each tap reports MATCH_BUY_OK or
 * MATCH_BUY_HISTORY and then closes the dialog.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanvezo.app.R;

public class MatchBuySuccessDialog extends Dialog {

    private Button btnOk;//我已知晓
    private Button btnHistory;//查看购买历史

    private OnClickResult onClickResult;
    /**
     * Result codes passed to OnClickResult.getResult: MATCH_BUY_OK (1) for btnOk and
     * MATCH_BUY_HISTORY (2) for btnHistory.
     */
    public static final int MATCH_BUY_OK=1;
    public static final int MATCH_BUY_HISTORY=2;

    public MatchBuySuccessDialog(Context context, OnClickResult onClickResult) {
        super(context, R.style.MATCH_TRANSDIALOG);
        this.onClickResult=onClickResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.match_buy_success_dialog);
        initView();
        prepareViews();
    }

    private void initView() {
        btnOk=(Button)findViewById(R.id.video_match_buy_ok_button);
        btnHistory=(Button)findViewById(R.id.video_match_buy_history_button);
    }

    private void prepareViews() {
        // Touches outside the dialog do not close it, so it ends through a button or the back key.
        setCanceledOnTouchOutside(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called without a null check, so the constructor's listener must
                // be non-null; it runs before dismiss.
                onClickResult.getResult(MATCH_BUY_OK);
                dismiss();
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickResult.getResult(MATCH_BUY_HISTORY);
                dismiss();
            }
        });
    }

    public interface OnClickResult{
        void getResult(int res);
    }
}
