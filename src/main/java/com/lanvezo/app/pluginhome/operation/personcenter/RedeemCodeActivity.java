/*
 * Redeem screen with two forms: one sends a card number alone, the other a card number plus
 * password, each as a JSON body posted through Retrofit to its own pay endpoint. onClick
 * dispatches a tap by view id, checks the trimmed input, shows a loading dialog, builds the
 * request and subscribes. On success a confirmation dialog appears and the form is cleared; on
 * error a toast shows the server's message. The two subscriptions are kept so onDestroy can cancel
 * a request still pending.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.view.dialog.OneConfirmDialog;

import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RedeemCodeActivity extends BaseActivity {
    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar_child)
    FrameLayout topBarChild;
    @BindView(R.id.top_bar)
    FrameLayout topBar;
    @BindView(R.id.ka_kahao)
    EditText kaKahao;
    @BindView(R.id.ka_duihuan)
    TextView kaDuihuan;
    @BindView(R.id.kami_kahao)
    EditText kamiKahao;
    @BindView(R.id.kami_mima)
    EditText kamiMima;
    @BindView(R.id.kami_duihuan)
    TextView kamiDuihuan;
    @BindView(R.id.duihuanguizhe_ka)
    TextView duihuanguizheKa;
    @BindView(R.id.duihuanguizhe_kami)
    TextView duihuanguizheKami;
    /**
     * The activity itself, kept so the anonymous subscribers can pass it to the dialogs.
     */
    private RedeemCodeActivity mContext;
    /**
     * Last request started from each form; only these references are cancelled in onDestroy.
     */
    private Subscription couponSubscription;
    private Subscription cardSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemcode);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    /**
     * Gives the inner title bar a top margin equal to the status bar height, so its content sits
     * below the status bar.
     */
    private void initView() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBarChild.getLayoutParams();
        params.setMargins(0, UiUtil.getStatusBarHeight(this), 0, 0);
        topBarChild.setLayoutParams(params);
        // Underline is added to the paint's existing flags rather than replacing the whole
        // flag set.
        duihuanguizheKa.getPaint().setFlags(duihuanguizheKa.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        duihuanguizheKami.getPaint().setFlags(duihuanguizheKami.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        title.setText("会员兑换");

    }



    /**
     * One handler serves all five clickable views, and the switch picks the action by view id.
     */
    @OnClick({R.id.ka_duihuan, R.id.duihuanguizhe_ka, R.id.kami_duihuan, R.id.duihuanguizhe_kami, R.id.image_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both rule links open the same kind of in-app page through JumpUtil with sharing off;
            // they differ only in the address loaded.
            case R.id.duihuanguizhe_ka:
                CommonJumpModel jumpModel=new CommonJumpModel();
                jumpModel.attr="6";
                jumpModel.name="兑换规则";
                jumpModel.isShare=false;
                jumpModel.url="http://qr28.cn/DYraAG";
                JumpUtil.jumpByAttr(this,jumpModel);
                break;
            case R.id.duihuanguizhe_kami:
                CommonJumpModel jumpKamiModel=new CommonJumpModel();
                jumpKamiModel.attr="6";
                jumpKamiModel.name="兑换规则";
                jumpKamiModel.isShare=false;
                jumpKamiModel.url="http://qr28.cn/EGgY6O";
                JumpUtil.jumpByAttr(this,jumpKamiModel);

                break;
            case R.id.image_left:
                finish();
                break;
            case R.id.ka_duihuan:
                // Trimming first means input made only of spaces counts as empty, so it is
                // rejected with a toast and no request is sent.
                String kaKahaoStr = kaKahao.getText().toString().trim();
                if (TextUtils.isEmpty(kaKahaoStr)) {
                    ToastUtil.showToast("卡号不能为空");

                    return;
                }
                // The loading dialog is shown before subscribing and each callback dismisses it,
                // so both success and error close it.
                LoadingDialog.show(mContext);
                // A TreeMap serialises its keys in sorted order, so Gson writes card_no, partner,
                // token in that order. For input " 1234 ", the body holds card_no "1234" and the
                // current token.
                TreeMap<String, String> kamaidS = new TreeMap<>();
                kamaidS.put("token", TokenInfo.getToken());
                kamaidS.put("card_no", kaKahaoStr);
                kamaidS.put("partner","");
                String timeoutStr = ApiManager.gson.toJson(kamaidS);
                RequestBody body = RequestBody.create(ApiManager.Media_RAW, timeoutStr);
                // The call runs on the io scheduler and delivers its result on the main thread,
                // which the callbacks need because they touch dialogs and text fields.
                couponSubscription = ApiManager.retrofit.create(ApiUser.class).kamiduihuan("pay/couponPay", body)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonSubsciber() {
                            @Override
                            public void onResponse(Object result) {
                                LoadingDialog.dismiss();
                                OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(mContext);
                                oneConfirmDialog.setContent("恭喜您，兑换成功");
                                oneConfirmDialog.show();
                                // The card field is cleared only after success; on error the typed
                                // number stays for a retry.
                                kaKahao.setText("");
                            }

                            @Override
                            public void onErrorResponse(Throwable e, CommonModel commonModel) {
                                LoadingDialog.dismiss();
                                ToastUtil.showToast("" + commonModel.error);
                            }
                        });

                break;
            case R.id.kami_duihuan:
                String kamiKahaoStr = kamiKahao.getText().toString().trim();
                String kamiMiMaStr = kamiMima.getText().toString().trim();
                // A missing number or a missing password gives the same toast and sends nothing.
                if (TextUtils.isEmpty(kamiKahaoStr) || TextUtils.isEmpty(kamiMiMaStr)) {

                    ToastUtil.showToast("卡密不能为空");
                    return;
                }
                LoadingDialog.show(mContext);
                // Same shape as the single-card body with card_pwd added, written in key order:
                // card_no, card_pwd, partner, token.
                TreeMap<String, String> kamis = new TreeMap<>();
                kamis.put("token", TokenInfo.getToken());
                kamis.put("card_no", kamiKahaoStr);
                kamis.put("card_pwd", kamiMiMaStr);
                kamis.put("partner","");
                String kamiStr = ApiManager.gson.toJson(kamis);
                RequestBody kamiBody = RequestBody.create(ApiManager.Media_RAW, kamiStr);
                cardSubscription = ApiManager.retrofit.create(ApiUser.class).kamiduihuan("pay/cardPay", kamiBody)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber() {
                            @Override
                            public void onResponse(Object result) {
                                LoadingDialog.dismiss();
                                OneConfirmDialog oneConfirmDialog = new OneConfirmDialog(mContext);
                                oneConfirmDialog.setContent("恭喜您兑换成功");
                                oneConfirmDialog.show();
                                // Both fields are cleared only on success.
                                kamiKahao.setText("");
                                kamiMima.setText("");
                            }

                            @Override
                            public void onErrorResponse(Throwable e, CommonModel commonModel) {
                                LoadingDialog.dismiss();
                                ToastUtil.showToast("" + commonModel.error);
                            }
                        });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops pending callbacks, so no dialog or field update runs after the
        // activity is destroyed. The null checks cover forms that were never submitted.
        if (couponSubscription != null) {
            couponSubscription.unsubscribe();
        }
        if (cardSubscription != null) {
            cardSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
