/*
 * Shows whether a set-top box is bound to the signed-in user and lets the user bind one by
 * scanning a code or unbind the current one. On start it reads the stored box info; if there is
 * any, getTVBox asks StbBinder to connect, and the callback either shows the box or resets to the
 * empty state. Unbinding first goes through StbBinder and then calls the server's unbind endpoint
 * through requestUnBindBox. Both paths share the stored box info in UserInfo and the four bound
 * views, which showEmpty and showBox switch between two states.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.PageUtil;
import bestv.commonlibs.util.StringTool;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.zxing.CodeScanActivity;
import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderCallBack;
import com.lanvezo.app.stbbinder.StbBinderData;
import com.lanvezo.app.stbbinder.StbToast;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class BindTvBoxActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    protected CustomTitleView mTopBar;
    @BindView(R.id.image_box_status)
    ImageView imageBoxStatus;
    @BindView(R.id.text_box_status)
    TextView textBoxStatus;
    @BindView(R.id.unbind_tv_box)
    Button unbindTvBox;
    @BindView(R.id.text_box_status_line2)
    TextView textBoxStatusLine2;

    /**
     * Request code for the scanner started from onClick; onActivityResult only reacts to a result
     * carrying this code.
     */
    public static final int REQUEST_BINDTVBOX_CODE = 999;

    /**
     * Starts the screen from any Context and then applies the shared page transition.
     */
    public static void showActivity(Context context) {
        context.startActivity(new Intent(context, BindTvBoxActivity.class));
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tvbox);
        ButterKnife.bind(this);

        mTopBar.getRightButton().setVisibility(View.GONE);
        mTopBar.setTitle("绑定机顶盒");
        mTopBar.setTopBarMar();
        mTopBar.setActivity(BindTvBoxActivity.this);

        // With no stored box info there is nothing to connect to, so the empty "bind" state is
        // shown and StbBinder is not touched.
        if (UserInfo.getTvBoxInfo() == null) {
            showEmpty();
        } else {
            getTVBox();
        }
    }

    /**
     * Builds StbBinderData from the stored box info and the user profile, registers the result
     * callback, then starts the binder with mode 1002. Callers must make sure stored box info
     * exists, because tvBoxInfo is dereferenced directly.
     */
    private void getTVBox() {
        final StbBinder stbBinder = StbBinder.getStbBinder(BindTvBoxActivity.this);
        LogUtil.e("tvbox","hehe" + stbBinder);
        BindBoxModel tvBoxInfo = UserInfo.getTvBoxInfo();
        StbBinderData data = new StbBinderData();
        data.setXmppUrl(tvBoxInfo.xmpp_domain);
        LogUtil.e("tvbox","xmppurl = " + tvBoxInfo.xmpp_domain);
        // mob_port is parsed with Integer.valueOf, so the stored value must be decimal digits.
        data.setPortID(Integer.valueOf(tvBoxInfo.mob_port));
        LogUtil.e("tvbox","portid = " + tvBoxInfo.mob_port);
        data.setBoxUrl(tvBoxInfo.mob_domain);
        data.setUuID(UserInfo.getUserId());
        LogUtil.e("tvbox","uuid = " + UserInfo.getUserId());
        // The nickname sent to the box falls back to the phone number when the user has no name.
        if (StringTool.isEmpty(UserInfo.getName())) {
            data.setNickName(UserInfo.getPhone());
            LogUtil.e("tvbox","nickname = " + UserInfo.getPhone());
        } else {
            data.setNickName(UserInfo.getName());
            LogUtil.e("tvbox","nickname = " + UserInfo.getName());
        }
        stbBinder.setBinderData(data);
        // The callback is set before init so results from this run reach these handlers.
        stbBinder.setCallBack(new StbBinderCallBack() {
            @Override
            public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
                showBox(userInfo);
                LogUtil.e("tvbox","nickname = " + userInfo.getNickName());
                LogUtil.e("tvbox","username = " + userInfo.getUserName());
                LogUtil.e("tvbox","bindtime = " + userInfo.getBindTime());
            }

            @Override
            public void binderFailCallBack(int code, String errerMsg) {
                showEmpty();
                // For code -100 the server binding is also removed; the flag -100 is not 1111, so
                // requestUnBindBox shows no success toast.
                if (code == -100) {
                    requestUnBindBox(-100);
                }
            }

            @Override
            public void binderSuccessCallBack() {

            }
        });
        stbBinder.init(1002);
        UserInfo.setBoxServiceFlag(true);
    }

    /**
     * 解除绑定
     */
    private void unBindTvBox() {
        // Unbinding sends only the user id and the stored boxId, then starts the binder with mode
        // 1003. Both a success and a failure with code -302 go on to the server call with flag
        // 1111, so the user sees "解绑成功" once the server confirms.
        final StbBinder stbBinder = StbBinder.getStbBinder(BindTvBoxActivity.this);
        StbBinderData data = new StbBinderData();
        data.setUuID(UserInfo.getUserId());
        data.setBoxID(UserInfo.getTvBoxInfo().boxId);

        stbBinder.setBinderData(data);
        stbBinder.setCallBack(new StbBinderCallBack() {
            @Override
            public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {

            }

            @Override
            public void binderFailCallBack(int code, String errerMsg) {
                if (code == -302) {
                    requestUnBindBox(1111);
                }
            }

            @Override
            public void binderSuccessCallBack() {
                requestUnBindBox(1111);
            }
        });

        stbBinder.init(1003);
        UserInfo.setBoxServiceFlag(true);

    }

    @OnClick({R.id.image_box_status, R.id.unbind_tv_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_box_status:
                // The unbind button is visible only while a box is shown, so tapping the image
                // opens the scanner only in the empty state.
                if (unbindTvBox.getVisibility() != View.VISIBLE) {
                    Intent clickableIntent = new Intent(this, CodeScanActivity.class);
                    startActivityForResult(clickableIntent, REQUEST_BINDTVBOX_CODE);
                }
                break;
            case R.id.unbind_tv_box:
                final ConfirmDialog dialog = new ConfirmDialog(BindTvBoxActivity.this);
                dialog.setContent("您确定解除绑定吗？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unBindTvBox();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code is ignored; on success getTVBox runs again
        // and reads the stored box info afresh.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BINDTVBOX_CODE) {
            getTVBox();
        }
    }

    /**
     * Posts the token to "user/unbindBox" on the IO scheduler and handles the reply on the main
     * thread. The flag only decides whether the success toast appears.
     */
    private void requestUnBindBox(final int flag) {
        // A TreeMap keeps the body's keys in sorted order; here it holds just the token.
        Map<String, String> map = new TreeMap<>();
        map.put("token", TokenInfo.getToken());
        RequestBody body = ApiManager.getRawRequesrBody(map);
        ApiUser api = ApiManager.retrofit.create(ApiUser.class);
        api.unbindTVBox("user/unbindBox", body).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonModel>() {
                    @Override
                    public void call(CommonModel model) {
                        // Any non-zero code leaves the screen and the stored box info unchanged.
                        if (model.code == 0) {
                            if (flag == 1111) {
                                StbToast.showToast(BindTvBoxActivity.this, "解绑成功");
                            }
                            showEmpty();
                            UserInfo.setTvBoxInfo("");
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing failures show the throwable's text as a toast.
                        StbToast.showToast(BindTvBoxActivity.this,throwable.toString());
                    }
                });
    }

    /**
     * Empty state: add-box image, a single "bind" line, and the unbind button hidden, which also
     * re-enables the scanner tap.
     */
    public void showEmpty() {
        imageBoxStatus.setImageResource(R.drawable.tv_box_add);
        textBoxStatus.setText("绑定机顶盒");
        textBoxStatusLine2.setVisibility(View.GONE);
        unbindTvBox.setVisibility(View.GONE);
    }

    public void showBox(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
        imageBoxStatus.setImageResource(R.drawable.tv_box);
        // The box user name is split on "-": for "AB12-CD34" the first line reads "设备号ID: AB12-"
        // and the second "CD34"; anything after a second dash is not shown.
        String[] split = userInfo.getUserName().split("-");
        textBoxStatus.setText("设备号ID: " + split[0] + "-");
        textBoxStatusLine2.setVisibility(View.VISIBLE);
        textBoxStatusLine2.setText(split[1]);
        // The full, unsplit user name is stored as the box id.
        UserInfo.saveBoxId(userInfo.getUserName());
        unbindTvBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "";
    }
}
