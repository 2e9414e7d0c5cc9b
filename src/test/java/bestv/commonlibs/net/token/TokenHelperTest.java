/*
 * Fetches a token with TokenHelper.getNetToken twice, once with no user and once after
 * UserInfo.setUserId, and checks each token against the user-info api.
 */
package bestv.commonlibs.net.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.pluginhome.model.user.UserMsgModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new token is fetched for the device and stored, for the signed-in user when there is one. */
@RunWith(RobolectricTestRunner.class)
public class TokenHelperTest {

    @Test
    public void newTokenIsStoredAndNamesTheDeviceOrTheUser() {
        StandIns.backend();
        String deviceToken = TokenHelper.getNetToken();
        assertFalse(deviceToken.isEmpty());
        // getNetToken also stores the token it returns in TokenInfo.
        assertEquals(deviceToken, TokenInfo.getToken());
        ApiUser api = ApiManager.retrofit.create(ApiUser.class);
        // A token fetched with no user gets no user info: the answer code is 20036, not 0.
        assertEquals(20036, api.getUserInfo(deviceToken).toBlocking().first().code);

        UserInfo.setUserId("u1001");
        // With a user id set, the new token is tied to that user, so the same call now answers
        // with code 0 and the user's data.
        String userToken = TokenHelper.getNetToken();
        UserMsgModel me = api.getUserInfo(userToken).toBlocking().first();
        assertEquals(0, me.code);
        assertEquals("蒲公英用户", me.data.nickname);
    }
}
