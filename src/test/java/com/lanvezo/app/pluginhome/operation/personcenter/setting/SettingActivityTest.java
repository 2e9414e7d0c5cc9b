/*
 * Tests the setting page opened from the shezhi view of MainActivity, both logged out and signed
 * in. The first test writes a file into the image cache, then checks that the two toggles survive
 * into a new SettingActivity, that the cache is cleared, that help loads its web page and that the
 * about page's upgrade check finds nothing newer. The second signs up, logs out from the settings
 * and confirms the server no longer accepts the old token. The third sends feedback and then looks
 * for it in the server's feedback list.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.AndroidTool;

import com.lanvezo.app.R;
import com.lanvezo.app.host.upgrade.UpgradeActivity;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The setting page (toggles, cache, help, about and its upgrade check when
 * the app is the newest version), logging out there, and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Clicks MainActivity's shezhi view and returns the SettingActivity that the click started.
     */
    private static SettingActivity settings(MainActivity main) {
        Screens.click(main.findViewById(R.id.shezhi));
        return Accounts.next(main, SettingActivity.class);
    }

    /**
     * Returns the drawable resource id the icon was created from, using Robolectric's shadow, so
     * toggle states are compared by resource and not by pixels.
     */
    private static int icon(SettingActivity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs with Robolectric's native graphics, which draws real pixels; the about page is awaited
     * through a colour read from its bg view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void togglesCacheHelpAndAbout() throws Exception {
        // Writes 300 KB of zero bytes into the image cache before the app starts, so the cache
        // text begins as something other than 0M.
        File image = new File(AndroidTool.GetImageCacheDir(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[300 * 1024]);
        }
        MainActivity main = Accounts.meTab("点击登录").get();
        SettingActivity page = settings(main);
        // With nobody logged in, the logout button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.logout_btn).getVisibility());

        // The toggles are stored, and a new page reads them back.
        Screens.click(page.findViewById(R.id.wifi_v));
        Screens.click(page.findViewById(R.id.notify_v));
        // After one click each, getOnlyWifiPlayEnable is true and getMobileNetRemain is false.
        assertTrue(UserInfo.getOnlyWifiPlayEnable());
        assertFalse(UserInfo.getMobileNetRemain());
        // A second SettingActivity built from scratch shows the same states, which proves they
        // were stored and not only drawn on the first page.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.set_icon_open, icon(again, R.id.wifi_icon_state));
        assertEquals(R.drawable.pluginhome_set_icon_close, icon(again, R.id.notify_icon_state));

        // The cache: its size, then cleared.
        TextView cache = page.findViewById(R.id.cache_text);
        assertNotEquals("0M", cache.getText().toString());
        Screens.click(page.findViewById(R.id.clean_v));
        // The confirmation quotes the size text exactly as the page showed it before clearing.
        assertEquals("缓存共" + cache.getText() + "，确定清除吗?", Accounts.dialogText());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok));
        assertEquals("0M", cache.getText().toString());
        // Clearing deletes the written file as well as resetting the label.
        assertFalse(image.exists());

        // Help: its web page, from this machine.
        Screens.click(page.findViewById(R.id.rl_setting_help));
        WebPageActivity help = Accounts.next(page, WebPageActivity.class);
        // The help URL points at the local server on port 18080.
        assertEquals("http://127.0.0.1:18080/web/qr.example/help",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());

        // About: the version; the check finds nothing newer, as the start's check did.
        Screens.click(page.findViewById(R.id.rl_setting_about));
        AboutActivity about = Accounts.next(page, AboutActivity.class);
        // Waits up to 10 s for the bg view to draw the expected colour before the version text is
        // read.
        Screens.runUntil(() -> Screens.loadedColour(about.findViewById(R.id.bg)) == 0xFF1E88E5, 10000);
        assertEquals("Ver:1.0.0  蒲公英官方提供", ((TextView) about.findViewById(R.id.version)).getText().toString());
        Screens.click(about.findViewById(R.id.btnCheckUpdate));
        StandIns.idleUntil(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        // Waits two more seconds so that any late upgrade launch would already be recorded. It
        // then drains every activity MainActivity started, including those from startup, and
        // checks that none is UpgradeActivity.
        long later = System.currentTimeMillis() + 2000;
        Screens.runUntil(() -> System.currentTimeMillis() > later, 5000);
        Intent opened;
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // is empty.
        while ((opened = shadowOf(main).getNextStartedActivity()) != null) {
            assertNotEquals(UpgradeActivity.class.getName(), String.valueOf(opened.getComponent()));
        }
    }

    @Test
    public void logsOutFromTheSettingPage() throws Exception {
        String phone = Accounts.newPhone();
        StandIns.backend();
        Accounts.signUp(phone, "pass1234");
        // The token is captured while signed in, to check later that the server refuses it.
        String token = TokenInfo.getToken();
        MainActivity main = Accounts.meTab(phone.substring(0, 3) + "xxxx" + phone.substring(7)).get();
        SettingActivity page = settings(main);
        View logout = page.findViewById(R.id.logout_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());
        Screens.click(logout);
        assertEquals("您确定要退出登录吗?", Accounts.dialogText());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok));
        // Logging out is asynchronous, and the button hides once it completes.
        StandIns.idleUntil(() -> logout.getVisibility() == View.GONE);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The local user id is cleared to an empty string.
        assertEquals("", UserInfo.getUserId());
        // The old token now gets code 20036 from /user/info.
        assertEquals(20036, Accounts.call("GET", "/user/info?token=" + token, null).getInt("code"));

        // Switches to the first tab and back to the fifth. The Me tab's nickname must return to
        // the log-in label within 10 s.
        Screens.click(main.findViewById(R.id.nav_item_01));
        Screens.click(main.findViewById(R.id.nav_item_05));
        TextView name = main.findViewById(R.id.tv_nickname);
        Screens.runUntil(() -> "点击登录".equals(name.getText().toString()), 10000);
    }

    @Test
    public void sendsFeedback() throws Exception {
        MainActivity main = Accounts.meTab("点击登录").get();
        SettingActivity page = settings(main);
        Screens.click(page.findViewById(R.id.rl_setting_feedback));
        FeedbackActivity feedback = Accounts.next(page, FeedbackActivity.class);
        // Empty text is refused with a toast.
        Screens.click(feedback.findViewById(R.id.submitbtn));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique, so the list search below cannot match an
        // earlier submission.
        String text = "直播偶尔卡顿 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.content)).setText(text);
        // The counter shows 200 minus the text length. With a 13-digit nanoTime the text is 7 + 13
        // = 20 characters, so the counter reads 还可以输入180字.
        assertEquals("还可以输入" + (200 - text.length()) + "字", ((TextView) feedback.findViewById(R.id.leftnum)).getText().toString());
        ((EditText) feedback.findViewById(R.id.contact)).setText("fan@example.com");
        Screens.click(feedback.findViewById(R.id.submitbtn));
        StandIns.idleUntil(feedback::isFinishing);
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        // The feedback may reach the list after the page closes. Failed calls therefore count as
        // "not yet", and idling goes on.
        StandIns.idleUntil(() -> {
            try {
                JSONArray all = Accounts.call("GET", "/feedback/list", null).getJSONArray("data");
                return all.toString().contains(text) && all.toString().contains("fan@example.com");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
