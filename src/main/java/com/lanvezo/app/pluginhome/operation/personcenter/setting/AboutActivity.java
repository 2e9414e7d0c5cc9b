/*
 * Shows the about screen: a background image, the app version line and a button that asks the
 * server for upgrade information. ButterKnife fills the annotated fields during onCreate, so
 * initTopBar and the text setup must run after bind. A click on the check button goes through
 * taskUpgradeCheck. That method shows a loading dialog and fetches an UpgradeModel on an IO
 * thread. It then either reports that the app is current or opens UpgradeActivity with the model
 * serialized to JSON.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.host.upgrade.UpgradeActivity;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.user.UpgradeModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.util.ImageUtil;
import com.lanvezo.app.pluginhome.view.CustomTransparentTitleView;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginplayer.util.VersionUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.check_log)
    ImageView checkLog;
    @BindView(R.id.top_bar)
    CustomTransparentTitleView topBar;
    @BindView(R.id.btnCheckUpdate)
    Button btnCheckUpdate;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.rightsTxt)
    TextView rightsTxt;

    public static String upgradeRecAction = "com.lanvezo.app.action.upgrade.upgradeRecAction";
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Kept for use as a Context; it is the same object as this.
        mContext = this;
        ButterKnife.bind(this);
        initTopBar();

        // Uses the bound bg field, so it must stay after ButterKnife.bind.
        ImageUtil.loadImage(this, R.drawable.check_upgrade_bg_bg, bg);

        // Builds "Ver:" plus the version name, two spaces and a fixed provider note; a version
        // name of 2.1.0 gives "Ver:2.1.0  " followed by that note.
        StringBuffer sb = new StringBuffer();
        sb.append("Ver:");
        sb.append(VersionUtil.getInstance().getVersionName()).append("  ");
        sb.append("蒲公英官方");
        sb.append("提供");

        version.setText(sb.toString());
    }


    private void initTopBar() {
        topBar.setTitle("关于");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(AboutActivity.this);
    }

    @OnClick(R.id.btnCheckUpdate)
    public void onClick() {
        taskUpgradeCheck();
    }

    private void taskUpgradeCheck() {
        // The dialog is dismissed in both onError and onNext; onCompleted does nothing, so a
        // stream that completed without emitting would leave it showing.
        LoadingDialog.show(this, true);
        ApiUser apiUser = ApiManager.retrofit.create(ApiUser.class);
        // The network call runs on the IO scheduler and the callbacks are delivered on the main
        // thread, because they touch toasts, the dialog and activity start.
        apiUser.getUpdateMsg(TokenInfo.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpgradeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("没有获取到升级信息");
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(UpgradeModel upgradeModel) {
                        LoadingDialog.dismiss();
                        // Code 20053 is treated as "already the latest version"; every other code
                        // falls through to the upgrade branch.
                        if (upgradeModel.code == 20053) {
                            ToastUtil.showToast("已经是最新版本！");
                        } else if (upgradeModel.code != 20053) {
                            // With a null data payload nothing is shown after the dialog closes.
                            if (upgradeModel.getData() != null) {
                                Intent titlePointIntent = new Intent();
                                // UpgradeActivity receives the whole model as a JSON string under
                                // "json", plus the int 1 under "flag".
                                titlePointIntent.putExtra("json", ModelUtil.getjson(upgradeModel));
                                titlePointIntent.putExtra("flag", 1);
                                titlePointIntent.setClass(AboutActivity.this, UpgradeActivity.class);
                                titlePointIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AboutActivity.this.startActivity(titlePointIntent);
                            }
                        }
                    }
                });
    }

    @Override
    public String getPageName() {
        // Returns an empty page name for this screen.
        return "";
    }
}
