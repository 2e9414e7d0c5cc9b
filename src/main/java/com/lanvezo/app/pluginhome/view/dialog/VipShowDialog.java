/*
 * Shows the VIP layout in a titleless dialog that closes through its close image; touches outside
 * the dialog do not dismiss it, while the back key still cancels it as the Dialog default.
 */
package com.lanvezo.app.pluginhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanvezo.app.R;

public class VipShowDialog extends Dialog {

    private ImageView ivDialogDismiss;

    public VipShowDialog(Context context) {
        super(context, R.style.USER_TRANSDIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_show_dialog);
        initView();
        prepareViews();
    }

    private void initView() {
        ivDialogDismiss = (ImageView) findViewById(R.id.iv_dialog_dismiss);
    }

    private void prepareViews() {
        setCanceledOnTouchOutside(false);
        ivDialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
