/*
 * Lets a signed-in user change the password, using the shared login form with only the old- and
 * new-password rows left visible. Saving checks both entries with StringTool.isPwd, then posts
 * them with the token as JSON to the modify-password endpoint. Response code 0 shows a success
 * dialog, sets the success flag and schedules setMyResult three seconds later through mHandler.
 * Code 20010 or an error shows a toast instead. setMyResult, reached from that delay or from the
 * top-bar left view, sets RESULT_OK only once the change has succeeded.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.dialog.UserHintDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePwdActivity extends BaseLoginActivity{
    /**
     * Set by reLogin and read by setMyResult to decide whether the caller receives RESULT_OK.
     */
    private boolean is_changed_pwd_success = false;
    @Override
    public void iniViews() {
        mTopBar.setTitle("修改密码");
        mTopBar.getRightButton().setVisibility(View.GONE);
        mBaseLoginPhoneRl.setVisibility(View.GONE);
        mBaseLoginPwRl.setVisibility(View.GONE);
        mBaseLoginCodeRl.setVisibility(View.GONE);
        mBaseLoginNewpw1Rl.setVisibility(View.GONE);
        mBaseBtn.setText("保存");
        mNewPwdEdit.setHint("请输入新密码");
        // Leaving through the top-bar left view also goes through setMyResult. If the user leaves
        // during the three-second wait after a success, the caller still gets RESULT_OK.
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMyResult();
            }
        });
        mBaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveChangePwd();
            }
        });
    }

    private void saveChangePwd() {
        String originalPwd = mPwdEditOld.getText().toString().trim();
        String newPassword = mNewPwdEdit.getText().toString().trim();
        // Both passwords are checked against the same rule, with the same message, and the old one
        // is checked first.
        if (!StringTool.isPwd(originalPwd)){
            new UserHintDialog(this,"请按规则输入密码","6-12位数字或字母").show();
            return;
        }
        if (!StringTool.isPwd(newPassword)){
            new UserHintDialog(this,"请按规则输入密码","6-12位数字或字母").show();
            return;
        }
        TreeMap<String,Object> treeMap = new TreeMap<>();
        treeMap.put("old_password",originalPwd);
        treeMap.put("password",newPassword);
        treeMap.put("token", TokenInfo.getToken());
        RequestBody requestBody = ApiManager.getJsonRequesrBody(treeMap);
        ApiUser apiUser = ApiManager.retrofit.create(ApiUser.class);
        apiUser.changePassword("/user/modifyPassword",requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<CommonModel>(){
                    @Override
                    public void onResponse(CommonModel commonModel) {
                        // Only codes 0 and 20010 are handled. Any other code in a normal response
                        // leaves the screen unchanged with no message.
                        switch (commonModel.code){
                            case 0://修改密码成功
                                reLogin();
                                break;
                            case 20010:
                                ToastUtil.showToast(commonModel.error);
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e,CommonModel model) {
                        // model may be null here, in which case a fixed failure text is shown
                        // instead of the server's error.
                        ToastUtil.showToast(model==null?"修改密码失败":model.error);
                    }
                });
    }


    /**
     * The flag is set before the delayed message, so setMyResult returns RESULT_OK whichever path
     * reaches it first.
     */
    private void reLogin() {
        new UserHintDialog(this,"修改成功！","3秒后将自动进入登录界面").show();
        is_changed_pwd_success = true;
        // The message's what value is ignored by handleMessage. The 3000 ms delay matches the
        // three seconds promised in the dialog.
        mHandler.sendEmptyMessageDelayed(0,3000);
    }
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread creating the
     * activity, the main thread. setMyResult therefore runs on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setMyResult();
        }
    };
    private void setMyResult(){//修改密码成功时把结果传回调用方
        if (!is_changed_pwd_success){
            finish();
        }else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }
}
