/*
 * Receives the result intent from the WeChat open SDK and passes it to the shared IWXAPI from
 * IWXAPIImpl, which dispatches back into onReq or onResp. onResp rebroadcasts pay responses to the
 * rest of the app and then closes this activity. When no IWXAPI is available, onCreate shows a
 * failure toast and finishes at once, so no response is ever delivered.
 */
package com.lanvezo.pugongying.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvezo.app.payshare.IWXAPIImpl;
import bestv.commonlibs.util.ToastUtil;
import com.lanvezo.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_wx);
        Intent intent = getIntent();
        if (IWXAPIImpl.getIWXAPI() != null) {
            IWXAPIImpl.getIWXAPI().handleIntent(intent, this);
        } else {
            ToastUtil.showToast("支付失败");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp, errCode = " + resp.errCode);
        // Responses of any other type are not broadcast, but the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcastToActivity(resp.errCode);
        }
        finish();
    }

    /**
     * Receivers must register for this exact action string. pay_type is fixed at 2 on this path,
     * and pay_result_code carries the SDK errCode unchanged.
     */
    private void sendBroadcastToActivity(int code) {
        Intent intent = new Intent();
        intent.setAction("PayResultBroadcastAction");
        intent.putExtra("pay_type", 2);
        intent.putExtra("pay_result_code", code);
        sendBroadcast(intent);
    }
}
