/*
 * Covers the login page opened from the Me tab. It checks the form's local checks on phone and
 * password, a wrong password rejected by the server, and a successful login that replaces the
 * token and fills in the user's details, which the Me tab then shows. A second test shows that
 * simply opening the login page clears the stored user.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Logging in from the Me tab, and the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Fills both fields and taps login.
     */
    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        Screens.click(login.findViewById(R.id.login_btn));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logsInFromTheMeTabWhichThenShowsTheUser() {
        ActivityController<MainActivity> main = Accounts.meTab("点击登录");
        TextView name = main.get().findViewById(R.id.tv_nickname);
        Screens.click(main.get().findViewById(R.id.user_avater));
        LoginActivity login = Accounts.next(main.get(), LoginActivity.class);
        // NATIVE graphics lets the test wait until the page background reports 0xFF263238.
        Screens.runUntil(() -> Screens.loadedColour(login.findViewById(R.id.login_bg)) == 0xFF263238, 10000);
        // The token held before login, kept to prove that login replaces it.
        String deviceToken = TokenInfo.getToken();

        // The form refuses an empty phone, then an empty password, before asking the server.
        type(login, "", "");
        // An empty phone is refused by the form first. With a phone entered, the empty password is
        // refused next.
        assertEquals("手机号格式不正确,请重新输入", Accounts.dialogText());
        type(login, "13800138000", "");
        assertEquals("密码格式不正确,请重新输入", Accounts.dialogText());
        // A wrong password: the server's message.
        type(login, "13800138000", "abc999");
        // The wrong-password message comes back from the server, and the page stays open.
        StandIns.idleUntil(() -> "手机号或密码错误".equals(Accounts.dialogText()));
        assertFalse(login.isFinishing());

        type(login, "13800138000", "abc123");
        StandIns.idleUntil(login::isFinishing);
        // After login the token is non-empty and differs from the one held before.
        assertTrue(!TokenInfo.getToken().isEmpty() && !TokenInfo.getToken().equals(deviceToken));
        assertEquals("u1001", UserInfo.getUserId());
        assertEquals("蒲公英用户", UserInfo.getName());
        assertEquals("13800138000", UserInfo.getPhone());

        // Switching away from the Me tab and back makes it show the logged-in user's name.
        Screens.click(main.get().findViewById(R.id.nav_item_01));
        Screens.click(main.get().findViewById(R.id.nav_item_05));
        Screens.runUntil(() -> "蒲公英用户".equals(name.getText().toString()), 10000);
    }

    @Test
    public void openingTheLoginPageLogsTheUserOut() {
        UserInfo.setUserId("u1001");
        UserInfo.setName("蒲公英用户");
        // Only building the login page is enough to reset the user id and name to empty strings.
        org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("", UserInfo.getUserId());
        assertEquals("", UserInfo.getName());
    }
}
