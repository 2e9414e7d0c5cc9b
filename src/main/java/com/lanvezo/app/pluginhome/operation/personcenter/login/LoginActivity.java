/*
 * Runs the phone-and-password login screen and, from it, opens registration or password recovery.
 * A tap on the login button passes through onClickLogin's format checks, then sendToLogin posts
 * the credentials. On success it stores the token and user id, and requestUserInfo fetches the
 * profile before the screen closes. Both requests run on the io scheduler and deliver results on
 * the main thread. The loading dialog opened by sendToLogin is closed by its callbacks or by
 * finish. isCurrShowPwd, changed only by showPwd, keeps the eye icon and the password field's
 * input type in step.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.user.UserLoginModel;
import com.lanvezo.app.pluginhome.model.user.UserMsgModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.util.ImageUtil;
import com.lanvezo.app.pluginhome.util.InitUtil;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.view.dialog.OneConfirmDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class LoginActivity extends BaseActivity{

    private static final String TAG="LoginActivity";
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.iv_login_secret_icon)
    ImageView ivLoginSecretIcon;
    @BindView(R.id.pwd_edit)
    EditText pwdEdit;
    @BindView(R.id.iv_showpwd)
    ImageView ivShowpwd;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_bg)
    ImageView loginBg;

    private Context mContext;
    /**
     * True while the password is shown as plain text. Only showPwd writes it, so the icon and the
     * input type never drift from it.
     */
    private boolean isCurrShowPwd = false;
    private String mResultString;
    private String mAccessToken;

    /**
     * Entry point for other screens: starts this activity from the caller's context and plays the
     * page transition on that context.
     */
    public static void showActivity(Context context){
        context.startActivity(new Intent(context, LoginActivity.class));
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The user is marked logged out as soon as the screen opens. Only the success path of
        // sendToLogin followed by requestUserInfo stores new login data.
        UserInfo.setUserLogout();
        mContext = this;
        // Binding must come after setContentView so the ids resolve in this layout. prepareView
        // comes after binding because it uses the bound fields.
        ButterKnife.bind(this);
        prepareView();
    }

    private void prepareView() {
        ImageUtil.loadImage(this,R.drawable.login_bg,loginBg);
        // Applies the initial hidden state so the icon and input type match the flag before the
        // first tap.
        showPwd(isCurrShowPwd);
        // This replaces the click listener that ButterKnife attached during bind. Taps on the eye
        // icon therefore reach this toggle and not onClick.
        ivShowpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCurrShowPwd){
                    showPwd(false);
                }else {
                    showPwd(true);
                }
            }
        });
    }

    /**
     * iv_showpwd is listed here but has no case below; its toggling is handled in prepareView.
     */
    @OnClick({R.id.login_btn, R.id.iv_showpwd, R.id.tv_login_register, R.id.tv_login_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_register:
                startActivity(new Intent(this,RegisterActivity.class));
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this,ForgetPasswordActivity.class));
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.login_btn:
                onClickLogin();
                break;
        }
    }

    private void onClickLogin() {
        // Checks run in order, phone first and then password, and only the first failure is shown.
        // The request is sent only when both pass.
        if(!StringTool.isMobileNO(phoneEdit.getText().toString())){
            OneConfirmDialog confirmDialog = new OneConfirmDialog(this);
            confirmDialog.setContent("手机号格式不正确,请重新输入");
            confirmDialog.show();
            return;
        }
        if(!StringTool.isPwd(pwdEdit.getText().toString())){
            OneConfirmDialog confirmDialog = new OneConfirmDialog(this);
            confirmDialog.setContent("密码格式不正确,请重新输入");
            confirmDialog.show();
            return;
        }
        sendToLogin();
    }

    private void sendToLogin() {
        // Shown before the request starts. It is dismissed in onCompleted or onError, or by
        // finish.
        LoadingDialog.show(this.mContext);
        // A TreeMap serialises its keys in sorted order, so the JSON body is always cellphone,
        // password, token.
        TreeMap<String,String> data =new TreeMap<>();
        data.put("token",TokenInfo.getToken());
        data.put("cellphone",phoneEdit.getEditableText().toString());
        data.put("password",pwdEdit.getEditableText().toString());
        RequestBody Body = RequestBody.create(ApiManager.Media_RAW, ApiManager.gson.toJson(data));
        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // which lets them create dialogs and finish the activity.
        ApiManager.retrofit.create(ApiUser.class).login("user/login",Body).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserLoginModel>() {
            @Override
            public void onCompleted() {
                // Rx delivers onCompleted after onNext, so the dialog stays up until the user-info
                // request below has already been started.
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss();
                OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(LoginActivity.this);
                oneConfirmDialog.setContent("网络异常，请稍后重试");
                oneConfirmDialog.show();
            }

            @Override
            public void onNext(UserLoginModel userLoginModel) {
                // A non-zero code is a server-side rejection. Its error text is shown and the
                // screen stays open for another try.
                if(userLoginModel.code != 0){
                    OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(LoginActivity.this);
                    oneConfirmDialog.setContent(userLoginModel.error);
                    oneConfirmDialog.show();
                }else {
                    // Token and user id are saved before InitUtil.init and requestUserInfo,
                    // because the profile request reads TokenInfo.getToken.
                    TokenInfo.setToken(userLoginModel.result.token);
                    TokenInfo.setUUID(userLoginModel.result.userId);
                    InitUtil.init(MainApplication.getAppContext());
                    setMyResult();
                }
            }
        });
    }

    private void setMyResult() {
        requestUserInfo();
    }

    /**
     * The parameter shadows the field of the same name. Callers pass the state they want, and the
     * method stores it in the field.
     */
    private void showPwd(boolean isCurrShowPwd) {
        if(isCurrShowPwd){
            this.isCurrShowPwd = true;
            ivShowpwd.setImageResource(R.drawable.login_show_pwd);
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Keeps the cursor at the end of the typed text after the input type changes.
            pwdEdit.setSelection(pwdEdit.getText().length());
        }else {
            this.isCurrShowPwd = false;
            ivShowpwd.setImageResource(R.drawable.login_hide_pwd);
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdEdit.setSelection(pwdEdit.getText().length());
        }
    }

    @Override
    public void finish() {
        // Closes the loading dialog on every path that ends the screen, including both callbacks
        // of requestUserInfo.
        LoadingDialog.dismiss();
        super.finish();
    }

    private void requestUserInfo(){
        LogUtil.e("zpp","requestUserInfo");
        // The profile is fetched with the freshly stored token. The screen finishes in both
        // onCompleted and onError, so the login flow ends whether or not the profile loads.
        ApiManager.retrofit.create(ApiUser.class).getUserInfo(TokenInfo.getToken()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserMsgModel>() {
            @Override
            public void onCompleted() {
                LoginActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                LoginActivity.this.finish();
            }

            @Override
            public void onNext(UserMsgModel userMsgModel) {
                // A non-zero code puts the user back into the logged-out state even though a token
                // was stored. Success saves the whole model serialised as JSON.
                if(userMsgModel.code != 0){
                    UserInfo.setUserLogout();
                }else {
                    UserInfo.saveUserMsg(ApiManager.gson.toJson(userMsgModel));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "login_page";
    }
}
