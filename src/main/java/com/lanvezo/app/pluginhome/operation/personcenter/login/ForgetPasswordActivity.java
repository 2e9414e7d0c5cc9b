/*
 * Reuses the shared login screen from BaseLoginActivity to reset a forgotten password: it hides
 * three of the base layout's password rows, relabels the main button and wires it to
 * changePassWord. That method, after the base phone check passes, validates the new password and
 * the verification code, then posts phone, password, code and token to the reset endpoint.
 * getSendVerifycodeParams overrides the parameters for requesting a verification code, marking the
 * request with type 1.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.view.View;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.dialog.OneConfirmDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPasswordActivity extends BaseLoginActivity {

    @Override
    public void iniViews() {
        LogUtil.e("zp-zp", "ForgetPasswordActivity-iniViews");
        mBaseLoginNewpwRl.setVisibility(View.GONE);
        mBaseLoginOldpwRl.setVisibility(View.GONE);
        mBaseLoginPwRl.setVisibility(View.GONE);

        mTopBar.setTitle("忘记密码");
        mBaseBtn.setBackgroundResource(R.drawable.login_button_shape);
        mBaseBtn.setText("确认");
        mBaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassWord();
            }
        });
    }

    /**
     * Does nothing unless checkPhoneStr accepts the phone; each later check that fails shows a
     * single-button dialog and returns before any request is sent.
     */
    private void changePassWord() {
        if (checkPhoneStr()) {

            // The phone is trimmed here, but the password and the code are sent exactly as typed.
            String toPhone = mPhonenumberEdit.getText().toString().trim();
            String pw = mNew1PwdEdit.getText().toString();

            if (!StringTool.isPwd(pw)) {
                OneConfirmDialog confirmDialog = new OneConfirmDialog(ForgetPasswordActivity.this);
                confirmDialog.setContent("密码不符合规则，请重新设置");
                confirmDialog.show();
                return;
            }

            String Code = mCodeEdit.getText().toString();

            if(StringTool.isEmpty(Code)){
                OneConfirmDialog confirmDialog = new OneConfirmDialog(ForgetPasswordActivity.this);
                confirmDialog.setContent("验证码不能为空，请填写验证码");
                confirmDialog.show();
                return;
            }

            // TreeMap keeps the keys sorted in the request body.
            TreeMap params = new TreeMap();
            params.put("cellphone", toPhone);
            params.put("password", pw);
            params.put("captcha", Code);
            params.put("token", TokenInfo.getToken());

            RequestBody body = ApiManager.getJsonRequesrBody(params);
            ApiUser api = ApiManager.retrofit.create(ApiUser.class);
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where dialogs and finish() can be used.
            api.forgetPasswords("user/resetPassword", body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<CommonModel>() {

                        private boolean isSuccess = false;

                        // Shows a success toast and closes the screen for whatever response
                        // CommonSubsciber delivers here.
                        @Override
                        public void onResponse(CommonModel commonModel) {
                            ToastUtil.showToast("修改密码成功");
                            ForgetPasswordActivity.this.finish();
                        }

                        @Override
                        public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                            // Shows the server's error text, or a generic failure message when no
                            // model came back.
                            OneConfirmDialog confirmDialog = new OneConfirmDialog(ForgetPasswordActivity.this);
                            confirmDialog.setContent(commonModel == null ? "修改密码失败" : commonModel.error);
                            confirmDialog.show();
                        }
                    });
        }
    }

    @Override
    public TreeMap getSendVerifycodeParams() {
        TreeMap params = new TreeMap();
        params.put("cellphone", mPhonenumberEdit.getText().toString().trim());
        params.put("type", "1");
        params.put("token", TokenInfo.getToken());
        return params;
    }

    @Override
    public String getPageName() {
        // Returns an empty page name.
        return "";
    }

    @Override
    protected void onDestroy() {
        // Logs the destruction after the base class has cleaned up.
        super.onDestroy();
        LogUtil.e("zp-zp", "ForgetPasswordActivity-onDestroy");
    }
}
