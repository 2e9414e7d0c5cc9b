package com.lanvezo.app.stbbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.testing.StandIns;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * As the player's "send to TV" button drives StbBinder: the programme
 * goes to the bound box, which answers; with no box, the code the player prompts on.
 */
@RunWith(RobolectricTestRunner.class)
public class StbBinderTest {
    private final List<String> results = new ArrayList<>();

    private final StbBinderCallBack callBack = new StbBinderCallBack() {
        @Override
        public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
            results.add("box " + userInfo.getUserName());
        }

        @Override
        public void binderSuccessCallBack() {
            results.add("ok");
        }

        @Override
        public void binderFailCallBack(int code, String errerMsg) {
            results.add(code + " " + errerMsg);
        }
    };

    /** Runs the action as the app's pages do, with the stored box info; the result it ends with. */
    private String run(int action, String boxId, ProgramInfo film) {
        BindBoxModel box = UserInfo.getTvBoxInfo();
        StbBinderData data = new StbBinderData();
        data.setUuID(UserInfo.getUserId());
        data.setNickName("蒲公英用户");
        data.setBoxID(boxId);
        data.setBoxUrl(box.mob_domain);
        data.setXmppUrl(box.xmpp_domain);
        data.setPortID(Integer.parseInt(box.mob_port));
        StbBinder binder = StbBinder.getStbBinder(RuntimeEnvironment.getApplication());
        binder.setBinderData(data);
        binder.setFlimData(film);
        binder.setCallBack(callBack);
        int before = results.size();
        binder.init(action);
        StandIns.idleUntil(20000, () -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void sendsTheProgrammeToTheBoundBox() throws Exception {
        String box = StandIns.tvboxUser().boxId;
        ProgramInfo film = new ProgramInfo("item-7", "0", "Final", 42, 1);

        // No box bound to the user: the code on which the player prompts to bind one.
        assertEquals("-100 您还未绑定电视盒", run(StbBinder.ACTION_PROJECT, null, film));

        assertEquals("ok", run(StbBinder.ACTION_BIND, box, null));
        assertEquals("ok", run(StbBinder.ACTION_PROJECT, null, film));
        // The box got the programme and answered 200.
        String log = StandIns.tvboxLog(box);
        assertTrue(log, log.contains("\"itemCode\":\"item-7\"") && log.contains("result 200"));

        // The server drops the phone's session: the link logs it in again by itself (after its
        // reconnect thread's 10 s wait), and the next programme reaches the box.
        String phone = UserInfo.getUserId() + "@localhost";
        StandIns.kickXmpp(phone);
        StandIns.idleUntil(40000, () -> StandIns.xmppOnline(phone));
        assertEquals("ok", run(StbBinder.ACTION_PROJECT, null, new ProgramInfo("item-8", "0", "Final", 42, 1)));
        log = StandIns.tvboxLog(box);
        assertTrue(log, log.contains("\"itemCode\":\"item-8\""));
    }
}
