/*
 * Runs MultiScreenManager's login, bind, bind-list and project calls end to end against an XMPP
 * server and a TV box started through StandIns. init builds a fresh SmackSdkManager singleton and
 * makes Robolectric's bindService return a created MultiScreenService's binder. Each call's
 * callback appends an ActionResult to results, and await(n) idles until the n-th one arrives, so
 * results are numbered in call order. tearDown logs out any manager a test created.
 */
package com.lanvezo.smacksdk.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.lanvezo.app.testing.StandIns;
import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.xmpp.data.ActionResult;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.lanvezo.smacksdk.xmpp.data.ServerConfig;
import com.lanvezo.smacksdk.xmpp.data.UserInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The multi-screen jobs on the smack layer, against the stand-in XMPP server (prosody) and TV box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiScreenManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActionResult> results = new ArrayList<>();
    private MultiScreenManager manager;
    private MultiScreenService service;

    /** Inits the SDK as the app does, and lets Robolectric hand the service's binder to bindService. */
    private void init(int port) throws Exception {
        Constructor<SmackSdkManager> constructor = SmackSdkManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Builds a new instance through the declared constructor and stores it in the static
        // field. Each test therefore starts with a fresh SDK instead of one left by an earlier
        // test.
        SmackSdkManager.instance = constructor.newInstance();
        SmackSdkManager.getInstance().init(app, new ServerConfig("localhost", port), "127.0.0.1", false);
        manager = SmackSdkManager.getInstance().getConnection();
        // create() runs onCreate. The binder from onBind(null) is what bindService delivers for
        // this component name.
        service = Robolectric.buildService(MultiScreenService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiScreenService.class), service.onBind(null));
    }

    private ActionResult await(int count) {
        // count is 1-based, so await(1) returns the first result recorded.
        StandIns.idleUntil(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.logout(null);
        }
    }

    @Test
    public void registersLogsInAndReconnectsAfterTheServerDropsTheSession() throws Exception {
        StandIns.xmpp();
        init(StandIns.XMPP_PORT);
        // nanoTime makes the account name new on each run, so it doesn't collide with accounts
        // from earlier runs.
        String user = "phone" + System.nanoTime();
        manager.setKeepAlive(true, true);

        manager.login(new UserInfo(user), results::add, false);
        assertEquals(200, await(1).resultId);
        assertEquals(user, AccountStore.getUsername(app));
        assertTrue(service.isLoggedIn());

        // Another user is refused while this one is logged in.
        manager.login(new UserInfo("other" + user), results::add, false);
        assertEquals(-205, await(2).resultId);

        // The server drops this user's session. The next line waits for the service to see the
        // disconnection before waiting for the new login.
        StandIns.kickXmpp(user + "@localhost");
        StandIns.idleUntil(() -> !service.isConnected());
        // ReconnectionThread logs in again after its first 10 s wait.
        StandIns.idleUntil(40000, service::isLoggedIn);
    }

    @Test
    public void loginReportsAnUnreachableServer() throws Exception {
        // Nothing is expected to listen on port 1, so login fails with -202 and no username is
        // stored.
        init(1);
        manager.login(new UserInfo("phone" + System.nanoTime()), results::add, false);
        assertEquals(-202, await(1).resultId);
        assertEquals("", AccountStore.getUsername(app));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bindsTheBoxAndSendsItAProgramme() throws Exception {
        StandIns.xmpp();
        String box = "tvbox" + System.nanoTime();
        StandIns.tvbox(box);
        init(StandIns.XMPP_PORT);
        manager.login(new UserInfo("phone" + System.nanoTime()), results::add, false);
        assertEquals(200, await(1).resultId);

        // The boolean return and the callback are checked separately; the callback's 200 arrives
        // as result 2.
        assertTrue(manager.bind(new UserInfo(box, 0L, "My phone"), false, results::add));
        assertEquals(200, await(2).resultId);
        // The box's nickname reaches the roster a moment after the bind's answer: ask until it shows.
        UserInfo bound;
        // Wall-clock limit of 10 s on the retries below.
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue(manager.getBindList(results::add));
            // Awaits one result past those already recorded, which is this round's getBindList
            // reply.
            bound = ((List<UserInfo>) await(results.size() + 1).data).get(0);
        } while (bound.getNickName().isEmpty() && System.currentTimeMillis() < end);
        assertEquals(box, bound.getUserName());
        assertEquals("Living room TV", bound.getNickName());

        // The projection's reply is awaited as the next result after the bind-list rounds.
        assertTrue(manager.project(new UserInfo(box), new ProgramInfo("item-1", "0", "Final", 42, 1), results::add));
        assertEquals(200, await(results.size() + 1).resultId);
    }
}
