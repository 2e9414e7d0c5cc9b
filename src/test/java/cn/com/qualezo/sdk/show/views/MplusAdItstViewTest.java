/*
 * Follows an interstitial ad from ItstAdController through MplusAdItstView, and then through an
 * InterstitialDialog built from that same view's entity, pod and material. The controller delivers
 * the view to the AdViewListener. The test attaches it, marks its page loaded, closes it by its
 * close image and checks the listener order and the tracks. The dialog is then given a 3 second
 * countdown, and the test checks that its skip label counts down and that it dismisses itself at
 * the end with another track.
 */
package cn.com.qualezo.sdk.show.views;

import static cn.com.qualezo.sdk.AdTesting.awaitTrack;
import static cn.com.qualezo.sdk.AdTesting.find;
import static cn.com.qualezo.sdk.AdTesting.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.qualezo.sdk.show.conListener.AdViewListener;
import cn.com.qualezo.sdk.show.controller.ItstAdController;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MplusAdItstViewTest {
    private final List<String> events = new ArrayList<String>();
    private MplusAdItstView adView;

    @Test
    public void showsTheInterstitialThenClosesItByButtonAndByCountdown() {
        StandIns.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItstAdController controller = new ItstAdController(activity, "demo-itst", "token-1");
        controller.setListener(new Recorder());
        controller.start();
        // The view arrives through onViewAttached on a later looper pass, so the test waits for it
        // before adding it to the content view.
        StandIns.idleUntil(() -> adView != null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        MplusWebView web = find(adView, MplusWebView.class);
        // The page HTML carries the material's size of 600 by 500 as width and height attributes.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("width='600' height='500'"));
        pageLoaded(web);
        awaitTrack("pk-itst", "itst-final:1");
        ImageView close = find(adView, ImageView.class);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Closing by the button reports event 3 and removes the view from its parent.
        awaitTrack("pk-itst", "itst-final:3");
        assertNull(adView.getParent());
        // The fourth entry is written by onViewClicked in Recorder, so closing fires attached,
        // shown, reset and then that callback, in this order.
        assertEquals("[attached, shown, reset, detached]", events.toString());

        // The dialog reuses the served view's handler, entity, pod and material, so no second
        // request is made, and 3 is the countdown in seconds.
        InterstitialDialog dialog = new InterstitialDialog(activity, adView.adHandler, adView.mAdEntity,
                adView.mAdPod, adView.mAdMaterial, 3);
        dialog.show();
        pageLoaded(dialog.webView);
        // At 2.5 s into a 3 s countdown the label shows 1, and one more second ends the countdown
        // and dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        TextView skip = find(dialog.getWindow().getDecorView(), TextView.class);
        assertEquals(" 跳过广告 1 ", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        // Dismissal by countdown reports event 4, which differs from the 3 sent by the close
        // button.
        awaitTrack("pk-itst", "itst-final:4");
    }

    /**
     * Captures the delivered view and records each lifecycle callback it cares about, in order.
     */
    private class Recorder implements AdViewListener {
        public void onViewAttached(View view) {
            adView = (MplusAdItstView) view;
            events.add("attached");
        }

        public void onViewShown() {
            events.add("shown");
        }

        public void onViewReset() {
            events.add("reset");
        }

        public void onViewClicked() {
            events.add("detached");
        }

        public void onViewHidden() {
        }

        public void onViewDetached(View view) {
        }

        public void onViewDestroyed() {
        }
    }
}
