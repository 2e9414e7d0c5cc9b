/*
 * Drives the Unicom free-flow screens. zone() routes a jump into UnicomWebPageActivity, follow()
 * turns links on its page into the trial and Wo+ activities, and doAction then triggers their
 * steps. Codes are read from the server's SMS inbox for the fixed PHONE and typed into the
 * dialogs. sync() runs UnicomTaskSync and waits for it, after which UnicomUtil's state is checked.
 * Each test starts with the token set in signIn, which also appears in the loaded URLs. The last
 * test sets the SIM operator and an active mobile network through Robolectric shadows to check the
 * prompts MainActivity shows.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.InfoUtil;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.changshi.UnicomChangShiActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.tasks.UnicomTaskSync;
import com.lanvezo.app.pluginhome.operation.personcenter.unicom.woplus.UnicomWoPlusActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Unicom free-flow jobs against the operator's stand-in, which never activates an order. */
@RunWith(RobolectricTestRunner.class)
public class UnicomTest {
    /**
     * Every dialog is filled with this number, and lastSms reads its inbox. The order hint masks
     * it as 130****5678.
     */
    private static final String PHONE = "13012345678";

    /**
     * Runs before each test, so every loaded URL carries token=tok-u1001-seed.
     */
    @Before
    public void signIn() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
    }

    /** The free-flow zone as the router opens it from a screen, for a jump (attr 100885) the server gives. */
    static UnicomWebPageActivity zone() {
        // A bare Activity serves as the source screen, so the intent that JumpUtil starts can be
        // taken from its shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonJumpModel jump = new CommonJumpModel();
        jump.attr = "100885";
        jump.name = "免流专区";
        jump.url = "http://app.example/flow_mall?app=android";
        JumpUtil.jumpByAttr(screen, jump);
        // The page is built from the started intent instead of created directly, so it receives
        // what the router put into that intent.
        return Robolectric.buildActivity(UnicomWebPageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    public static WebView webOf(UnicomWebPageActivity zone) {
        ViewGroup refresh = zone.findViewById(R.id.swipe_container);
        // The WebView is taken to be the last child of swipe_container, so adding another view
        // after it would break this lookup.
        return (WebView) refresh.getChildAt(refresh.getChildCount() - 1);
    }

    /** Follows a link of the zone's page to the offer page it opens. */
    static <T extends Activity> T follow(UnicomWebPageActivity zone, String link, Class<T> type) {
        WebView web = webOf(zone);
        // The link must be intercepted (returning true) rather than loaded in place. The activity
        // it starts is then built from its intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return Robolectric.buildActivity(type, shadowOf(zone).getNextStartedActivity()).setup().get();
    }

    static String toastAfter(Runnable action) {
        // Clearing toasts first stops a toast from an earlier step being returned. The wait ends
        // on the first toast after the action, or after 10 s.
        ShadowToast.reset();
        action.run();
        Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code in the SMS dialog and enters the one the phone received. */
    static Dialog smsDialogWithCode() throws Exception {
        // Works on the dialog shown last, so the caller must already have opened the SMS dialog.
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.edit_phone)).setText(PHONE);
        Screens.click(sms.findViewById(R.id.btn_get_code));
        // A one-element array lets the lambda store the code it finds.
        String[] code = new String[1];
        Screens.runUntil(() -> (code[0] = lastSms()) != null, 10000);
        ((EditText) sms.findViewById(R.id.edit_code)).setText(code[0].replaceAll("\\D", ""));
        return sms;
    }

    static String lastSms() {
        try {
            JSONArray texts = Accounts.call("GET", "/unicom/sms_inbox?phone=" + PHONE, null).getJSONArray("data");
            // Returns the newest message, or null while the inbox is empty so the caller keeps
            // waiting. A failed call becomes an AssertionError, which fails the test.
            return texts.length() == 0 ? null : texts.getString(texts.length() - 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void sync() {
        // Only a true result sets the flag, so a failed sync makes this wait run to its 10 s
        // limit.
        boolean[] done = new boolean[1];
        new UnicomTaskSync(null).start(ok -> done[0] = ok);
        Screens.runUntil(() -> done[0], 10000);
    }

    @Test
    public void offerPagesLoadWithTheTokenAndTheTrialIsRefused() throws Exception {
        UnicomWebPageActivity zone = zone();
        WebView web = webOf(zone);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://127.0.0.1:18080/web/app.example/flow_mall?token=tok-u1001-seed&app=android"));

        UnicomChangShiActivity trial = follow(zone, "http://127.0.0.1:18080/changshiunicomnew", UnicomChangShiActivity.class);
        assertEquals(UnicomUrl.getCHANGSHI_FREE() + "?token=tok-u1001-seed",
                shadowOf((WebView) trial.findViewById(R.id.webview)).getLastLoadedUrl());
        // Triggers activation directly, then waits for the SMS dialog to be showing.
        trial.doAction("changshiactive", "");
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog sms = ShadowDialog.getLatestDialog();
        // Each missing field is refused in turn: first the phone, then the code.
        assertEquals("请输入正确的手机号", toastAfter(() -> Screens.click(sms.findViewById(R.id.btn_ok))));
        ((EditText) sms.findViewById(R.id.edit_phone)).setText(PHONE);
        assertEquals("请输入短信验证码", toastAfter(() -> Screens.click(sms.findViewById(R.id.btn_ok))));
        smsDialogWithCode();
        // With phone and code filled in, the request goes through and the refusal comes back as a
        // toast.
        assertEquals("体验开通失败：运营商未确认订购", toastAfter(() -> Screens.click(sms.findViewById(R.id.btn_ok))));
    }

    @Test
    public void woPlusOrderStaysPendingAndRefundIsRefused() throws Exception {
        UnicomWoPlusActivity wo = follow(zone(), "http://127.0.0.1:18080/unicomoau", UnicomWoPlusActivity.class);
        assertEquals(UnicomUrl.getWO_PLUS() + "?token=tok-u1001-seed",
                shadowOf((WebView) wo.findViewById(R.id.webview)).getLastLoadedUrl());

        // The phone is verified by SMS, and becomes the user's Wo+ account.
        wo.doAction("wobind", "");
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog sms = smsDialogWithCode();
        Screens.click(sms.findViewById(R.id.btn_ok));
        // Waits for the SMS dialog to close before syncing; after the sync the Wo+ user id starts
        // with WO.
        Screens.runUntil(() -> !sms.isShowing(), 10000);
        sync();
        assertTrue(UnicomUtil.getInstance().getUnicomUserId().startsWith("WO"));

        // The order is taken but never activated: no free flow for the player.
        wo.doAction("woorder", PHONE + ",沃+免流");
        // The order dialog is told apart from the SMS dialog by identity, since each is the latest
        // dialog in turn.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != sms && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog order = ShadowDialog.getLatestDialog();
        // PHONE 13012345678 appears as 130****5678, followed by the product name taken from the
        // doAction argument.
        assertEquals("为手机号130****5678订购沃+免流", ((TextView) order.findViewById(R.id.textview_hint_info)).getText().toString());
        Screens.click(order.findViewById(R.id.layout_ok));
        Screens.runUntil(() -> !order.isShowing(), 10000);
        sync();
        // After the sync, the auth reads CHINA_UNICOM_FLOW_FREEING while getFinalMianLiuInfo stays
        // null.
        assertEquals("CHINA_UNICOM_FLOW_FREEING", UnicomUtil.getInstance().getUnicomAuth());
        assertNull(UnicomUtil.getInstance().getFinalMianLiuInfo());

        wo.doAction("worefund", PHONE);
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != order && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog refund = ShadowDialog.getLatestDialog();
        // The refund dialog, found the same way, answers with a refusal toast.
        assertEquals("订购处理中，暂不能退订", toastAfter(() -> Screens.click(refund.findViewById(R.id.layout_ok))));
    }

    @Test
    public void mobilePromptsShowForAUserWithoutFreeFlow() {
        // Sets SP_UNICOM_OPEN_FLAG, the SIM operator and a connected mobile network as the active
        // one through Robolectric shadows.
        InfoUtil.putBoolean("SP_UNICOM_OPEN_FLAG", true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info 3gwap gives the WAP case. The same NetworkInfo object, still the active
        // network, is switched to 3gnet further down.
        shadowOf(wap).setExtraInfo("3gwap");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wap);

        // On a WAP access point the app warns that free flow cannot work there.
        Screens.open(new Intent(app, MainActivity.class));
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("当前为WAP接入点，无法订购免流，请切换为NET接入点",
                ((TextView) warning.findViewById(R.id.textview_hint_info)).getText().toString());
        // The warning is cancelled before MainActivity is opened again.
        Screens.click(warning.findViewById(R.id.btn_cancel));

        // On the mobile network proper it offers the order to a user who has no free flow.
        shadowOf(wap).setExtraInfo("3gnet");
        Screens.open(new Intent(app, MainActivity.class));
        // The second prompt is found as the first dialog other than the warning.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != warning, 10000);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("您正在使用联通移动网络，订购沃+免流后观看视频不消耗流量",
                ((TextView) hint.findViewById(R.id.textview_hint_info)).getText().toString());
    }
}
