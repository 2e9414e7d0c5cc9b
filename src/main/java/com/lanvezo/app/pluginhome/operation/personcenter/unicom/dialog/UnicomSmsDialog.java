/*
 * Orders a unicom service for a phone number, confirmed by an SMS code. The get-code button posts
 * phone and type to UnicomUrl.SMS_CODE. The OK button also sends the typed code to
 * UnicomUrl.ORDER. Only a successful order closes the dialog and calls onSuccess. The cancel
 * button closes it and calls onCancel. Any error from either request is shown as a toast, and the
 * dialog stays open.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.net.api.ApiUnicom;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.UnicomUrl;

import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Orders a unicom service (type WO_PLUS, CHANGSHI, CHANGSHI_ALL) for a phone number, confirmed by
 * the code the server sends to it by SMS.
 */
public class UnicomSmsDialog extends Dialog {
    /**
     * Service type sent as the "type" parameter with both requests, fixed when the dialog is made.
     */
    private final String type;
    private final IDialogResult result;
    private EditText phoneEdit;
    private EditText codeEdit;

    public interface IDialogResult {
        void onSuccess();

        void onCancel();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UnicomSmsDialog(Context context, boolean cancelable, String type, IDialogResult result) {
        super(context, R.style.TRANSDIALOG);
        // When cancelable is true, back can close the dialog. That path sets no listener here, so
        // only the cancel button reports onCancel.
        setCancelable(cancelable);
        this.type = type;
        this.result = result;
    }

    public static UnicomSmsDialog getInstance(Context context, boolean cancelable, String type, IDialogResult result) {
        return new UnicomSmsDialog(context, cancelable, type, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_sms_dialog);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        // Asking for a code does not need a code in the field, so this passes order as false.
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(UnicomUrl.SMS_CODE, false);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering needs both a valid phone and a non-empty code.
                request(UnicomUrl.ORDER, true);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the caller is told.
                result.onCancel();
            }
        });
    }

    /**
     * One method serves both buttons. order chooses the endpoint, the API call, whether a code is
     * required and sent, and whether success closes the dialog.
     */
    private void request(String url, final boolean order) {
        String phone = phoneEdit.getText().toString().trim();
        // The phone is trimmed before the check, so surrounding spaces are accepted. An invalid
        // phone stops both requests before anything is sent.
        if (!StringTool.isMobileNO(phone)) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.unicom_phone_wrong));
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // An empty code blocks only the order. A code request with an empty field still goes out.
        if (order && code.isEmpty()) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.unicom_code_empty));
            return;
        }
        // The same sorted map carries token, phone and type for both requests. code is added only
        // when ordering.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("phone", phone);
        params.put("type", type);
        if (order) {
            params.put("code", code);
        }
        // Both calls get the same JSON body. Only the method and the url passed in differ.
        ApiUnicom api = ApiManager.retrofit.create(ApiUnicom.class);
        (order ? api.requestOrder(url, ApiManager.getJsonRequesrBody(params))
                : api.requestUnicomSmsCode(url, ApiManager.getJsonRequesrBody(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel model) {
                        // A successful code request does nothing visible. Only a successful order
                        // closes the dialog and reports success.
                        if (order) {
                            dismiss();
                            result.onSuccess();
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel model) {
                        // model can be null here, and then a null message is passed to the toast.
                        ToastUtil.showToast(getContext(), model == null ? null : model.error);
                    }
                });
    }
}
