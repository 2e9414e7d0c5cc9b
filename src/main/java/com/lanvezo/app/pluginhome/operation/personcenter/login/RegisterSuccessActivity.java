/*
 * Post-registration profile screen. It prefills the nickname field from the phone number passed by
 * RegisterActivity and lets the user pick an avatar or replace the nickname. Saving posts the
 * nickname with the stored token. Both a successful save and the title bar's back button go
 * through setMyResult, which returns RESULT_OK so RegisterActivity closes as well.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.avatarDialog.AvatarSelecteDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterSuccessActivity extends BaseActivity {
    @BindView(R.id.nick_name)
    EditText mNickName;
    @BindView(R.id.edit_nickname)
    TextView mEditNickname;
    @BindView(R.id.save_btn)
    Button mSaveBtn;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.top_bar)
    CustomTitleView mTopBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        ButterKnife.bind(this);
        mTopBar.setTopBarMar();
        mTopBar.setTitle("注册成功");
        mTopBar.getRightButton().setVisibility(View.GONE);
        // The phone comes from RegisterActivity's "cellphone" extra. A non-empty value is passed
        // through StringTool.stuffMobileNO before prefilling the nickname; an empty or missing
        // value is set unchanged.
        String s = getIntent().getStringExtra("cellphone");
        if (!StringTool.isEmpty(s)){
            s = StringTool.stuffMobileNO(s);
        }
        mNickName.setText(s);
        // Leaving through the title bar's back button counts as completion, the same as a
        // successful save.
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyResult();
            }
        });
    }

    @OnClick({R.id.avatar, R.id.edit_nickname, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                //点击弹出选择框
                new AvatarSelecteDialog(this,mAvatar).show();
                break;
            case R.id.edit_nickname:
                // Clears the prefilled nickname and focuses the field for typing.
                mNickName.setText("");
                mNickName.requestFocus();
                break;
            case R.id.save_btn:
                saveEditNickname();
                break;

        }
    }

    private void saveEditNickname() {
        String s = mNickName.getText().toString();
        // An empty nickname is rejected locally, and no request is made.
        if (StringTool.isEmpty(s)){
            ToastUtil.showToast("昵称不能为空");
            return;
        }
        TreeMap<String,String> map=new TreeMap<>();
        map.put("nickname", s);
        map.put("token",TokenInfo.getToken());

        // Built as a JSON body by ApiManager.getJsonRequesrBody, with the stored token for
        // authentication.
        RequestBody requestBody=ApiManager.getJsonRequesrBody(map);
        ApiManager.retrofit.create(ApiUser.class)
                .editUserInfo("user/editInfo",requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>() {


                    @Override
                    public void onResponse(CommonModel baseResponse) {
                        ToastUtil.showToast("修改成功");
                        setMyResult();
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel baseResponse) {
                        // Falls back to a generic network message when no response model arrived.
                        ToastUtil.showToast(baseResponse==null?"网络错误":baseResponse.error+"");
                    }
                });

    }

    /**
     * RESULT_OK is the signal RegisterActivity.onActivityResult checks before finishing itself.
     */
    private void setMyResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPageName() {
        return "signupcheck_page";
    }
}
