/*
 * Runs the app as version 0.8.0 against the backend that StandIns.backend sets up, opens the main
 * screen and waits for it to start the upgrade page. It then drives UpgradeActivity, its
 * UpgradeDialog and UpgradeService until the installer intent appears. OldApp has to change the
 * package info before the application's own onCreate runs. UpgradeOfferTest reuses upgradePage for
 * its own check at start, and flag 0 in both the page intent and the service intent marks this
 * case.
 */
package com.lanvezo.app.host.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.TestMainApplication;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.upgrade.UpgradeDialog;
import com.lanvezo.upgrade.service.UpgradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The check at start, from an app older than the oldest version the server still
 * supports (0.8.0): a forced upgrade, which can't be dismissed, downloaded in its dialog and handed
 * to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ForcedUpgradeTest.OldApp.class)
public class ForcedUpgradeTest {

    /** The app as version 0.8.0 reports itself. */
    public static class OldApp extends TestMainApplication {
        @Override
        public void onCreate() {
            // The version is written before super.onCreate, so any start-up code that reads it
            // already sees 0.8.0 instead of the manifest's version.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).versionName = "0.8.0";
            super.onCreate();
        }
    }

    /** The upgrade page the main screen opens (its check runs two seconds after it shows). */
    static Intent upgradePage(MainActivity main) {
        // Waits up to 10000 ms for the main screen's next page to be UpgradeActivity; because the
        // class name is checked, any other page does not end the wait.
        Screens.runUntil(() -> Screens.nextPage(main) != null
                && UpgradeActivity.class.getName().equals(Screens.nextPage(main).getComponent().getClassName()), 10000);
        // getNextStartedActivity takes the intent off the shadow's queue, so later checks on this
        // screen see only what starts afterwards.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aForcedUpgradeAtStartDownloadsInItsDialog() {
        StandIns.backend();
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent page = upgradePage(main);
        // -1 is what a missing extra gives, so reading 0 proves the flag was set.
        assertEquals(0, page.getIntExtra("flag", -1));
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, page).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertEquals("V1.0.0", ((TextView) dialog.findViewById(R.id.upgrade_version)).getText().toString());
        assertEquals("1. 新增赛事直播提醒\n2. 播放更流畅\n3. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.upgrade_info)).getText().toString());
        // No "later", and the back key doesn't close it.
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_btn_cancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        Screens.click(dialog.findViewById(R.id.dlg_btn_ok));
        // After OK the activity stays open, while in UpgradeOfferTest's case it finishes.
        assertFalse(upgrade.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(0, service.getIntExtra("IT_UPGRADE_DIALOG_FLAG", -1));
        // Robolectric only records the started service, so the test creates it and delivers the
        // start command itself, with flags 0 and start id 1.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);

        // Progress in the dialog, then the package on disk goes to the installer.
        TextView percent = dialog.findViewById(R.id.upgrade_percent);
        // The pattern accepts 1% to 99% only, so progress must show while the download is still
        // running, before the 100% checked below.
        StandIns.idleUntil(() -> percent.getText().toString().matches("[1-9]\\d?%"));
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", percent.getText().toString());
        File apk = new File(app.getExternalFilesDir(null), "BesTV-Update.apk");
        // 262144 bytes (256 × 1024) is the complete package; UpgradeOfferTest waits for the same
        // size.
        assertEquals(262144, apk.length());
        // The installer gets a content URI whose authority is the package name plus ".upgrade",
        // not a plain file path.
        assertEquals("content://" + app.getPackageName() + ".upgrade/upgrade/BesTV-Update.apk", install.getDataString());
    }
}
