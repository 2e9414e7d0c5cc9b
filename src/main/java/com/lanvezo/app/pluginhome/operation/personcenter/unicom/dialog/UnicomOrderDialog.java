/*
 * Shows an order confirmation for a phone number and product, sends the order request when the
 * user confirms, and reports cancel, success or failure through IDialogResult. getInstance keeps
 * one shared instance per context until a dismissal clears it. On first show, onCreate inflates
 * the layout and prepareView fills in the formatted confirmation text with the phone and product
 * highlighted. Confirming runs showOrdering, which locks the buttons and calls requestOrder. The
 * response arrives on the main thread in dismissOrdering, which unlocks the buttons, picks the
 * callback from the result code and dismisses.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUnicom;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUtil;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class UnicomOrderDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "UnicomOrderDialog";

    /**
     * Shared current dialog; the dismiss listener resets it to null only while it still refers to
     * the dismissed object.
     */
    private static volatile UnicomOrderDialog instance;
    private String mPhone;
    private String mProduct;
    private Context mContext;
    private IDialogResult mDialogResult;
    /**
     * True from the order tap until the response is handled; while it is set, the back key is
     * swallowed.
     */
    private boolean isOrdering = false;

    private TextView mTextOrderInfo;
    private RelativeLayout mRlOrderOk;
    private TextView mTextOrderOk;
    private Button mBtnOrderCancel;

    private UnicomOrderDialog(Context context, String phone, String product, IDialogResult dialogResult) {
        super(context, R.style.USER_TRANSDIALOG);
        mDialogResult = dialogResult;
        mContext = context;
        mPhone = phone;
        mProduct = product;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (instance == UnicomOrderDialog.this) {
                    instance = null;
                }
            }
        });
    }


    /**
     * While an instance exists for the same context, later calls return it and ignore their phone,
     * product and callback. The field is cleared on dismiss; another context gets a new instance.
     */
    public static UnicomOrderDialog getInstance(Context context, String phone, String product, IDialogResult dialogResult) {
        if (instance == null || instance.mContext != context) {
            synchronized (UnicomOrderDialog.class) {
                // Rechecked under the lock so concurrent callers that both saw no usable instance
                // create only one.
                if (instance == null || instance.mContext != context) {
                    instance = new UnicomOrderDialog(context, phone, product, dialogResult);
                }
            }
        }
        return instance;
    }

    @Override
    public void show() {
        // A second show while visible does nothing.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unicom_order_dialog);
        // Outside touches and the default back handling cannot close it, so it closes through the
        // cancel button, onKeyDown or the order result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        prepareView();
    }

    private void initView() {
        mTextOrderInfo = (TextView) findViewById(R.id.textview_hint_info);
        mRlOrderOk = (RelativeLayout) findViewById(R.id.layout_ok);
        mTextOrderOk = (TextView) findViewById(R.id.textview_order_ok);
        mBtnOrderCancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void prepareView() {
        mRlOrderOk.setOnClickListener(this);
        mBtnOrderCancel.setOnClickListener(this);

        String info = mContext.getResources().getString(R.string.order_info);
        // mPhone is replaced by stuffMobileNO's result, so the span search below looks for the
        // exact string that was formatted into info.
        mPhone = UnicomUtil.getInstance().stuffMobileNO(mPhone);
        info = String.format(info, mPhone, mProduct);
        SpannableString spanString = new SpannableString(info);
        ForegroundColorSpan phone_colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.phone_color));
        // The span covers the first occurrence of the phone in info. For example, a start at index
        // 4 with length 11 spans 4 to 15, end exclusive. The phone and product must both appear in
        // info, because indexOf would otherwise give -1 as the span start.
        spanString.setSpan(phone_colorSpan, info.indexOf(mPhone),
                mPhone.length() + info.indexOf(mPhone),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan product_colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.product_color));
        // The product gets a colour span and a bold span over the same range, its first occurrence
        // in info.
        spanString.setSpan(product_colorSpan, info.indexOf(mProduct),
                mProduct.length() + info.indexOf(mProduct),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan style_colorSpan = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(style_colorSpan, info.indexOf(mProduct),
                mProduct.length() + info.indexOf(mProduct),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextOrderInfo.setText(spanString);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; only the order area and the cancel button register this
        // listener.
        switch (v.getId()) {
            case R.id.layout_ok:
                showOrdering();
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
            // While the request runs, back is swallowed so the dialog stays until a result
            // arrives. Otherwise back acts as a cancel click, which calls onCancel and dismisses.
            if (isOrdering) {
                consumed = true;
            } else {
                consumed = false;
                mBtnOrderCancel.performClick();
            }
        }
        return consumed;
    }


    private void showOrdering() {
        isOrdering = true;
        mTextOrderOk.setText(R.string.ordering);
        // Both controls are disabled so another tap cannot send a second request while the first
        // is pending.
        mRlOrderOk.setEnabled(false);
        mBtnOrderCancel.setEnabled(false);
        try {
            requestOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestOrder() throws Exception {
        // One-element arrays let the anonymous subscriber change these values, since captured
        // locals must be final; error[0] starts as the generic failure text that onError passes
        // on.
        final boolean[] flag = {false};
        final String[] error = {"订购失败"};

        // TreeMap keeps the keys sorted by name, so they iterate as token and then userCode.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("userCode", UnicomUtil.getInstance().getUnicomUserId());

        RequestBody body = ApiManager.getRawRequesrBody(params);
        ApiUnicom apiUnicom = ApiManager.retrofit.create(ApiUnicom.class);
        apiUnicom.requestOrder("mobile/unicom_order", body)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures map to code 1, which dismissOrdering treats as an
                // error and reports with the generic failure text.
                dismissOrdering(1, error[0]);
            }

            @Override
            public void onNext(CommonModel model) {
                // A null model is reported like an error: code 1 with a specific empty-response
                // message.
                if (model == null) {
                    flag[0] = true;
                    error[0] = "接口返回为空，订购失败";
                    dismissOrdering(1, error[0]);
                } else {
                    flag[0] = false;
                    // The server's code and error text pass through unchanged; the error may be
                    // null.
                    dismissOrdering(model.code, model.error);
                }
            }
        });
        if (flag[0]) {
            throw new Exception(error[0]);
        }
    }

    /**
     * Restores the confirm label and re-enables the buttons, then picks the callback by code: -1
     * calls onCancel, 0 calls onSuccess, and any other value, such as 1 or 500, calls onError with
     * the given text. Every branch dismisses, which clears the shared instance.
     */
    private void dismissOrdering(int code, String error) {
        isOrdering = false;
        mTextOrderOk.setText(R.string.order_ok);
        mRlOrderOk.setEnabled(true);
        mBtnOrderCancel.setEnabled(true);
        if (code == -1) {
            if (mDialogResult != null) {
                mDialogResult.onCancel();
            }
            dismiss();
        } else if (code == 0) {
            if (mDialogResult != null) {
                mDialogResult.onSuccess();
            }
            dismiss();
        } else {
            if (mDialogResult != null) {
                mDialogResult.onError(error);
            }
            dismiss();
        }
    }

    /**
     * Callback given to getInstance; every use is null-checked, so null only removes the
     * notifications.
     */
    public interface IDialogResult {

        /**
         * 不继续当前操作
         */
        void onCancel();

        /**
         * 订购失败
         *
         * @param errorInfo 错误信息
         */
        void onError(String errorInfo);

        /**
         * 订购成功
         */
        void onSuccess();

    }
}
