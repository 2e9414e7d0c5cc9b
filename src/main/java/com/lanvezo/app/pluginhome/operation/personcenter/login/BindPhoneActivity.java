/*
 * Lets a signed-in user attach a phone number by reusing the shared login form from
 * BaseLoginActivity, with the old- and new-password rows hidden and the main button turned into a
 * bind action. A tap runs sendToBind, which checks phone, password and captcha, then posts them
 * with the current token as JSON to the third-party bind endpoint. On success the number is stored
 * in UserInfo and handed back to the caller as the BINDED_MOBILE extra with RESULT_OK before the
 * screen closes. The overridden getSendVerifycodeParams supplies the fields for a
 * verification-code request for the typed number.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.view.dialog.UserHintDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户绑定手机号界面
 */
public class BindPhoneActivity extends BaseLoginActivity{
    /**
     * Filled only in the success callback and then read by setMyResult, so it stays null whenever
     * a bind has not succeeded.
     */
    private String bindedMobile;
    @Override
    public void iniViews() {
        mTopBar.setTitle("绑定手机");
        mTopBar.getRightButton().setVisibility(View.GONE);
        mBaseLoginOldpwRl.setVisibility(View.GONE);
        mBaseLoginNewpwRl.setVisibility(View.GONE);
        mBaseLoginNewpw1Rl.setVisibility(View.GONE);
        mBaseBtn.setText("绑定手机");
        initAgreementText();

        mBaseBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                sendToBind();
            }
        });
    }

    /**
     * Makes two parts of the agreement sentence tappable. Each opens WebPageActivity with a
     * CommonJumpModel serialized under the "json" extra and then runs the shared page animation.
     */
    private void initAgreementText() {
        agreementText.setText("请阅读服务条款和收费服务协议");
        CharSequence text = agreementText.getText();
        // Span offsets are character indexes with an exclusive end. In this 14-character sentence,
        // 3 to 7 covers the four characters of the service terms and 8 to 14 the last six, the
        // paid-service agreement. Rewording the text in setText means moving these numbers.
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentHtml = new Intent(BindPhoneActivity.this, WebPageActivity.class);
                CommonJumpModel model = new CommonJumpModel();
                model.attr = "6";
                model.name = "用户协议";
                model.url = "http://qr28.cn/CmZhXN";
                model.needCache = false;
                intentHtml.putExtra("json", ModelUtil.getjson(model));
                startActivity(intentHtml);
                PageUtil.doPageAnimStartActivity(BindPhoneActivity.this);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(UiUtil.getColor(R.color.sred));
            }
        }, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentHtml = new Intent(BindPhoneActivity.this, WebPageActivity.class);
                CommonJumpModel model = new CommonJumpModel();
                model.attr = "6";
                model.name = "付费协议";
                model.url = "http://qr61.cn/ofmyAT/q9aivwG";
                model.needCache = false;
                intentHtml.putExtra("json", ModelUtil.getjson(model));
                startActivity(intentHtml);
                PageUtil.doPageAnimStartActivity(BindPhoneActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(UiUtil.getColor(R.color.sred));
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        // The plain text set earlier only seeds the SpannableString. This call replaces it with
        // the spanned copy that carries the clickable regions.
        agreementText.setText(ss);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
    }

    /**
     * @function: 发送绑定数据到服务器
     */
    private void sendToBind() {
        // The checks run in order (phone, password, captcha), and the first failure stops the
        // request, so this method shows at most one hint dialog per tap.
        if (!checkPhoneStr()){
            return;
        }
        // The phone is final so that the callback can capture it. It is trimmed, but the password
        // and captcha are sent exactly as typed.
        final String phone = mPhonenumberEdit.getText().toString().trim();
        String pwd = mPwdEdit.getText().toString();
        if (!StringTool.isPwd(pwd)){
            new UserHintDialog(this,"密码不符合规则","请重新设置").show();
            return;
        }
        String captcha = mCodeEdit.getText().toString();
        if (StringTool.isEmpty(captcha)){
            new UserHintDialog(this,"验证码不能为空","请填写验证码").show();
            return;
        }

        // The body holds the phone, password, captcha and the session token from TokenInfo.
        TreeMap<String,Object> treeMap = new TreeMap<>();
        treeMap.put("cellphone",phone);
        treeMap.put("password",pwd);
        treeMap.put("captcha",captcha);
        treeMap.put("token", TokenInfo.getToken());
        RequestBody requestBody = ApiManager.getJsonRequesrBody(treeMap);
        ApiUser apiUser = ApiManager.retrofit.create(ApiUser.class);
        // The request runs on an IO thread, and results come back on the main thread, where the
        // toast, the UserInfo update and finish are done.
        apiUser.bindPhoneNumb("/user/thirdPartBind",requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>(){
                    @Override
                    public void onResponse(CommonModel commonModel) {
                        ToastUtil.showToast("绑定成功");
                        // bindedMobile must be set before setMyResult, which hands it back to the
                        // caller. The value is the number that was sent in the request.
                        bindedMobile = phone;
                        UserInfo.setPhone(bindedMobile);//绑定成功，保存手机号
                        setMyResult();
                    }

                    @Override
                    public void onErrorResponse(Throwable e,CommonModel model) {
                        ToastUtil.showToast("绑定失败");
                    }
                });
    }
    /**
     * Returns the bound number to the starting activity and closes this one. It is reached only
     * from the success callback.
     */
    private void setMyResult(){
        Intent intent = new Intent();
        intent.putExtra("BINDED_MOBILE",bindedMobile);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public TreeMap getSendVerifycodeParams(){
        TreeMap<String,Object> treeMap = new TreeMap<>();
        treeMap.put("cellphone",mPhonenumberEdit.getText().toString().trim());
        treeMap.put("type","0");
        treeMap.put("token", TokenInfo.getToken());
        return treeMap;
    }

    @Override
    public String getPageName() {
        return "";
    }
}
