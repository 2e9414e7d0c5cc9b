/*
 * Base activity for forms built from a phone-number row, password rows with eye toggles and a
 * verification-code row, all inflated from one shared layout; each subclass sets the screen up in
 * iniViews. Tapping the get-code text runs senVerifycode, which checks the phone, builds a form
 * from getSendVerifycodeParams and posts it. A successful send stores the send time in
 * VerificationInfo, and showButtonOrCoutdwonTime turns that time into a 180-second countdown on
 * the same text view. The eye icons reach refreshPasswordEdit through onClick, and onDestroy
 * cancels the pending request and any countdown.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.cache.info.VerificationInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.OneConfirmDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * 改密，登陆，注册的基类
 */

public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * BaseLoginActivity_ViewBinding fills every field below when ButterKnife.bind runs in
     * onCreate, and its unbind sets them back to null.
     */
    @BindView(R.id.top_bar)
    protected CustomTitleView mTopBar;
    @BindView(R.id.iv_register_phone_icon)
    protected ImageView mIvRegisterPhoneIcon;  //手机号图标
    @BindView(R.id.phonenumber_edit)
    protected EditText mPhonenumberEdit;  //手机号输
    @BindView(R.id.iv_register_secret_icon2)
    protected ImageView mIvRegisterSecretIcon2;  //新密码密码图标
    @BindView(R.id.new_pwd_edit)
    protected EditText mNewPwdEdit; //新密码输入
    @BindView(R.id.iv_showpwd_new)
    protected ImageView mIvShowpwdNew; //显示新密码密码切换
    @BindView(R.id.iv_register_secret_icon3)
    protected ImageView mIvRegisterSecretIcon3; //原密码的密码图标
    @BindView(R.id.pwd_edit_old)
    protected EditText mPwdEditOld; //原密码密码输入
    @BindView(R.id.iv_showpwd_old)
    protected ImageView mIvShowpwdOld; //显示原密码密码切换

    @BindView(R.id.iv_register_secret_icon)
    protected ImageView mIvRegisterSecretIcon; //密码图标
    @BindView(R.id.pwd_edit)
    protected EditText mPwdEdit;  //密码
    @BindView(R.id.iv_showpwd)
    protected ImageView mIvShowpwd;  //显示密码切换

    @BindView(R.id.iv_bind_code_icon)
    protected ImageView mIvBindCodeIcon;  //验证码图标
    @BindView(R.id.code_edit)
    protected EditText mCodeEdit;  //验证码
    @BindView(R.id.tv_getcode)
    protected TextView mTvGetcode;  //获取验证码


    @BindView(R.id.iv_register_secret_icon1)
    protected ImageView mIvRegisterSecretIcon1;  //确认密码图标
    @BindView(R.id.new1_pwd_edit)
    protected EditText mNew1PwdEdit; //确认密码
    @BindView(R.id.iv_showpwd1)
    protected ImageView mIvShowpwd1;  //显示确认密码切换

    @BindView(R.id.base_login_btn)
    protected Button mBaseBtn;//提交按钮

    @BindView(R.id.base_login_phone_rl)
    protected FrameLayout mBaseLoginPhoneRl; //手机号所在的布局
    @BindView(R.id.base_login_newpw_rl)
    protected FrameLayout mBaseLoginNewpwRl;//新密码所在的布局
    @BindView(R.id.base_login_oldpw_rl)
    protected FrameLayout mBaseLoginOldpwRl;//原密码所在的布局
    @BindView(R.id.base_login_pw_rl)
    protected FrameLayout mBaseLoginPwRl;//密码所在的布局
    @BindView(R.id.base_login_code_rl)
    protected FrameLayout mBaseLoginCodeRl;//验证码所在的布局
    @BindView(R.id.base_login_newpw1_rl)
    protected FrameLayout mBaseLoginNewpw1Rl;//确认密码所在的布局
//    注册和登录可能需要同意协议
    @BindView(R.id.agreement_text)
    protected TextView agreementText;


    /**
     * refreshPasswordEdit reads this flag and then flips it; one flag serves all four eye toggles,
     * so it alternates on every call whichever field is passed.
     */
    private boolean isPasswordSee = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("zp-zp", "BaseLoginActivity-onCreate");
        // The layout must be set before ButterKnife.bind, which searches the window for the views
        // and throws if a bound id is missing.
        setContentView(R.layout.activity_base_login);
        ButterKnife.bind(this);
//        隐藏右侧按钮
        mTopBar.getRightButton().setVisibility(View.GONE);

        // iniViews runs after binding, so a subclass can already use the bound fields.
        iniViews();
        mTopBar.setTopBarMar();
        mTopBar.setActivity(this);

        // The get-code text is wired here rather than through @OnClick; each tap goes straight to
        // senVerifycode, which validates the phone first.
        mTvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senVerifycode();
            }
        });

    }


    /*
     * 刷新密码输入框
     * @param iv_showpwd
     * @param mPwdEdit
     * */
    public void refreshPasswordEdit(ImageView iv_showpwd, EditText mPwdEdit) {
        // When the flag is false the field is masked and the icon shows the hide image; the next
        // call reveals the text.
        if (isPasswordSee) {
            iv_showpwd.setImageResource(R.drawable.login_show_pwd);
            mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // The cursor is put at the end after the input type changes, so further typing appends
            // to the existing text.
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else {
            iv_showpwd.setImageResource(R.drawable.login_hide_pwd);
            mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        }
        isPasswordSee = !isPasswordSee;
    }


    /**
     * 初始化页面
     */
    public abstract void iniViews();


    /*
     * 发送验证码
     */
    public void senVerifycode() {

        // An invalid number stops here after checkPhoneStr has shown its dialog, so no request or
        // statistics event is made.
        if (!checkPhoneStr()) {
            return;
        }

        // The map is empty unless getSendVerifycodeParams is overridden, so the form has no fields
        // and the phone value below is null, which JSONObject drops from the event.
        TreeMap<String, String> treeMap = getSendVerifycodeParams();

        // TreeMap iterates keys in sorted order, so form fields are added in key order.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> stringStringEntry : treeMap.entrySet()) {
            formBuilder.add(stringStringEntry.getKey(), stringStringEntry.getValue());

        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", StatisticsInfo.getSourcePageName());//来源
            //手机号
            jsonObject.put("phone", treeMap.get("cellphone"));
            // reSend is false only for the first attempt on this activity instance, whether or not
            // that attempt succeeded.
            if (firsSend) {
                firsSend = false;
                jsonObject.put("reSend", false); //是否再次发送
            } else {
                jsonObject.put("reSend", true); //是否再次发送
            }
        } catch (Exception e) {

        }


        FormBody formBody = formBuilder.build();
        // The request runs on the io scheduler and its callbacks on the main thread, which both
        // callbacks need because they touch views and show dialogs.
        sendSubscription = ApiManager.retrofit.create(ApiUser.class)
                .sendCaptch("user/sendcaptcha", formBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {
                    @Override
                    public void onResponse(CommonModel response) {
                        ToastUtil.showToast("发送验证码成功");

                        // Recording the time just before showButtonOrCoutdwonTime means it
                        // measures about 0 seconds passed and starts the countdown at 180.
                        VerificationInfo.recordVerificaktionTime(System.currentTimeMillis());
                        //隐藏获取验证码
                        showButtonOrCoutdwonTime();
                        try {
                            // The same event object is sent with isSuccess added, so success and
                            // failure share the source, phone and reSend values.
                            jsonObject.put("isSuccess", true);

                            StatisticsUtil.onSensorEvent("getCode", jsonObject);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable theThrowable, CommonModel response) {
                        // The network-error string is the fallback; a non-empty error text in the
                        // server response replaces it.
                        String content = UiUtil.getString(R.string.bestv_live_network_error);
                        if (response != null && !StringTool.isEmpty(response.error)) {
                            content = response.error;
                        }

                        try {
                            jsonObject.put("isSuccess", false);

                            StatisticsUtil.onSensorEvent("getCode", jsonObject);
                        } catch (Exception e) {
                        }

                        OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(BaseLoginActivity.this);
                        oneConfirmDialog.setContent(content);
                        oneConfirmDialog.show();

                    }
                });

        // Set right after the request is issued, before any response, so whenever the button
        // returns it shows the get-again label.
        isFiristGetVerification = false;

    }

    private boolean firsSend = true; //是否已经发送过验证码

    private rx.Subscription sendSubscription; //发送验证码请求的订阅


    /**
     * Returns an empty map here; senVerifycode posts whatever pairs an override returns, and reads
     * the cellphone key for the statistics event.
     */
    public TreeMap<String, String> getSendVerifycodeParams() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        return treeMap;
    }


    /*
     * 判断输入的手机号码是否合法
     * */
    protected boolean checkPhoneStr() {
        // Only the trimmed text is checked; the dialog is the only feedback and the caller just
        // returns on false.
        if (!StringTool.isMobileNO(mPhonenumberEdit.getText().toString().trim())) {
            OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(this);
            oneConfirmDialog.setContent("手机号不合法，请重新输入");
            oneConfirmDialog.show();
            return false;
        }
        return true;
    }


    /*
       * 验证码倒计时的订阅
       * */
    private rx.Subscription subscribe;


    /*
   * 判断需要显示获取验证码，还是倒计时时间
   * */
    public void showButtonOrCoutdwonTime() {
        // A stored time of 0 means no countdown is pending; onDestroy writes 0 when it cancels
        // one.
        Long lastVerificaktionTime = VerificationInfo.getLastVerificaktionTime();
        if (lastVerificaktionTime == 0) {
            showGetVerificationView();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Whole seconds since the last send, e.g. a send 30.7 s ago gives 30 and a countdown
            // of 150; 180 or more shows the button again.
            long passedTime = (currentTimeMillis - lastVerificaktionTime) / 1000;
            if (passedTime >= 180) {
                showGetVerificationView();
            } else {
                showCountTimeView((int) (180 - passedTime));
            }
        }
    }


    public boolean isFiristGetVerification = true; //是否第一次点击获取验证码


    /*
    *  显示获取验证码按钮
    * */
    private void showGetVerificationView() {
        // Re-enabling lets taps reach senVerifycode again; the label depends on whether a request
        // was already sent from this activity.
        mTvGetcode.setEnabled(true);
        if (isFiristGetVerification) {  //第一次获取验证码
            mTvGetcode.setText(UiUtil.getString(R.string.login_get_verify_code));
        } else {  //登陆界面需要 修改成重新获取验证码
            mTvGetcode.setText(UiUtil.getString(R.string.login_get_verify_code_again));
        }
    }

    /*
    * 显示验证码倒计时
    * time 倒计时时间，单位是秒
    * */
    private void showCountTimeView(final int time) {
        // Disabled for the countdown so taps cannot send another code.
        mTvGetcode.setEnabled(false);
        // The full value is shown at once because interval waits one second before its first tick.
        showCountTime(time + "");

        // interval with take(time) emits 0 to time-1, one per second; for time 180 the first tick
        // (aLong 0) shows 179 and the last (aLong 179) gives 0, restoring the button 180 s after
        // the start.
        subscribe = Observable.interval(1L, TimeUnit.SECONDS).take(time).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                LogUtil.e("zp-zp", "time=" + time + " aLong=" + aLong);
                int intervalTime = (int) (time - aLong - 1);//-1是减去最后一秒
                // Zero or less is reached only on the final tick.
                if (intervalTime <= 0) { //倒计时时间已经走完
                    showGetVerificationView();
                } else {
                    showCountTime(intervalTime + "");
                    LogUtil.e("zp-zp", "intervalTime" + intervalTime);
                }
            }
        });
    }


    /*
    * 显示倒计时具体时间
    * @param time 多少秒
    * */
    private void showCountTime(String time) {
        // For time "59" the value is "59s"; the first 3 characters of the formatted text get the
        // skin colour and the rest red, so the split falls at the end of the seconds value only
        // when the format string begins with the placeholder.
        String time_s = time + "s";
        String text = String.format(UiUtil.getString(R.string.login_countdown_time), time_s);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //前一部分灰色
        ForegroundColorSpan grey = new ForegroundColorSpan(SkinCompatResources.getInstance()
                .getColor(R.color.pluginhome_base_loging_getcode_text_color));
        builder.setSpan(grey, 0, time_s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //后一部分红色
        ForegroundColorSpan red = new ForegroundColorSpan(UiUtil.getColor(R.color.sred));
        builder.setSpan(red, time_s.length(), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvGetcode.setText(builder);
    }


    /*
     * 退出界面，停止倒计时
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("zp-zp", "BaseLoginActivity-onDestroy");
        // Cancelling the send request keeps its callbacks from touching views or showing a dialog
        // after the activity is gone.
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
        }
        //如果正在倒计时，则取消
        if (subscribe != null) {
            subscribe.unsubscribe();
//            清楚上次缓存的发送验证码时间
            VerificationInfo.recordVerificaktionTime(0L);
        }

    }

    @OnClick({R.id.iv_showpwd_new, R.id.iv_showpwd_old, R.id.iv_showpwd, R.id.iv_showpwd1})
    public void onClick(View view) {
        // Each eye icon toggles its own password field; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_showpwd:
                refreshPasswordEdit(mIvShowpwd, mPwdEdit);
                break;
            case R.id.iv_showpwd1:
                refreshPasswordEdit(mIvShowpwd1, mNew1PwdEdit);
                break;
            case R.id.iv_showpwd_new:
                refreshPasswordEdit(mIvShowpwdNew, mNewPwdEdit);
                break;
            case R.id.iv_showpwd_old:
                refreshPasswordEdit(mIvShowpwdOld, mPwdEditOld);
                break;
            default:
                break;
        }
    }

}
