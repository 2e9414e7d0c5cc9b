/*
 * Presents two payment rows and reports the chosen one to the IgetPayType callback as a number,
 * then dismisses. onCreate sets the layout, finds the rows and then wires them. There is no close
 * control, and setCanceledOnTouchOutside is not called, so the style and the Dialog defaults
 * decide what a touch outside does.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lanvezo.app.R;

public class PayTypeDialog extends Dialog{

    private RelativeLayout aliPay;
    private RelativeLayout wxPay;

    private IgetPayType getPayType;
    public PayTypeDialog(Context context,IgetPayType getPayType) {
        super(context, R.style.USER_TRANSDIALOG);
        this.getPayType=getPayType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paytype_dialog);
        initView();
        prepareViews();
    }

    private void initView() {
        aliPay=(RelativeLayout)findViewById(R.id.rl_pay_zfb);
        wxPay=(RelativeLayout)findViewById(R.id.rl_pay_wx);
    }

    private void prepareViews() {
        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 for wxPay and 1 for aliPay; the callback gets the number before dismiss
                // runs.
                getPayType.getPayType(2);
                dismiss();
            }
        });
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPayType.getPayType(1);
                dismiss();
            }
        });
    }

    public interface IgetPayType{
        void getPayType(int payType);
    }
}
