/*
 * Runs the app as version 0.9.5 and tries the upgrade from two places. At start, the page found
 * with ForcedUpgradeTest.upgradePage offers a cancel button, which finishes UpgradeActivity with
 * result 10001. From AboutActivity, the check button opens the page with flag 1, and OK finishes
 * the activity. The download then runs in UpgradeService, whose progress is read from the
 * notification's view and whose file is awaited on disk.
 */
package com.lanvezo.app.host.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.TestMainApplication;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.setting.AboutActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.upgrade.service.UpgradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The checks of an app older than the newest version but still supported (0.9.5):
 * at start, an upgrade that "later" dismisses; from About, one downloaded in the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeOfferTest.OlderApp.class)
public class UpgradeOfferTest {

    /** The app as version 0.9.5 reports itself. */
    public static class OlderApp extends TestMainApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so start-up code reads 0.9.5 instead of the manifest's
            // version.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).versionName = "0.9.5";
            super.onCreate();
        }
    }

    @Test
    public void atStartTheOfferCanBeLeftForLater() {
        StandIns.backend();
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Reuses the forced test's wait, which ends only once the next page is UpgradeActivity.
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, ForcedUpgradeTest.upgradePage(main)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.click(dialog.findViewById(R.id.dlg_btn_cancel));
        assertTrue(upgrade.isFinishing());
        // 10001 is the result code the activity leaves when the offer is put off.
        assertEquals(10001, shadowOf(upgrade).getResultCode());
    }

    @Test
    public void fromAboutTheDownloadShowsInTheNotification() throws Exception {
        StandIns.backend();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Screens.click(about.findViewById(R.id.btnCheckUpdate));
        StandIns.idleUntil(() -> Screens.nextPage(about) != null);
        Intent page = shadowOf(about).getNextStartedActivity();
        // Flag 1 marks the check started from About, against 0 for the forced check at start.
        assertEquals(1, page.getIntExtra("flag", -1));
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, page).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel button shows here, while the forced dialog hides it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlg_btn_cancel).getVisibility());
        Screens.click(dialog.findViewById(R.id.dlg_btn_ok));
        // The activity finishes at once, and the download goes on in the service with the same
        // flag 1.
        assertTrue(upgrade.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(1, service.getIntExtra("IT_UPGRADE_DIALOG_FLAG", -1));
        // As in the forced test, the recorded service intent has to be run by hand with a start
        // command.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);

        // The notification shows the progress (the download takes the stand-in two seconds).
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StandIns.idleUntil(() -> {
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            if (shown.isEmpty()) {
                return false;
            }
            // contentView is a RemoteViews, and apply inflates it into real views so the percent
            // text can be read; the new FrameLayout serves only as the parent.
            View view = shown.get(0).contentView.apply(app, new FrameLayout(app));
            // Only 1% to 99% matches, so this proves progress was shown before the download ended.
            return ((TextView) view.findViewById(R.id.tv_percent)).getText().toString().matches("正在下载更新[1-9]\\d?%");
        });
        // The package is on disk. What follows (the installer, then the app quits) is left unrun:
        // Robolectric drops the queued message when the test ends.
        File apk = new File(app.getExternalFilesDir(null), "BesTV-Update.apk");
        // The file is written off the test thread, so this loop polls every 50 ms until it reaches
        // 262144 bytes or 30 seconds pass.
        long end = System.currentTimeMillis() + 30000;
        while (apk.length() < 262144 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertEquals(262144, apk.length());
    }
}
