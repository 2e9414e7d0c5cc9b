/*
 * Reads a JSON upgrade payload and an integer flag from the launching intent, parses the payload
 * into an UpgradeModel and shows an upgrade dialog built from its data bean. Flag 0 shows the home
 * variant: cancel returns result code 10001, and confirm closes the activity unless force upgrade
 * is 1. Flag 1 shows the about variant, where either button closes the activity. Any other flag,
 * including the -1 default when the extra is missing, shows no dialog and leaves the activity
 * open. Both variants fill UpgradeData the same way.
 */
package com.lanvezo.app.host.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvezo.app.pluginhome.model.user.UpgradeModel;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.upgrade.UpgradeDialog;
import com.lanvezo.upgrade.bean.Upgrade;
import com.lanvezo.upgrade.bean.UpgradeData;
import com.lanvezo.upgrade.callback.IDialogResult;
import com.lanvezo.upgrade.util.UpgradeUtil;

public class UpgradeActivity extends Activity {
    /**
     * Result code passed to setResult when the home-variant dialog is cancelled.
     */
    private final static int CODE_home = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        int flag = intent.getIntExtra("flag", -1);
        LogUtil.e("jun","Host MainApplication -- > 1 "+json);
        LogUtil.e("jun","flag = "+flag);
        UpgradeModel upgradeModel = ModelUtil.getModel(json, UpgradeModel.class);
        UpgradeModel.DataBean dataBean = upgradeModel.getData();
        if (flag==0) {
            upgradeHome(dataBean);
        } else if (flag==1) {
            upgradeAbout(dataBean);
        }

    }

    private void upgradeHome(final UpgradeModel.DataBean dataBean) {
        LogUtil.e("jun", "upgradeHome 1");
        Upgrade upgrade = new Upgrade();
        UpgradeData data = new UpgradeData();
        data.setLastestVersion(dataBean.getLatest_version());
        data.setSrc(dataBean.getSrc());
        String hint_period = dataBean.getHint_period();
        // Default hint period when the string is null or not an integer: "abc" or null throws
        // NumberFormatException and leaves 1, while "7" gives 7.
        int c = 1;
        try {
            c = Integer.valueOf(hint_period);
        } catch (Exception e) {
        }
        data.setHintPeriod(c);
        data.setHint(dataBean.getHint());
        data.setForceUpgrade(dataBean.getForce_upgrade());
        // Info is converted only when present, so a missing info stays null in the dialog data.
        data.setInfo(dataBean.getInfo() == null ? null : UpgradeUtil.getInfo1(dataBean.getInfo()));
        upgrade.setData(data);
        LogUtil.e("jun", "upgradeHome 2");
        // Differs from upgradeAbout only in the false argument here and in how the two buttons are
        // handled.
        UpgradeDialog.createDialog(this, upgrade, false, new IDialogResult() {
            @Override
            public void onOk() {
                int force_upgrade = dataBean.getForce_upgrade();
                // With force_upgrade equal to 1, confirming does not finish the activity, so the
                // dialog's host stays in front.
                if (force_upgrade != 1) { // 1 强制升级
                    finish();
                }
            }

            @Override
            public void onCancel() {
                Intent intent = new Intent();
                // The result intent carries no extras; the caller sees only the result code.
                setResult(CODE_home, intent);
                finish();
            }
        }).show();
        LogUtil.e("jun", "upgradeHome 3");
    }

    private void upgradeAbout(final UpgradeModel.DataBean dataBean) {
        LogUtil.e("jun","Host MainApplication -- > begin");
        Upgrade upgrade = new Upgrade();
        UpgradeData data = new UpgradeData();
        data.setLastestVersion(dataBean.getLatest_version());
        data.setSrc(dataBean.getSrc());
        String hint_period = dataBean.getHint_period();
        int c = 1;
        try {
            c = Integer.valueOf(hint_period);
        } catch (Exception e) {
        }
        data.setHintPeriod(c);
        data.setHint(dataBean.getHint());
        data.setForceUpgrade(dataBean.getForce_upgrade());
        data.setInfo(dataBean.getInfo() == null ? null : UpgradeUtil.getInfo1(dataBean.getInfo()));
        upgrade.setData(data);

        // Neither button calls setResult, so a caller waiting for a result gets the Activity
        // default of RESULT_CANCELED.
        UpgradeDialog.createDialog(this, upgrade, true, new IDialogResult() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();

    }

}
