/*
 * A signed-in user whose account has no phone (token for u1900) opens the profile from the Me tab
 * and binds a new number with an SMS code and a password. Afterwards the number is in UserInfo and
 * on the profile page, and logging in with it returns the same user id.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user with no phone (signed up elsewhere) binds one from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void aUserWithoutPhoneBindsOne() throws Exception {
        StandIns.backend();
        TokenInfo.setToken("tok-u1900-seed");
        // The Me tab shows this name for the phone-less account.
        MainActivity main = Accounts.meTab("微信用户").get();
        Screens.click(main.findViewById(R.id.user_avater));
        UserInfoActivity info = Accounts.next(main, UserInfoActivity.class);
        TextView phoneView = info.findViewById(R.id.userinfo_phone);
        // With no phone on the account, the profile's phone field offers binding instead of
        // showing a number.
        assertEquals("点击绑定", phoneView.getText().toString());
        Screens.click(phoneView);
        BindPhoneActivity bind = Accounts.next(info, BindPhoneActivity.class);

        String phone = Accounts.newPhone();
        RegisterActivityTest.fill(bind, R.id.phonenumber_edit, phone);
        Screens.click(bind.findViewById(R.id.tv_getcode));
        // Waits for the sent-code toast before reading the code for that phone.
        StandIns.idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        RegisterActivityTest.fill(bind, R.id.pwd_edit, "pass1234");
        RegisterActivityTest.fill(bind, R.id.code_edit, Accounts.smsCode(phone));
        Screens.click(bind.findViewById(R.id.base_login_btn));
        StandIns.idleUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfo.getPhone());
        // Robolectric does not deliver activity results on its own. This passes the bind page's
        // result intent back to the profile's pending request, which is what updates the phone
        // field.
        shadowOf(info).receiveResult(shadowOf(info).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals(phone, phoneView.getText().toString());

        JSONObject login = Accounts.call("POST", "/user/login",
                new JSONObject().put("cellphone", phone).put("password", "pass1234"));
        // Logging in with the new phone and password returns u1900, so the phone was bound to the
        // existing account.
        assertEquals("u1900", login.getJSONObject("result").getString("userId"));
    }
}
