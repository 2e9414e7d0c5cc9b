/*
 * Drives sign-up through the real screens under Robolectric: LoginActivity opens RegisterActivity,
 * which checks the phone, password and captcha one at a time before RegisterSuccessActivity sets
 * the nickname and avatar. Each wrong input is asserted through the dialog or toast it raises and
 * then corrected, so the steps must stay in this order. The token is read once sign-up completes
 * and is used at the end to read the user back from the server. The second test records an earlier
 * send time with VerificationInfo and checks that the captcha button's countdown takes it up and
 * then ends.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.info.VerificationInfo;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Signing up with a captcha, then the nickname and avatar; the form checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Replaces the text of the EditText with this id, and throws ClassCastException if the id
     * belongs to another view type. It is package-visible so the other tests in this package can
     * reuse it.
     */
    static void fill(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void signsUpThenSetsNicknameAndAvatar() throws Exception {
        StandIns.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login.findViewById(R.id.tv_login_register));
        RegisterActivity register = Accounts.next(login, RegisterActivity.class);
        TextView getCode = register.findViewById(R.id.tv_getcode);

        // A ten-digit number is rejected before any code is requested.
        fill(register, R.id.phonenumber_edit, "1380013800");
        Screens.click(getCode);
        assertEquals("手机号不合法，请重新输入", Accounts.dialogText());
        assertEquals(List.of(), Screens.bare(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        String phone = Accounts.newPhone();
        fill(register, R.id.phonenumber_edit, phone);
        Screens.click(getCode);
        // Sending is asynchronous, so the test idles until the success toast appears. After that
        // the button stays disabled and shows a countdown, which the pattern accepts from 170 to
        // 189 seconds left.
        StandIns.idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("1[78]\\ds后可重新获取"));

        // "abc" fails the password rule and "abc1234" passes it, which brings up the next check,
        // the empty captcha.
        fill(register, R.id.pwd_edit, "abc");
        Screens.click(register.findViewById(R.id.base_login_btn));
        assertEquals("密码不符合规则，请重新设置", Accounts.dialogText());
        fill(register, R.id.pwd_edit, "abc1234");
        Screens.click(register.findViewById(R.id.base_login_btn));
        assertEquals("验证码不能为空，请填写验证码", Accounts.dialogText());
        // The code sent to the phone is read from the server, and the wrong code is built to
        // differ from it: "111111" if the real code is "000000", otherwise "000000".
        String code = Accounts.smsCode(phone);
        fill(register, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        Screens.click(register.findViewById(R.id.base_login_btn));
        StandIns.idleUntil(() -> "验证码错误或已过期".equals(Accounts.dialogText()));
        fill(register, R.id.code_edit, code);
        Screens.click(register.findViewById(R.id.base_login_btn));
        // The token is read only after the next page has started, by which time sign-up has stored
        // it.
        StandIns.idleUntil(() -> Screens.nextPage(register) != null);
        String token = TokenInfo.getToken();

        // The nickname page: the masked phone at first; an avatar from the served list.
        RegisterSuccessActivity success = Accounts.next(register, RegisterSuccessActivity.class);
        EditText nick = success.findViewById(R.id.nick_name);
        // For 13812345678 the expected first nickname is 138****5678: the first three digits, four
        // stars, then the digits from index 7 on.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), nick.getText().toString());
        Screens.click(success.findViewById(R.id.avatar));
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The list fills asynchronously. Index 2 is the third of its four items, which the server
        // then holds as avatar3.png.
        StandIns.idleUntil(() -> avatars.getChildCount() == 4);
        Screens.click(avatars.getChildAt(2).findViewById(R.id.image));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok));
        StandIns.idleUntil(() -> UserInfo.getAvater().endsWith("/img/avatar3.png"));
        Screens.click(success.findViewById(R.id.edit_nickname));
        fill(success, R.id.nick_name, "新球迷");
        Screens.click(success.findViewById(R.id.save_btn));
        // Saving closes the page, and its result code must be RESULT_OK.
        StandIns.idleUntil(success::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());

        // The server's own record, read with the sign-up token, must hold all three values, not
        // just the local state.
        JSONObject user = Accounts.call("GET", "/user/info?token=" + token, null).getJSONObject("data");
        assertEquals(phone, user.getString("cellphone"));
        assertEquals("新球迷", user.getString("nickname"));
        assertTrue(user.getString("avatar").endsWith("/img/avatar3.png"));
    }

    @Test
    public void theCaptchaCountdownGoesOnAcrossPagesAndEnds() {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = page.findViewById(R.id.tv_getcode);
        assertEquals("获取验证码", getCode.getText().toString());
        // A code sent 177 s ago on another page: a few seconds left here, then the button is back.
        VerificationInfo.recordVerificaktionTime(System.currentTimeMillis() - 177000);
        // Called directly so the page reads the time recorded after it was already set up.
        page.showButtonOrCoutdwonTime();
        // The pattern allows 2 or 3 seconds, because a second may pass between recording the time
        // and reading it.
        assertTrue(getCode.getText().toString().matches("[23]s后可重新获取"));
        assertFalse(getCode.isEnabled());
        // Idles for up to 5000 ms until the countdown runs out and the button is enabled again.
        StandIns.idleUntil(5000, getCode::isEnabled);
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
