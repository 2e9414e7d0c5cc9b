/*
 * Drives the membership page as a signed-in user reaches it from the Me tab, along three paths: an
 * Alipay order that comes back unpaid and then shows in the order list, two redeem-code forms that
 * the server refuses, and a WeChat order whose cancel answer returns through the app's pay entry
 * activity. Before each test, signIn sets up the backend and the u1001 session. memberFromMeTab
 * depends on that session and waits until the video products have loaded. The helpers fragment and
 * toastAfter let each test find a tab's fragment and read the toast that a single action produces.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.personcenter.orderlist.OrderListActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.pugongying.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Membership jobs against the billing stand-in, which takes no payment. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Runs before every test, so each one starts as u1001. That is the user whose unpaid order the
     * order list later shows.
     */
    @Before
    public void signIn() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
    }

    /**
     * Registers a package with the shadow package manager, giving it only a name. Code that checks
     * whether that package is installed will then find it.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the first attached fragment that is an instance of the given type. If none matches,
     * it throws an AssertionError that names the type, so the test fails with a clear message
     * instead of a NullPointerException further on.
     */
    static <T extends Fragment> T fragment(MemberActivity member, Class<T> type) {
        for (Fragment f : member.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Clears the last toast first so the wait only ends on a toast that the action shows. It then
     * polls for up to 10000 ms and returns that toast's text.
     */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The member page as the Me tab opens it, with the video products loaded. */
    static MemberActivity memberFromMeTab() {
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.nav_item_05));
        // Index 4 of the adapter's list is the Me tab's fragment, the fifth tab, which matches
        // nav_item_05.
        Fragment me = ((MainActivity.MainAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getFragmentList().get(4);
        Screens.click(me.getView().findViewById(R.id.huiyuan));
        // Robolectric records the intent that the click starts but does not open the page. The
        // member activity is therefore built here from the intent the main page just started.
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, Screens.nextPage(main)).setup().get();
        RecyclerView products = fragment(member, VideoOrderFragment.class).getView().findViewById(R.id.product_layout);
        // Waits for all three products, because the first test selects the one at index 1.
        Screens.runUntil(() -> products.getAdapter().getItemCount() == 3, 10000);
        // Requires Screens.bare to report nothing for the member page's whole window once the
        // products are in.
        assertEquals(List.of(), Screens.bare(member.getWindow().getDecorView()));
        return member;
    }

    @Test
    public void productsThenAlipayOrderStaysUnpaidAndIsListed() {
        MemberActivity member = memberFromMeTab();
        View video = fragment(member, VideoOrderFragment.class).getView();
        RecyclerView products = video.findViewById(R.id.product_layout);
        TextView confirm = video.findViewById(R.id.vip_confirm);
        // A RecyclerView has no child views until it is measured and laid out. At 1080 by 1000 the
        // first products are laid out, so getChildAt(1) is the second product.
        products.measure(0, 0);
        products.layout(0, 0, 1080, 1000);
        // With nothing tapped, the label shows the first product's price. Tapping the second
        // product changes it to the 40 yuan one.
        assertEquals("确认支付15元", confirm.getText().toString());
        Screens.click(products.getChildAt(1));
        // Runs another layout pass after the click, as before the first read, and only then reads
        // the label.
        products.layout(0, 0, 1080, 1000);
        assertEquals("确认支付40元", confirm.getText().toString());

        // Without Alipay the dialog's choice stops at a hint; with it, the order is made and
        // Alipay's answer (not paid) comes back through the fragment's handler.
        Screens.click(confirm);
        // The pay-type dialog opened by the confirm tap. Each tap on confirm opens a new dialog,
        // which is why the second attempt reads the latest dialog again.
        Dialog types = ShadowDialog.getLatestDialog();
        // Before the Alipay package is installed, choosing Alipay only shows the install hint and
        // places no order.
        assertEquals("请先安装支付宝客户端", toastAfter(() -> Screens.click(types.findViewById(R.id.rl_pay_zfb))));
        install("com.eg.android.AlipayGphone");
        Screens.click(confirm);
        Dialog again = ShadowDialog.getLatestDialog();
        // Once the package is installed the order is placed, and the answer that comes back is the
        // payment-failed toast.
        assertEquals("支付失败", toastAfter(() -> Screens.click(again.findViewById(R.id.rl_pay_zfb))));

        // The order list, as the user info page opens it: the order, unpaid, on the first tab.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The first fragment is the tab that holds video orders. The wait requires exactly one
        // row, the order placed above.
        RecyclerView list = (RecyclerView) orders.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recyclerview);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // The product picked at index 1 (40 yuan) is listed under this name, with the unpaid
        // status.
        assertEquals("视频会员 3个月", ((TextView) list.getChildAt(0).findViewById(R.id.order_name)).getText().toString());
        assertEquals("未支付", ((TextView) list.getChildAt(0).findViewById(R.id.order_status)).getText().toString());
        View sports = orders.getSupportFragmentManager().getFragments().get(1).getView();
        // The second tab shows its empty-record view, so the order appears only on the first tab.
        Screens.runUntil(() -> sports.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE, 10000);
    }

    /**
     * NATIVE graphics mode lets Screens.loadedColour read real pixel colours from the header
     * background.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void redeemCodesAreRefused() {
        Activity member = memberFromMeTab();
        // Continues only once the header background reports the grey 0xFF9E9E9E.
        Screens.runUntil(() -> Screens.loadedColour(member.findViewById(R.id.header_bg)) == 0xFF9E9E9E, 10000);
        View newspaper = fragment((MemberActivity) member, NewspaperOrderFragment.class).getView();
        Screens.click(newspaper.findViewById(R.id.duihuan));
        // Builds the redeem page from the intent that the newspaper tab's redeem button started.
        RedeemCodeActivity redeem = Robolectric.buildActivity(RedeemCodeActivity.class, Screens.nextPage(member)).setup().get();

        // The card-number form refuses an empty number. With A100 entered, the failure toast
        // repeats the number back.
        assertEquals("卡号不能为空", toastAfter(() -> Screens.click(redeem.findViewById(R.id.ka_duihuan))));
        ((EditText) redeem.findViewById(R.id.ka_kahao)).setText("A100");
        assertEquals("兑换失败：卡号A100无效", toastAfter(() -> Screens.click(redeem.findViewById(R.id.ka_duihuan))));

        ((EditText) redeem.findViewById(R.id.kami_kahao)).setText("B200");
        // The number-and-password form refuses a missing password even when the number is filled
        // in. Once both are set, the failure toast repeats the number.
        assertEquals("卡密不能为空", toastAfter(() -> Screens.click(redeem.findViewById(R.id.kami_duihuan))));
        ((EditText) redeem.findViewById(R.id.kami_mima)).setText("secret");
        assertEquals("兑换失败：卡号B200或密码无效", toastAfter(() -> Screens.click(redeem.findViewById(R.id.kami_duihuan))));
        // The number field still holds B200 after the failed attempt.
        assertEquals("B200", ((EditText) redeem.findViewById(R.id.kami_kahao)).getText().toString());
    }

    @Test
    public void wechatOrderIsAnsweredUnpaidThroughThePayEntry() throws Exception {
        // WeChat, as the SDK knows it: its signature, and its pay entry in its metadata.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        // WX_APP_SIGNATURE is a private static field, so the test makes it accessible and reads it
        // with a null instance.
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Gives the com.tencent.mm package the SDK's own signature, so that the SDK's signature
        // check on the installed app matches.
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The metadata entry the SDK reads to find WeChat's pay entry class name.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        MemberActivity member = memberFromMeTab();
        // WeChat is installed only after the member page is already open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Screens.click(fragment(member, VideoOrderFragment.class).getView().findViewById(R.id.vip_confirm));
        Dialog types = ShadowDialog.getLatestDialog();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every intent started on the way here, such as the main page and the member page.
        // The next intent read is then the one sent to WeChat.
        while (app.getNextStartedActivity() != null) {
            // pages opened on the way here
        }
        Screens.click(types.findViewById(R.id.rl_pay_wx));
        Screens.runUntil(() -> app.peekNextStartedActivity() != null, 10000);
        Intent toWeChat = app.getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        // Rebuilds the pay request from the extras sent to WeChat, to check the package value the
        // app put in it.
        req.fromBundle(toWeChat.getExtras());
        assertEquals("Sign=WXPay", req.packageValue);

        // WeChat answers that the order was not paid; the pay entry reports it to the page.
        PayResp resp = new PayResp();
        // A user-cancel answer that carries the request's prepayId, so it matches the order that
        // was sent.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = req.prepayId;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.targetClassName = "com.lanvezo.pugongying.wxapi.WXPayEntryActivity";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send starts an activity aimed at targetPkgName and targetClassName, with
        // the bundle as extras. The token entry is added to the bundle next to the response
        // fields.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
        // The intent started by send. The assertion confirms it is addressed to the app's
        // WXPayEntryActivity.
        Intent toApp = app.getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), toApp.getComponent().getClassName());
        // Opening the pay entry with that intent turns the cancel code into the payment-cancelled
        // toast.
        assertEquals("支付取消", toastAfter(() -> Robolectric.buildActivity(WXPayEntryActivity.class, toApp).setup()));
    }
}
