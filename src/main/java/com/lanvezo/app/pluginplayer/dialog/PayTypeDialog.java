/*
 * Lets the user pick between two payment methods. Clicking either row in the layout hands that
 * row's constant to the IgetPayType callback and closes the dialog. Views are looked up in
 * initView before prepareViews attaches the listeners.
 */
package com.lanvezo.app.pluginplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lanvezo.app.R;

/**
 * @decrilbe 选择支付类型
 */

public class PayTypeDialog extends Dialog {
    /**
     * These are the codes passed to IgetPayType.getPayType: 1 for the rl_pay_zfb row and 2 for
     * rl_pay_wx. The receiver must compare against these values.
     */
    public static final int PAYTYPE_ALI = 1;
    public static final int PAYTYPE_WX = 2;
    private RelativeLayout aliPay,wxPay;
    private IgetPayType getPayType;
    public PayTypeDialog(Context context,IgetPayType getPayType) {
        super(context,R.style.USER_TRANSDIALOG);
        this.getPayType = getPayType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android refuses the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paytype_dialog);
        initView();
        prepareViews();
    }

    private void initView() {
        aliPay = (RelativeLayout) findViewById(R.id.rl_pay_zfb);
        wxPay = (RelativeLayout) findViewById(R.id.rl_pay_wx);
    }

    private void prepareViews(){
        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is delivered before dismissing, so the callback sees the dialog still
                // open.
                getPayType.getPayType(PAYTYPE_WX);
                dismiss();
            }
        });

        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPayType.getPayType(PAYTYPE_ALI);
                dismiss();
            }
        });

    }

    public interface IgetPayType{
        void getPayType(int payType);
    }

}
