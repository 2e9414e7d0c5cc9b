/*
 * Asks BestvClientSdk for play URLs after initShell and collects every listener callback into
 * answers in arrival order, so each test waits on the list's size. Before each request a test sets
 * the TokenInfo token: "expired" is the value the first test expects to be refused and renewed,
 * and the seeded token is accepted.
 */
package com.lanvezo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.login.listener.OnGetBestvTvPlaybackUrlListener;
import com.lanvezo.app.login.listener.OnGetBestvVideoUrlListener;
import com.lanvezo.app.login.msg.GetTvPlaybackUrlMsg;
import com.lanvezo.app.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The play URL lookups of the client SDK, as the player and the downloads ask them. */
@RunWith(RobolectricTestRunner.class)
public class BestvClientSdkTest {
    /**
     * Filled by both listener kinds: a success adds the list or URI, and a failure adds a status
     * string or code, so a test can tell the outcome by the element's type.
     */
    private final List<Object> answers = new ArrayList<>();

    private final OnGetBestvVideoUrlListener video = new OnGetBestvVideoUrlListener() {
        @Override
        public void onBestvVideoUrlInfo(String vid, ArrayList<BestvVideoUrlInfo> list) {
            answers.add(list);
        }

        @Override
        public void onError(String vid, int statusCode, String errorHint) {
            answers.add(statusCode + " " + errorHint);
        }
    };

    @Before
    public void setUp() {
        StandIns.backend();
        MainApplication.getInstance().initShell();
    }

    @Test
    public void aRefusedTokenIsRenewedOnceAndTheRatesComeInOrder() {
        // With the token refused, the SDK renews it and retries; the test expects a single answer
        // with rates, and a token that is no longer "expired".
        TokenInfo.setToken("expired");
        BestvClientSdk.getInstance().StartGetVideoUrl("3001", "f3001-1", null, video);
        StandIns.idleUntil(() -> answers.size() == 1);
        @SuppressWarnings("unchecked")
        List<BestvVideoUrlInfo> rates = (List<BestvVideoUrlInfo>) answers.get(0);
        // The three rates arrive lowest first, at 700; each URI ends in the file id, then the
        // bitrate, then index.m3u8, and the third rate needs VIP.
        assertEquals(3, rates.size());
        assertEquals(700, rates.get(0).bitrate);
        assertTrue(rates.get(0).uri.endsWith("/hls/f3001-1/700/index.m3u8"));
        assertTrue(rates.get(2).needVip);
        assertNotEquals("expired", TokenInfo.getToken());
    }

    @Test
    public void aRefusalReachesTheListenerAndIsKeptAsTheLastError() {
        TokenInfo.setToken("tok-u1001-seed");
        BestvClientSdk.getInstance().StartGetVideoUrl("5002", "f5002-1", null, video);
        StandIns.idleUntil(() -> answers.size() == 1);
        // onError's arguments arrive as code, space, hint: 20082 with the server's hint, and
        // getLastError keeps the same hint.
        assertEquals("20082 亲，此节目为VIP会员专享，请开通VIP后观看", answers.get(0));
        assertEquals("亲，此节目为VIP会员专享，请开通VIP后观看", BestvClientSdk.getInstance().getLastError());
    }

    @Test
    public void aPastProgrammeIsLookedUpByItsDayAndTimeOnce() {
        TokenInfo.setToken("tok-u1001-seed");
        GetTvPlaybackUrlMsg msg = new GetTvPlaybackUrlMsg();
        msg.tid = "102";
        msg.day = "12-16";
        msg.time = "09:00";
        msg.listener = new OnGetBestvTvPlaybackUrlListener() {
            @Override
            public void onBestvTvPlaybackUrl(GetTvPlaybackUrlMsg answer) {
                answers.add(answer.uri);
            }

            @Override
            public void onError(String tid, int statusCode, String errorHint) {
                answers.add(statusCode);
            }
        };
        BestvClientSdk.getInstance().StartGetTvPlaybackUrl(msg);
        StandIns.idleUntil(() -> answers.size() == 1);
        // The URI itself is the assertion message, so a failure shows what actually came back; the
        // path joins tid, day and time, as in back-102-12-16-09:00.
        assertTrue((String) answers.get(0), ((String) answers.get(0)).endsWith("/hls/back-102-12-16-09:00/1300/index.m3u8"));
        // With the token now refused, the same message is asked again and compared without any
        // wait, so the second answer has to arrive during the call with the same URI, which means
        // the server is not asked twice.
        TokenInfo.setToken("expired");
        BestvClientSdk.getInstance().StartGetTvPlaybackUrl(msg);
        assertEquals(answers.get(0), answers.get(1));
    }
}
