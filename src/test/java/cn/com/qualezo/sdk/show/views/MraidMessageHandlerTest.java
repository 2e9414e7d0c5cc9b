/*
 * Exercises the MRAID calls that a rich-media ad makes through the JsBridge registered as
 * mplussdk. An interstitial for demo-rich is requested only to obtain its MRAID material, whose
 * HTML is then loaded into a separate MplusWebView inside a 300-pixel-high slot. The test calls
 * the bridge directly: resize then close, expand then orientation then close, open through the
 * in-app browser, a link handled outside the web view, and close from an MraidExpandDialog. Each
 * call's effect is checked only after the main looper has been idled.
 */
package cn.com.qualezo.sdk.show.views;

import static cn.com.qualezo.sdk.AdTesting.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.qualezo.sdk.show.conListener.AdViewListener;
import cn.com.qualezo.sdk.show.controller.ItstAdController;
import cn.com.qualezo.sdk.show.jsbridge.JsBridge;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.STATES;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MraidMessageHandlerTest {
    private MplusAdItstView served;

    @Test
    public void handlesTheMraidCallsOfARichMediaAd() {
        StandIns.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItstAdController controller = new ItstAdController(activity, "demo-rich", "token-4");
        controller.setListener(new Catcher());
        controller.start();
        StandIns.idleUntil(() -> served != null);
        // Only the material is used from the served view, and its HTML already defines
        // window.mraid.
        String page = served.mAdMaterial.getcHtmlData();
        assertTrue(served.mAdMaterial.ismMraid());
        assertTrue(page.contains("window.mraid = {"));

        RelativeLayout screen = new RelativeLayout(activity);
        FrameLayout slot = new FrameLayout(activity);
        // The slot starts 300 pixels high inside a RelativeLayout, so a resize can be read back
        // from its layout params.
        screen.addView(slot, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(screen);
        MplusWebView web = new MplusWebView(activity, served.adHandler);
        // MRAID support is switched on before the page is loaded, and the state reads DEFAULT once
        // loading has finished.
        web.setIssupportMraid(true);
        slot.addView(web);
        web.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        pageLoaded(web);
        assertEquals(STATES.DEFAULT, web.getMraidInterface().getState());
        // The bridge is taken from the web view's registered JavaScript interfaces, which is the
        // object the page script calls.
        JsBridge mraid = (JsBridge) shadowOf(web).getJavascriptInterface("mplussdk");

        // The properties are a JSON string with quoted numbers, and a 200 by 100 resize sets the
        // slot's height to 100 and the state to resized.
        mraid.setResizeProperties("{\"width\":\"200\",\"height\":\"100\",\"offsetX\":\"0\",\"offsetY\":\"0\"}");
        mraid.resize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STATES.resized, web.getMraidInterface().getState());
        assertEquals(100, slot.getLayoutParams().height);
        // Closing from the resized state returns to DEFAULT rather than closing the ad.
        mraid.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STATES.DEFAULT, web.getMraidInterface().getState());

        // With an empty url, expand shows an ExpandDialog.
        mraid.expand("{\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExpandDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Forcing landscape with orientation changes disallowed sets the activity's requested
        // orientation to landscape while the ad is expanded.
        mraid.setOrientationProperties("{\"allowOrientationChange\":\"false\",\"forceOrientation\":\"landscape\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Closing the expanded ad dismisses the dialog, returns the state to DEFAULT and resets
        // the requested orientation to UNSPECIFIED.
        mraid.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(STATES.DEFAULT, web.getMraidInterface().getState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // The url is percent-encoded, and open decodes it before starting MplusBrowserView, as the
        // plain URL in the extra shows.
        mraid.open("{\"url\":\"http%3A%2F%2F127.0.0.1%3A18080%2Fadvertising%2Flanding%2Frich-stadium\",\"issystem\":\"false\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MplusBrowserView.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/advertising/landing/rich-stadium", browser.getStringExtra("browserurl"));
        // A page that the ad's own links lead to opens outside it, away from its bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page?a=%2F");
        Intent away = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, away.getAction());
        // The link reaches ACTION_VIEW with its %2F left encoded, whereas open decodes its url.
        assertEquals("http://other.example/page?a=%2F", away.getDataString());

        // An MraidExpandDialog built from the same material has its own web view and bridge, and
        // close on that bridge dismisses the dialog.
        MraidExpandDialog dialog = new MraidExpandDialog(activity, served.adHandler, served.mAdEntity,
                served.mAdPod, served.mAdMaterial);
        dialog.show();
        pageLoaded(dialog.webView);
        ((JsBridge) shadowOf(dialog.webView).getJavascriptInterface("mplussdk")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Keeps only the attached view and ignores every other callback.
     */
    private class Catcher implements AdViewListener {
        public void onViewAttached(View view) {
            served = (MplusAdItstView) view;
        }

        public void onViewShown() {
        }

        public void onViewReset() {
        }

        public void onViewClicked() {
        }

        public void onViewHidden() {
        }

        public void onViewDetached(View view) {
        }

        public void onViewDestroyed() {
        }
    }
}
