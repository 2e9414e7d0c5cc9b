/*
 * Covers the two ways a password changes. A signed-out user resets a forgotten password with an
 * SMS code, after which only the new password logs in. A signed-in user changes it from the
 * profile, through the form's length rule and a wrong-old-password refusal. Both tests create a
 * fresh account with Accounts.signUp and read the results from toasts, dialogs and a direct login
 * call.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forgotten password reset by SMS, the password changed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Fills phone and password and taps login on the already open login page.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        RegisterActivityTest.fill(login, R.id.phone_edit, phone);
        RegisterActivityTest.fill(login, R.id.pwd_edit, password);
        Screens.click(login.findViewById(R.id.login_btn));
    }

    @Test
    public void aForgottenPasswordIsResetAndTheOldOneStopsWorking() throws Exception {
        StandIns.backend();
        String phone = Accounts.newPhone();
        Accounts.signUp(phone, "old1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login.findViewById(R.id.tv_login_forget));
        ForgetPasswordActivity forget = Accounts.next(login, ForgetPasswordActivity.class);
        RegisterActivityTest.fill(forget, R.id.phonenumber_edit, phone);
        Screens.click(forget.findViewById(R.id.tv_getcode));
        // Waits until the code has been sent before reading it for that phone.
        StandIns.idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        RegisterActivityTest.fill(forget, R.id.new1_pwd_edit, "new5678");
        RegisterActivityTest.fill(forget, R.id.code_edit, Accounts.smsCode(phone));
        Screens.click(forget.findViewById(R.id.base_login_btn));
        StandIns.idleUntil(forget::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // The same login page is reused. The old password now gets the server's error dialog,
        // while the new one closes the page.
        logIn(login, phone, "old1234");
        StandIns.idleUntil(() -> "手机号或密码错误".equals(Accounts.dialogText()));
        logIn(login, phone, "new5678");
        StandIns.idleUntil(login::isFinishing);
    }

    @Test
    public void theSignedInUserChangesThePassword() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.signUp(phone, "old1234");
        // The Me tab shows the phone masked: the first three digits, then xxxx, then everything
        // from index 7. For example, 13800138000 becomes 138xxxx8000.
        MainActivity main = Accounts.meTab(phone.substring(0, 3) + "xxxx" + phone.substring(7)).get();
        Screens.click(main.findViewById(R.id.user_avater));
        UserInfoActivity info = Accounts.next(main, UserInfoActivity.class);
        Screens.click(info.findViewById(R.id.userinfo_password_rl));
        ChangePwdActivity change = Accounts.next(info, ChangePwdActivity.class);

        RegisterActivityTest.fill(change, R.id.pwd_edit_old, "old1234");
        RegisterActivityTest.fill(change, R.id.new_pwd_edit, "new");
        Screens.click(change.findViewById(R.id.base_login_btn));
        // A three-character new password breaks the 6 to 12 character rule, so the form shows this
        // dialog.
        assertEquals("请按规则输入密码\n6-12位数字或字母", Accounts.dialogText());
        RegisterActivityTest.fill(change, R.id.pwd_edit_old, "bad1234");
        RegisterActivityTest.fill(change, R.id.new_pwd_edit, "new5678");
        Screens.click(change.findViewById(R.id.base_login_btn));
        // With a valid new password but the wrong old one, the server's error appears as a toast.
        StandIns.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        RegisterActivityTest.fill(change, R.id.pwd_edit_old, "old1234");
        Screens.click(change.findViewById(R.id.base_login_btn));
        StandIns.idleUntil(() -> "修改成功！\n3秒后将自动进入登录界面".equals(Accounts.dialogText()));
        // Three seconds later the page reports the change, and the profile page passes it on.
        Screens.runUntil(change::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Passing RESULT_OK for the change request to the profile makes it finish too, with
        // IS_CHANGED_PWD set to true in its result.
        shadowOf(info).receiveResult(new Intent(info, ChangePwdActivity.class), Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        assertTrue(shadowOf(info).getResultIntent().getBooleanExtra("IS_CHANGED_PWD", false));

        JSONObject login = Accounts.call("POST", "/user/login",
                new JSONObject().put("cellphone", phone).put("password", "new5678"));
        // A code of 0 from a login with the new password shows that the server stored the change.
        assertEquals(0, login.getInt("code"));
    }
}
