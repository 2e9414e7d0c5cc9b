/*
 * Registration screen built on BaseLoginActivity's shared layout and fields. iniViews hides the
 * unused password rows, sets the title and button, and attaches phone validation and the clickable
 * agreement text. requestRegister validates phone, password and captcha in that order, then posts
 * them with the current token. On success it stores the returned token and user id and opens
 * RegisterSuccessActivity for a result. When that screen returns RESULT_OK, onActivityResult
 * passes RESULT_OK back to this screen's caller and finishes. getSendVerifycodeParams supplies the
 * fields the base class uses when sending a verification code.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.user.UserRegisterModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.view.dialog.OneConfirmDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends BaseLoginActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * Matches the RegisterSuccessActivity result in onActivityResult.
     */
    private final int REQUEST_CODE_RegisterSuccessActivity=1;
    @Override
    public void iniViews() {

        LogUtil.e("zp-zp","RegisterActivity-iniViews");

        // Hides three inherited rows, leaving the phone, password and code inputs used by
        // requestRegister.
        mBaseLoginNewpwRl.setVisibility(View.GONE);
        mBaseLoginOldpwRl.setVisibility(View.GONE);
        mBaseLoginNewpw1Rl.setVisibility(View.GONE);

        mTopBar.setTitle("注册");
        mBaseBtn.setBackgroundResource(R.drawable.login_button_shape);
        mBaseBtn.setText("立即注册");
        mBaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRegister();
            }
        });
        monitorPhoneEdit();
        showButtonOrCoutdwonTime();
        initAgreementText();
    }

    private void initAgreementText() {
        // The plain text is set first so the span offsets below index into exactly this string.
        agreementText.setText("我已阅读并同意用户条款和收费服务协议");
        CharSequence charSequence = agreementText.getText();
        SpannableString spannableString = new SpannableString(charSequence);
        // Offsets are character indexes into the text above, end exclusive. This span covers
        // indexes 7 to 10, the four characters after the seven-character lead-in, and opens the
        // user terms page. Editing the text means recomputing both ranges.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this,WebPageActivity.class);
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.attr = "6";
                commonJumpModel.name = "用户协议";
                commonJumpModel.url = "http://qr28.cn/CmZhXN";
                commonJumpModel.needCache = false;
                intent.putExtra("json", ModelUtil.getjson(commonJumpModel));
                RegisterActivity.this.startActivity(intent);
                PageUtil.doPageAnimStartActivity(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling, then the underline is removed and the
                // colour set to sred.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(UiUtil.getColor(R.color.sred));
            }
        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second range, 12 to 18, runs to the end of the 18-character text and skips index 11,
        // the joining character between the two links.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, WebPageActivity.class);
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.attr = "6";
                commonJumpModel.name = "付费协议";
                commonJumpModel.url = "http://qr61.cn/ofmyAT/q9aivwG";
                commonJumpModel.needCache = false;
                intent.putExtra("json", ModelUtil.getjson(commonJumpModel));
                RegisterActivity.this.startActivity(intent);
                PageUtil.doPageAnimStartActivity(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(UiUtil.getColor(R.color.sred));
            }
        }, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the press background that LinkMovementMethod would draw
        // over a tapped span.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void monitorPhoneEdit() {
        mPhonenumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks the phone as soon as the field loses focus; the boolean result is not
                // used here.
                if (!hasFocus) {
                    //失去焦点
                    checkPhoneStr();
                }
            }
        });
    }


    private void requestRegister() {
            // Checks run in order: phone, then the password rule, then a non-empty captcha. The
            // first failure stops the request.
            if (checkPhoneStr()){
            // The phone is trimmed, but the password is sent exactly as typed.
            String telNumber = mPhonenumberEdit.getEditableText().toString().trim();
            String pwd1 = mPwdEdit.getEditableText().toString();

            if (!StringTool.isPwd(pwd1)){
                OneConfirmDialog dialog=new OneConfirmDialog(RegisterActivity.this);
                dialog.setContent("密码不符合规则，请重新设置");
                dialog.show();
                return;
            }

            String code = mCodeEdit.getEditableText().toString();

            if (StringTool.isEmpty(code)){
                OneConfirmDialog dialog=new OneConfirmDialog(RegisterActivity.this);
                dialog.setContent("验证码不能为空，请填写验证码");
                dialog.show();
                return;
            }

            TreeMap<String, String> map = new TreeMap<>();
            map.put("cellphone", telNumber);
            map.put("password", pwd1);
            map.put("captcha", code);
            map.put("token", TokenInfo.getToken());
            // The sorted map is turned into the raw request body by ApiManager.getRawRequesrBody.
            RequestBody requestBody = ApiManager.getRawRequesrBody(map);

            ApiManager.retrofit.create(ApiUser.class)
                    .register("user/register", requestBody)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubsciber<UserRegisterModel>() {

                        @Override
                        public void onResponse(UserRegisterModel userRegisterModel) {
                            //注册成功 返回token 和uuid
                            UserRegisterModel.DataBean data = userRegisterModel.result;
                            // A success response without result data, or with an empty token or
                            // user id, only shows a toast and leaves the screen open.
                            if (data == null){
                                ToastUtil.showToast("token或者userId返回为空");
                                return;
                            }
                            String token = data.token;
                            String userId = data.userId;
                            if (StringTool.isEmpty(token) || StringTool.isEmpty(userId)){
                                ToastUtil.showToast("token或者userId返回为空");
                                return;
                            }
                            // Stored before the success screen opens, because its nickname save
                            // reads TokenInfo.getToken.
                            TokenInfo.setToken(token);
                            TokenInfo.setUUID(userId);
                            ToastUtil.showToast("注册成功");
                            Intent intent = new Intent(RegisterActivity.this,RegisterSuccessActivity.class);
                            // The trimmed phone is passed so the next screen can prefill the
                            // nickname.
                            intent.putExtra("cellphone",mPhonenumberEdit.getText().toString().trim());
                            startActivityForResult(intent,REQUEST_CODE_RegisterSuccessActivity);
                            PageUtil.doPageAnimStartActivity(RegisterActivity.this);
                        }

                        @Override
                        public void onErrorResponse(Throwable e, CommonModel baseResponse) {
                            OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(RegisterActivity.this);
                            // Shows the server's error text from the response model.
                            oneConfirmDialog.setContent(baseResponse.error);
                            oneConfirmDialog.show();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("zp-zp","requestCode "+requestCode+"resultCode "+resultCode);
        // Only RESULT_OK from the success screen closes registration. Any other result, such as a
        // cancel, leaves this screen open.
        if (requestCode==REQUEST_CODE_RegisterSuccessActivity && resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();

        }

    }

    /**
     * 子类重写提供参数
     */
    @Override
    public TreeMap getSendVerifycodeParams() {
        // Builds the verification-code parameters from the trimmed phone, the type value "0" and
        // the current token.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cellphone", mPhonenumberEdit.getText().toString().trim());
        map.put("type", "0");
        map.put("token", TokenInfo.getToken());
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("zp-zp","RegisterActivity-onDestroy");
    }

    @Override
    public String getPageName() {
        return "signup_page";
    }
}
