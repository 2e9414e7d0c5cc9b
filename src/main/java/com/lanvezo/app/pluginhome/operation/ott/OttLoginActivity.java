/*
 * Drives a confirmation screen that links the signed-in app account to the TV-side session named
 * by a token in the launch URL. onCreate reads that token into ott_token; every onResume resets
 * the view state and refetches the user profile, so returning from the login or phone-binding
 * screens shows fresh data. Taps on the name, avatar or login button go through loginOtt, which
 * requires a logged-in user with a valid mobile number before posting both tokens. On success,
 * isLoginSuc flips and showView swaps the login button and agreement text for the status label.
 */
package com.lanvezo.app.pluginhome.operation.ott;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.TextViewUtils;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.user.OttLoginModel;
import com.lanvezo.app.pluginhome.model.user.UserMsgModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.util.LoginUtil;
import com.lanvezo.app.pluginhome.util.UrlUtil;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Subscriber;

/**
 * The view fields are filled in by ButterKnife.bind in onCreate and must not be touched before it
 * runs.
 */
public class OttLoginActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.login)
    TextView loginView;
    @BindView(R.id.agreement)
    TextView agreementView;
    @BindView(R.id.login_status)
    TextView loginStatusView;
    /**
     * This token comes from the launch URL's query and is sent as the ott_token form field in
     * loginOtt.
     */
    private String ott_token;
    /**
     * This flag is never reset, so once the link succeeds, later onResume calls keep showing the
     * success state.
     */
    boolean isLoginSuc = false;

    /**
     * The URL must carry a token query parameter, otherwise onCreate closes the screen.
     */
    public static void showActivty(Context context, String url) {
        Intent intent = new Intent(context, OttLoginActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_ott_login);
        ButterKnife.bind(this);
        agreementView.setText(Html.fromHtml("登录账号表示您已阅读并同意<font color=\"#db0606\">《用户服务协议》</font>"));
        // A malformed URL makes new URL throw, and it lands in the same toast-and-finish path as a
        // missing token. If the intent has no url extra at all, ott_token stays null and the
        // screen stays open.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("url")) {
                String url = intent.getStringExtra("url");
                URL u = new URL(url);
                Map<String, String> params = UrlUtil.getMapValue(u.getQuery());
                ott_token = params.get("token");
                if (TextUtils.isEmpty(ott_token)) {
                    ToastUtil.showToast("参数错误");
                    finish();
                }
            }
        } catch (Exception e) {
            ToastUtil.showToast("参数错误");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showView();
        getDataFromNet();
    }

    /**
     * The loading dialog is dismissed on both completion and error. onNext writes the fetched
     * profile into UserInfo, or clears the stored login when the response is null or has a nonzero
     * code. initData then redraws from whatever UserInfo holds.
     */
    private void getDataFromNet() {
        LoadingDialog.show(OttLoginActivity.this);
        ApiManager.retrofit.create(ApiUser.class).getUserInfo(TokenInfo.getToken()).
                subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserMsgModel>() {
            @Override
            public void onCompleted() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the cached UserInfo is left unchanged and is still
                // rendered.
                LoadingDialog.dismiss();
                initData();
            }

            @Override
            public void onNext(UserMsgModel u) {
                if (u != null && u.code == 0) {
                    UserInfo.saveUserMsg(ApiManager.gson.toJson(u));
                } else
                    UserInfo.setUserLogout();
                initData();
            }
        });
    }

    /**
     * This toggles between two mutually exclusive states: the status label alone, or the login
     * button plus agreement text.
     */
    private void showView() {
        if (isLoginSuc) {
            loginStatusView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            agreementView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            agreementView.setVisibility(View.VISIBLE);
            loginStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar is handled independently of login state, so a logged-out user with a stored
     * avatar URL still sees it.
     */
    private void initData() {
        if (TextUtils.isEmpty(UserInfo.getUserId())) {
            nameView.setText("未登录");
        } else {
            String name = UserInfo.getName();
            // When no display name is stored, the phone number is masked, so 13812345678 becomes
            // 138xxxx5678. A 5-digit phone throws on substring(7) after "123xxxx" was already
            // appended, so that partial text is kept. A null phone leaves the builder empty, and
            // the fixed fallback name is used.
            if (StringTool.isEmpty(name)) {
                String phone = UserInfo.getPhone();
                StringBuilder nameBuilder = new StringBuilder();
                try {
                    // mask the middle digits of the phone number
                    nameBuilder.append(phone.substring(0, 3)).append("xxxx").append(phone.substring(7));
                } catch (Exception e) {
                    // missing or short phone number: keep whatever was built so far
                } finally {
                    name = nameBuilder.toString();
                    if (StringTool.isEmpty(name))
                        name = "ExampleTV";
                }
            }
            nameView.setText(TextViewUtils.formateUserName(name));
        }

        String avater = UserInfo.getAvater();
        if (TextUtils.isEmpty(avater)) {
            avatarView.setImageResource(R.drawable.ott_defult_avatar);
        } else {
            // The default avatar resource is passed for both the placeholder and the error image.
            ImageUtils.loadCircleImage(this, avater, avatarView, R.drawable.ott_defult_avatar, R.drawable.ott_defult_avatar);
        }
    }

    @OnClick({R.id.close, R.id.login, R.id.agreement, R.id.name, R.id.avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, WebPageActivity.class);
                CommonJumpModel c = new CommonJumpModel();
                c.attr = "6";
                c.name = "用户服务协议";
                c.url = "https://app.example/ottuser/ottUserAgreement.html";
                c.needCache = false;
                intent.putExtra("json", ModelUtil.getjson(c));
                startActivity(intent);
                PageUtil.doPageAnimStartActivity(this);
                break;
            case R.id.login:
            case R.id.name:
            case R.id.avatar:
                loginOtt();
                break;
        }
    }

    /**
     * There are three outcomes: no user id starts the app login flow; a stored phone that fails
     * the mobile check opens a dialog offering to bind one; otherwise the link request is sent.
     * Each outcome returns control here via onResume.
     */
    private void loginOtt() {
        if (TextUtils.isEmpty(UserInfo.getUserId())) {
            LoginUtil.login(OttLoginActivity.this);
        } else {
            if (!StringTool.isMobileNO(UserInfo.getPhone())) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent("很抱歉，您还未绑定手机号,请先\n绑定手机号再继续");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginUtil.bindPhone(OttLoginActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog's content view is re-laid out as centered wrap-content with
                // left-aligned text, so the two-line message reads left-justified.
                TextView v = dialog._content;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                v.setLayoutParams(params);
                v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                dialog.show();
                return;
            }
            LoadingDialog.show(OttLoginActivity.this);
            // The TreeMap orders the form fields by key, so ott_token precedes token in the body.
            TreeMap<String, String> param = new TreeMap<>();
            param.put("token", TokenInfo.getToken());
            param.put("ott_token", ott_token);
            FormBody requestBody = ApiManager.getFromRequesrBody(param);
            ApiManager.retrofit.create(ApiUser.class).ottLogin(requestBody).
                    subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(new CommonSubsciber<OttLoginModel>() {
                        @Override
                        public void onResponse(OttLoginModel model) {
                            OttLoginModel.DataBean dataBean = model.data;
                            // The backend signals success with the string code "0" inside data. A
                            // non-null data with another code shows its error text; a null data
                            // shows nothing and only hides the loader.
                            if (dataBean != null && "0".equals(dataBean.code)) {
                                isLoginSuc = true;
                                showView();
                            } else if (dataBean != null)
                                ToastUtil.showToast("" + dataBean.error);
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onErrorResponse(Throwable e, CommonModel error) {
                            ToastUtil.showToast("" + error.error);
                            LoadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public String getPageName() {
        return "";
    }
}
