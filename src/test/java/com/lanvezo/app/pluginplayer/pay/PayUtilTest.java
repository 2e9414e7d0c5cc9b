/*
 * Calls the payment helpers from a bare activity. WeChat is registered and reported as missing. An
 * Alipay order is serialized with Gson, and its answer comes back on the handler passed in. That
 * handler runs on the main looper, so the test idles the looper before it reads the collected
 * answers.
 */
package com.lanvezo.app.pluginplayer.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The player's payment calls, as its pay dialogs make them, reach the app's payment and come back. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

    @Test
    public void playerPaymentReachesTheHostAndAlipayAnswersUnpaid() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtil.registerWXApi(player);
        assertEquals("请先安装微信客户端", PayUtil.checkWXApi());

        final List<Message> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                answers.add(Message.obtain(msg));
            }
        };
        AliOrder order = new AliOrder();
        order.setOutTradeNo("O1");
        PayUtil.payAli(player, handler, new com.google.gson.Gson().toJson(order));
        // Idling delivers every message already posted. Exactly one answer is expected, with the
        // what code and result status checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(9990, answers.get(0).what);
        assertEquals("4000", new AliPayResult((String) answers.get(0).obj).getResultStatus());
    }
}
