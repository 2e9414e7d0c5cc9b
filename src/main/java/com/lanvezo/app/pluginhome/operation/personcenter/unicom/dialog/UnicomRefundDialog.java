/*
 * Shows a confirmation for the refund request on a phone number, sends that request when the user
 * confirms, and reports the outcome through IDialogResult. getInstance keeps one shared instance
 * per context until a dismissal clears it. On first show, onCreate inflates the layout and
 * prepareView formats the message with the phone highlighted. Confirming runs showRefunding, which
 * locks the buttons and calls requestRefund. The response is delivered on the main thread to
 * dismissRefunding, which unlocks the buttons, calls either onCancel or onResult with a message,
 * and dismisses.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUnicom;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UnicomRefundDialog extends Dialog implements View.OnClickListener {

    private static volatile UnicomRefundDialog instance;
    private String mPhone;
    private Context mContext;
    private IDialogResult mDialogResult;
    /**
     * Set from the confirm tap until the response is handled; while true, the back key does
     * nothing.
     */
    private boolean isRefunding = false;

    private TextView mTextRefundInfo;
    private RelativeLayout mRlRefundOk;
    private TextView mTextRefundOk;
    private Button mBtnRefundCancel;

    private UnicomRefundDialog(Context context, String phone, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        mDialogResult = dialogResult;
        mContext = context;
        mPhone = phone;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared field only if it still refers to this object, so dismissing a
                // replaced instance leaves the current one in place.
                if (instance == UnicomRefundDialog.this) {
                    instance = null;
                }
            }
        });
    }

    /**
     * While an instance exists for the same context, later calls return it and ignore their phone
     * and callback. The field is cleared on dismiss; another context gets a new instance.
     */
    public static UnicomRefundDialog getInstance(Context context, String phone, IDialogResult dialogResult) {
        if (instance == null || instance.mContext != context) {
            synchronized (UnicomRefundDialog.class) {
                // Rechecked inside the lock so two threads cannot both construct an instance.
                if (instance == null || instance.mContext != context) {
                    instance = new UnicomRefundDialog(context, phone, dialogResult);
                }
            }
        }
        return instance;
    }

    @Override
    public void show() {
        // Showing an already visible dialog is a no-op.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_refund_dialog);
        // Outside touches and the default back handling cannot close the dialog, so the cancel
        // button, onKeyDown and the request result are the ways it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        prepareView();
    }

    private void initView() {
        mTextRefundInfo = (TextView) findViewById(R.id.textview_hint_info);
        mRlRefundOk = (RelativeLayout) findViewById(R.id.layout_ok);
        mTextRefundOk = (TextView) findViewById(R.id.textview_refund_ok);
        mBtnRefundCancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void prepareView() {
        mRlRefundOk.setOnClickListener(this);
        mBtnRefundCancel.setOnClickListener(this);

        // mPhone is overwritten with stuffMobileNO's result before formatting, so the highlight
        // searches for the phone exactly as it appears in info.
        mPhone = UnicomUtil.getInstance().stuffMobileNO(mPhone);
        String info = mContext.getResources().getString(R.string.refund_info);
        info = String.format(info, mPhone);
        SpannableString spanString = new SpannableString(info);
        ForegroundColorSpan phone_colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.phone_color));
        // Colours the first occurrence of the phone in info, from its index to index plus its
        // length, end exclusive. The phone must appear in info, or indexOf returns -1 as the
        // start.
        spanString.setSpan(phone_colorSpan, info.indexOf(mPhone),
                mPhone.length() + info.indexOf(mPhone),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextRefundInfo.setText(spanString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ok:
                showRefunding();
                break;
            case R.id.btn_cancel:
                if (mDialogResult != null) {
                    mDialogResult.onCancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During the request, back is swallowed so the result cannot be skipped; otherwise it
            // acts as a cancel click, reporting onCancel and dismissing.
            if (isRefunding) {
                consumed = true;
            } else {
                consumed = false;
                mBtnRefundCancel.performClick();
            }
        }
        return consumed;
    }


    private void showRefunding() {
        isRefunding = true;
        mTextRefundOk.setText(R.string.refunding);
        // Disabling both controls keeps another tap from sending a second request while one is
        // pending.
        mRlRefundOk.setEnabled(false);
        mBtnRefundCancel.setEnabled(false);
        // Returns once the request is subscribed; the buttons stay locked until dismissRefunding
        // runs on the main thread.
        requestRefund();
    }

    /**
     * A null error is reported as onCancel; any other text, success and failure alike, goes to
     * onResult. Both branches re-enable the buttons first and then dismiss, which clears the
     * shared instance.
     */
    private void dismissRefunding(String error) {
        isRefunding = false;
        mTextRefundOk.setText(R.string.refund_ok);
        mRlRefundOk.setEnabled(true);
        mBtnRefundCancel.setEnabled(true);
        if (error == null) {
            if (mDialogResult != null) {
                mDialogResult.onCancel();
            }
            dismiss();
        } else {
            if (mDialogResult != null) {
                mDialogResult.onResult(error);
            }
            dismiss();
        }
    }

    private void requestRefund() {

        // TreeMap orders the keys by name, so they iterate as token and then userCode.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("userCode", UnicomUtil.getInstance().getUnicomUserId());

        RequestBody body = ApiManager.getRawRequesrBody(params);
        ApiUnicom apiUnicom = ApiManager.retrofit.create(ApiUnicom.class);
        apiUnicom.requestRefund("mobile/unicom_refund", body)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonModel>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport or parse failures report the generic failure text through onResult.
                dismissRefunding("退订失败");

            }

            @Override
            public void onNext(CommonModel model) {
                // A null model is passed on as null, so dismissRefunding reports it as onCancel
                // rather than as a failure.
                if (model == null) {
                    dismissRefunding(null);
                } else {
                    // Code 0 sends the success text. Any other code sends the server's error, or
                    // the generic failure text when StringTool.isEmpty reports that error as
                    // empty; for example, code 2 with an empty error yields the generic text.
                    if (model.code == 0) {
                        dismissRefunding("退订成功");
                    } else {
                        String error = model.error;
                        if (StringTool.isEmpty(error)) {
                            error = "退订失败";
                        }
                        dismissRefunding(error);
                    }
                }
            }
        });
    }

    /**
     * onResult receives both success and failure text, so a caller can tell them apart only by the
     * message.
     */
    public interface IDialogResult {

        /**
         * 不继续当前操作
         */
        void onCancel();

        /**
         * 退订结果
         *
         * @param info 结果信息
         */
        void onResult(String info);
    }
}
