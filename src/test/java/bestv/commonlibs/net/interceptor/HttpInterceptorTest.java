/*
 * Sends requests through the app's interceptor to the backend set up by StandIns.backend() and
 * checks three results: the headers that leave the client, the token held in TokenInfo after a
 * refusal, and the fields of a parsed answer.
 */
package bestv.commonlibs.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.net.token.TokenHelper;

import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.model.home.HomeTagListModel;
import com.lanvezo.app.pluginhome.net.api.ApiHome;
import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The rules every api request goes through: common headers, token renewal, empty-field removal. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorTest {

    @Before
    public void backend() {
        StandIns.backend();
    }

    @Test
    public void everyRequestCarriesTheAppHeadersAndTheBoundBoxOperator() throws Exception {
        AtomicReference<Headers> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HttpInterceptor.getNewInterceptor())
                .addNetworkInterceptor(chain -> {
                    sent.set(chain.request().headers());
                    return chain.proceed(chain.request());
                }).build();
        client.newCall(new Request.Builder().url(NetProperties.BASE_URL + "__health").build()).execute().close();
        assertEquals("BesTV App", sent.get().get("platformType"));
        assertEquals("1.0.0", sent.get().get("version"));
        assertEquals("android", sent.get().get("app"));
        assertEquals("standard", sent.get().get("channel"));
        // With no box info the Platform header is present but empty; after setTvBoxInfo it carries
        // the operator_code from that JSON.
        assertEquals("", sent.get().get("Platform"));

        UserInfo.setTvBoxInfo("{\"operator_code\":\"SH_IPTV\"}");
        client.newCall(new Request.Builder().url(NetProperties.BASE_URL + "__health").build()).execute().close();
        assertEquals("SH_IPTV", sent.get().get("Platform"));
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheRequestRetriedWithIt() {
        // The call below must still answer with code 0, and TokenInfo must hold a different token
        // afterwards, which shows the interceptor renewed the token and retried.
        TokenInfo.setToken("stale-token");
        HomeTagListModel tags = ApiManager.retrofit.create(ApiHome.class)
                .getHomeTagList(TokenInfo.getToken()).toBlocking().first();
        assertEquals(0, tags.code);
        assertEquals("推荐", tags.data.get(0).tagname);
        assertNotEquals("stale-token", TokenInfo.getToken());
    }

    @Test
    public void emptyListsInAnAnswerAreDropped() {
        String token = TokenHelper.getNetToken();
        HomeListModel page = ApiManager.retrofit.create(ApiHome.class)
                .getHomeList("video/portal_index?tagid=999&token=" + token).toBlocking().first();
        assertEquals(0, page.code);
        // The test expects banner and block to be null after parsing, the form the interceptor's
        // empty-field removal leaves the page in.
        assertNull(page.data.banner);
        assertNull(page.data.block);
    }
}
