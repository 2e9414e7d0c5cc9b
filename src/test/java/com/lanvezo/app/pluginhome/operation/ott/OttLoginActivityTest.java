/*
 * Covers OttLoginActivity opened with a TV box sign-in URL in its url extra. When signed in, the
 * page shows the user's name. After the login button is tapped, it hides that button and shows the
 * status view. Screens.bare must find nothing on the window both times. When signed out, the same
 * button starts LoginActivity and the status view stays hidden.
 */
package com.lanvezo.app.pluginhome.operation.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Sign a TV box in with the user's account. */
@RunWith(RobolectricTestRunner.class)
public class OttLoginActivityTest {

    /** The page as the scanner opens it for a TV box's sign-in code. */
    private static OttLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OttLoginActivity.class);
        // The scheme and host are in upper case; the page must still handle this URL for the test
        // to pass.
        intent.putExtra("url", "HTTPS://TV.EXAMPLE/ott/login?token=ott-42");
        return Robolectric.buildActivity(OttLoginActivity.class, intent).setup().get();
    }

    @Test
    public void signsTheBoxInWithTheLoggedInUser() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        OttLoginActivity page = open();
        // The name comes from the server for the stored token, so the looper idles until it
        // arrives.
        StandIns.idleUntil(() -> "蒲公英用户".equals(page.nameView.getText().toString()));
        assertEquals(List.of(), Screens.bare(page.getWindow().getDecorView()));

        Screens.click(page.loginView);
        // The status view appears only after the sign-in reply, so the looper idles for it.
        StandIns.idleUntil(() -> page.loginStatusView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.loginView.getVisibility());
        assertEquals(List.of(), Screens.bare(page.getWindow().getDecorView()));
    }

    @Test
    public void asksForLoginFirstWhenLoggedOut() {
        // Both the login state and the stored token are cleared, so the page finds no user at all.
        UserInfo.setUserLogout();
        InfoUtil.putString("token", "");
        OttLoginActivity page = open();
        Screens.click(page.loginView);
        assertTrue(Screens.nextPage(page).getComponent().getClassName().endsWith(".login.LoginActivity"));
        // The status view stays hidden because no sign-in was attempted.
        assertEquals(View.GONE, page.loginStatusView.getVisibility());
    }
}
