/*
 * Handles the WeChat pay callback: onCreate takes a nested Intent from the "intent" extra and
 * passes it to the shared API from IWXAPIImpl, with this activity as the handler that receives
 * onResp. A pay-type response is rebroadcast inside this app's package with the SDK error code,
 * and onResp then closes the activity whatever the response type.
 */
package com.lanvezo.app.payshare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvezo.app.R;
import com.lanvezo.app.payshare.IWXAPIImpl;
import com.lanvezo.app.payshare.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Description: 微信支付后跳转的Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_wx);

        Intent intent = getIntent();
        Intent mIntent = intent.getParcelableExtra("intent");

        // With no registered API there is nothing to dispatch the Intent to, so the user sees a
        // failure toast and the screen closes.
        if (IWXAPIImpl.getIWXAPI() != null) {
            IWXAPIImpl.getIWXAPI().handleIntent(mIntent, this);
        } else {
            ToastUtil.showToast("支付失败");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp, errCode = " + baseResp.errCode);
        // Only pay responses are forwarded; any other type just closes the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcastToActivity(baseResp.errCode);
        }

        finish();
    }

    /**
     * 发送支付结果广播
     */
    private void sendBroadcastToActivity(int errCode) {
        Intent intent = new Intent();
        intent.setAction("PayResultBroadcastAction");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("pay_type", 2);
        intent.putExtra("pay_result_code", errCode);
        sendBroadcast(intent);
    }
}
