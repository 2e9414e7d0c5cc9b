/*
 * Renders the "me" tab: user header, VIP badge, and a grid of entries that jump to other screens.
 * Each time the tab becomes visible it reloads the profile from the server, saves it, and hands
 * the data to handleUserInfo, which fills the header or resets it to the logged-out state. Clicks
 * are routed through JumpUtil, using either numeric attributes or a CommonJumpModel built here.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.TextViewUtils;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.user.UserMsgModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.bumptech.glide.Glide;

import rx.android.schedulers.AndroidSchedulers;

public class MeTabFragment extends BaseFragment {
    @BindView(R.id.head_bg)
    ImageView headBg;
    @BindView(R.id.user_avater)
    ImageView userAvater;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.head)
    FrameLayout head;
    @BindView(R.id.shouchang)
    ImageView shouchang;
    @BindView(R.id.lishi)
    ImageView lishi;
    @BindView(R.id.huiyuan)
    ImageView huiyuan;
    @BindView(R.id.shezhi)
    ImageView shezhi;
    @BindView(R.id.sannong)
    ImageView sannong;
    @BindView(R.id.tv_info_edit)
    TextView tvInfoEdit;
    /**
     * Looked up by hand in initWidget with the same id as scrollViewRoot, and used in onVisible to
     * scroll back to the top.
     */
    private ScrollView scrollView;
    @BindView(R.id.scroll_view_root)
    ScrollView scrollViewRoot;
    @BindView(R.id.ll_me_login_flag)
    LinearLayout llMeLoginFlag;
    @BindView(R.id.iv_me_vip)
    ImageView ivMeVip;
    @BindView(R.id.tv_me_vip)
    TextView tvMeVip;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_vip_open)
    LinearLayout llVipOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initWidget(View root) {
        // mContext is cast to BaseActivity, so this fragment must be hosted by a BaseActivity.
        mContext = (BaseActivity) getActivity();

        scrollView = (ScrollView) root.findViewById(R.id.scroll_view_root);
        Glide.with(this).load(R.drawable.metab_topbg).into(headBg);
    }

    /**
     * Fetches the profile with the current token on the IO scheduler and handles it on the main
     * thread. Only onNext changes the UI or the stored user.
     */
    private void requestUserInfo() {
        LogUtil.e("metab", "requestUserInfo");
        ApiUser api = ApiManager.retrofit.create(ApiUser.class);
        api.getUserInfo(TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<UserMsgModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the screen and the local login as they were.
                        LogUtil.e("metab", "requestUserInfo failed");
                    }

                    @Override
                    public void onNext(UserMsgModel userMsgModel) {
                        // On code 0 the whole response is saved as JSON before the header is
                        // refreshed, so later reads from UserInfo match what is shown.
                        switch (userMsgModel.code) {
                            case 0:
                                UserInfo.saveUserMsg(ApiManager.gson.toJson(userMsgModel));
                                handleUserInfo(userMsgModel.data);
                                break;
                            // Code 20036 resets the header and logs the user out locally.
                            case 20036:
                                handleUserInfo(null);
                                UserInfo.setUserLogout();
                                break;
                            // Any other code leaves the header and the stored profile as they are.
                            default:

                                break;
                        }
                    }
                });
    }

    private void handleUserInfo(UserMsgModel.DataBean dataBean) {

        // A null bean means no user: the login row is hidden, the nickname prompts for login, the
        // local login is cleared and the default avatar is shown.
        if (dataBean == null) {
            LogUtil.e("metab", "onRefreshUserInfo = null");
            llMeLoginFlag.setVisibility(View.GONE);
            tvNickname.setText("点击登录");
            UserInfo.setUserLogout();
            userAvater.setImageResource(R.drawable.user_avater_defult);
            llMeLoginFlag.setVisibility(View.GONE);
            return;
        }

        llMeLoginFlag.setVisibility(View.VISIBLE);

        // 是否显示会员图标
        if (dataBean.is_vip == 1) {
            ivMeVip.setImageResource(R.drawable.vip_account_small_icon);
            tvMeVip.setText("会员");
        } else {
            ivMeVip.setImageResource(R.drawable.vip_account_small_gray_icon);
            tvMeVip.setText("开通会员");
        }

        String nickname = dataBean.nickname;
        // Without a nickname, the phone number is masked: "13812345678" becomes "138xxxx5678". A
        // five-digit number becomes "123xxxx", and a null or two-digit one leaves the builder
        // empty, so the fixed fallback name is used.
        if (StringTool.isEmpty(nickname)) {
            String phone = dataBean.cellphone;
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(phone.substring(0, 3));
                sb.append("xxxx");
                sb.append(phone.substring(7));
            } catch (Exception ex) {
                // a short or missing number keeps whatever part was already masked
            }
            nickname = sb.toString();
            if (StringTool.isEmpty(nickname)) {
                nickname = "蒲公英";
            }
        }
        tvNickname.setText(TextViewUtils.formateUserName(nickname));

        // The default avatar is also passed to the loader.
        ImageUtils.loadCircleImage(getContext(), dataBean.avatar, userAvater, R.drawable.user_avater_defult);

    }

    @Override
    protected void onVisible() {
        // Reloading on every show keeps the header current after a login, logout or profile edit
        // made on another screen.
        super.onVisible();
        requestUserInfo();

        // The scroll is posted so it runs after the pending layout pass, which returns the tab to
        // its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_info_edit, R.id.zhengwu, R.id.shouchang, R.id.lishi, R.id.huiyuan, R.id.shezhi, R.id.sannong, R.id.user_avater, R.id.ll_vip_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_vip_open:
                // For a VIP user this tap does nothing; other users get a "coming soon" toast.
                if (!UserInfo.getIsVip()) {
                    ToastUtil.showToast("敬请期待");
                }
                break;
            case R.id.tv_info_edit:
                JumpUtil.jumpByAttr(mContext, 100887);
                break;
            case R.id.user_avater:
                // Without a user id the avatar tap opens the jump with 1008811; with one it opens
                // the same target as the edit link.
                if (TextUtils.isEmpty(UserInfo.getUserId())) {
                    JumpUtil.jumpByAttr(mContext, 1008811);
                } else {
                    JumpUtil.jumpByAttr(mContext, 100887);
                }
                break;
            case R.id.zhengwu:
                CommonJumpModel jumpModel1 = new CommonJumpModel();
                jumpModel1.attr = "6";
                jumpModel1.name = "供销政务";
                jumpModel1.url = "http://qr28.cn/Bg4uQC";
                JumpUtil.jumpByAttr(mContext, jumpModel1);

                break;
            case R.id.huiyuan:
                JumpUtil.jumpByAttr(mContext, 1008816);
                break;
            case R.id.sannong:
                CommonJumpModel jumpModel = new CommonJumpModel();
                jumpModel.attr = "6";
                jumpModel.name = "数字供销";
                jumpModel.url = "http://qr28.cn/F80uzQ";
                JumpUtil.jumpByAttr(mContext, jumpModel);
                break;
            case R.id.shezhi:
                JumpUtil.jumpByAttr(mContext, 100884);
                break;
            case R.id.shouchang:
                JumpUtil.jumpByAttr(mContext, 100882);
                break;
            case R.id.lishi:
                JumpUtil.jumpByAttr(mContext, 100883);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "my_page";
    }

}
