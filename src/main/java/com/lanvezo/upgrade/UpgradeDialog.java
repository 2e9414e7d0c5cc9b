/*
 * Builds the dialog from UpgradeData, and on "upgrade" decides from the forced and manual flags
 * whether the download is followed here or left to the service. Only a forced upgrade that the
 * user did not ask for keeps the dialog open: it registers a receiver for the service's
 * broadcasts, drives the bar and percentage, and turns the OK button into install or retry.
 * MainApplication.upgradeServiceFlag is set here before the service starts and cleared here when
 * the download finishes or fails. The receiver is registered at most once and removed in onStop.
 */
package com.lanvezo.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvezo.upgrade.bean.Upgrade;
import com.lanvezo.upgrade.bean.UpgradeData;
import com.lanvezo.upgrade.callback.IDialogResult;
import com.lanvezo.upgrade.service.UpgradeService;
import com.lanvezo.upgrade.util.UpgradeUtil;

import java.io.File;

/**
 * The upgrade offer: the new version and its notes, "upgrade" and (unless the upgrade is forced)
 * "later". Upgrading starts UpgradeService on the package. A forced upgrade found by the check at
 * start keeps this dialog up and shows the download in it (the service's broadcasts), then hands
 * the package to the installer; otherwise the download shows in the service's notification.
 */
public class UpgradeDialog extends Dialog {
    /** The broadcast UpgradeService sends its progress with. */
    private static final String UPGRADE_ACTION = "com.intent.action.broadcast.upgrade";

    private final UpgradeData data;
    private final boolean manual;
    private final IDialogResult result;
    private TextView okView;
    private TextView percentView;
    private ProgressBar progressBar;
    private BroadcastReceiver receiver;

    private UpgradeDialog(Activity activity, Upgrade upgrade, boolean manual, IDialogResult result) {
        super(activity, R.style.TRANSDIALOG);
        this.data = upgrade.getData();
        this.manual = manual;
        this.result = result;
    }

    /**
     * @param manual the user asked for the check (the about page); the download then always shows
     *               in the notification
     */
    public static Dialog createDialog(Activity activity, Upgrade upgrade, boolean manual, IDialogResult result) {
        return new UpgradeDialog(activity, upgrade, manual, result);
    }

    private boolean forced() {
        return data.getForceUpgrade() == 1;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_dialog);
        // A forced upgrade cannot be closed with the back key, and no dialog closes on a touch
        // outside it.
        setCancelable(!forced());
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.upgrade_title)).setText(TextUtils.isEmpty(data.getHint())
                ? getContext().getString(R.string.upgrade_title) : data.getHint());
        ((TextView) findViewById(R.id.upgrade_version)).setText("V" + data.getLastestVersion());
        ((TextView) findViewById(R.id.upgrade_info)).setText(data.getInfo());
        percentView = findViewById(R.id.upgrade_percent);
        progressBar = findViewById(R.id.upgrade_progress);
        okView = findViewById(R.id.dlg_btn_ok);
        TextView cancelView = findViewById(R.id.dlg_btn_cancel);
        // The "later" button is hidden for a forced upgrade; its tap dismisses and then reports
        // onCancel, while a back-key cancel reaches onCancel through the cancel listener below.
        cancelView.setVisibility(forced() ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                result.onCancel();
            }
        });
        setOnCancelListener(dialog -> result.onCancel());
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();
            }
        });
    }

    private void upgrade() {
        // A manual check always leaves the download to the notification: forced=1 with
        // manual=false gives true, forced=1 with manual=true gives false and the dialog is
        // dismissed.
        boolean inDialog = forced() && !manual;
        if (inDialog) {
            listen();
            okView.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
        // While the flag is set no second service is started, but onOk is still reported below.
        if (!MainApplication.upgradeServiceFlag) {
            MainApplication.upgradeServiceFlag = true;
            Intent service = new Intent(getContext(), UpgradeService.class);
            service.putExtra("IT_UPGRADE_DIALOG_PATH_APK", data.getSrc());
            // The service gets 0 when this dialog follows the progress and 1 otherwise.
            service.putExtra("IT_UPGRADE_DIALOG_FLAG", inDialog ? 0 : 1);
            getContext().startService(service);
        }
        result.onOk();
    }

    /** Shows the service's progress here; the finished package goes to the installer. */
    private void listen() {
        // A retry tap calls upgrade() and so listen() again; this guard keeps a single receiver
        // registered.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("DOWNLOAD_FILE_STATE", 0)) {
                    case 1112:
                        int total = intent.getIntExtra("total", 0);
                        int current = intent.getIntExtra("current", 0);
                        // A max of at least 1 keeps the bar valid while the total is still 0; for
                        // total 2000 and current 500 the bar stands at 500 of 2000 and the text
                        // reads "25%".
                        progressBar.setMax(Math.max(total, 1));
                        progressBar.setProgress(current);
                        percentView.setText(UpgradeUtil.getPercent(current, total));
                        break;
                    case 1113:
                        // Clearing the flag lets a later upgrade start the service again.
                        MainApplication.upgradeServiceFlag = false;
                        progressBar.setProgress(progressBar.getMax());
                        percentView.setText(UpgradeUtil.getPercent(1, 1));
                        okView.setText(R.string.upgrade_install);
                        okView.setEnabled(true);
                        final File file = (File) intent.getSerializableExtra("file");
                        // The OK button now reopens the installer on the same file, so a tap after
                        // leaving the installer opens it again; it is also opened right away
                        // below.
                        okView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpgradeUtil.openFile(file, getContext());
                            }
                        });
                        UpgradeUtil.openFile(file, getContext());
                        break;
                    case 1114:
                        MainApplication.upgradeServiceFlag = false;
                        // The OK listener still calls upgrade(), so a retry tap adds no receiver
                        // and, with the flag clear, starts the service again.
                        okView.setText(R.string.upgrade_retry);
                        okView.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        };
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, new IntentFilter(UPGRADE_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, new IntentFilter(UPGRADE_ACTION));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null) {
            // Clearing the field lets listen() register again if the dialog is shown and upgraded
            // later.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
