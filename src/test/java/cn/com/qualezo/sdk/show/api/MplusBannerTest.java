/*
 * Exercises the banner ad space, both through its example activity and by building the banner
 * directly. The first test follows one served banner as it loads into the MplusWebView, sends a
 * show track, and opens MplusBrowserView with a click track on a touch. It then rotates to another
 * creative once the main looper has advanced 30 seconds. The second test shows that an ad space
 * the server does not know ends in onAdClose without onAdShow, and that starting again after stop
 * sends a fresh request. In each awaitTrack string the number after the colon is the recorded
 * event: 1 follows the page load and 2 follows the touch.
 */
package cn.com.qualezo.sdk.show.api;

import static cn.com.qualezo.sdk.AdTesting.awaitTrack;
import static cn.com.qualezo.sdk.AdTesting.find;
import static cn.com.qualezo.sdk.AdTesting.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.com.qualezo.sdk.example.BannerExampleActivity;
import cn.com.qualezo.sdk.show.conListener.AdLifecycleListener;
import cn.com.qualezo.sdk.show.views.MplusBrowserView;
import cn.com.qualezo.sdk.show.views.MplusWebView;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MplusBannerTest {

    @Test
    public void showsCountsClicksAndRotatesTheServedBanner() {
        StandIns.backend();
        BannerExampleActivity activity = Robolectric.buildActivity(BannerExampleActivity.class).setup().get();
        MplusWebView web = find(activity.getWindow().getDecorView(), MplusWebView.class);
        // The banner loads asynchronously, so the looper is idled until the web view has received
        // HTML before that HTML is read.
        StandIns.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String first = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(first, first.contains("<img id='img' width='640' height='100' src=\"file://"));
        pageLoaded(web);
        awaitTrack("pk-banner", "banner-sun:1");

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (12, 34) counts as a click, and those coordinates reappear as
        // x=12&y=34 in the landing URL passed to the browser.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        Intent browser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MplusBrowserView.class.getName(), browser.getComponent().getClassName());
        // Only the tail of the URL is checked, because its host part comes from the configured
        // server address.
        assertTrue(browser.getStringExtra("browserurl").endsWith("/advertising/landing/banner-sun?x=12&y=34"));
        awaitTrack("pk-banner", "banner-sun:2");

        // Advancing the main looper by 30 seconds brings on the next creative, and the idleUntil
        // then waits for the new HTML to replace the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StandIns.idleUntil(() -> !first.equals(shadowOf(web).getLastLoadDataWithBaseURL().data));
        assertNotEquals(first, shadowOf(web).getLastLoadDataWithBaseURL().data);
        pageLoaded(web);
        // The rotated page reports its show under a different creative, banner-sea.
        awaitTrack("pk-banner", "banner-sea:1");
    }

    @Test
    public void closesWhenTheServerKnowsNoSuchAdSpace() {
        StandIns.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner is built directly, with a space id the backend has no entry for.
        MplusBanner banner = new MplusBanner(activity, "no-such-space");
        List<String> events = new ArrayList<String>();
        banner.setAdListener(new AdLifecycleListener() {
            public void onAdShow() {
                events.add("show");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onAdError() {
            }
        });
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        banner.start();
        StandIns.idleUntil(() -> !events.isEmpty());
        // Only close is recorded, because onAdShow never fires for an unknown space.
        assertEquals("[close]", events.toString());
        banner.stop();

        // Started again after a stop, it asks the server again.
        banner.start();
        StandIns.idleUntil(() -> events.size() == 2);
        // Two closes and still no show: the second request fails the same way and reports again
        // rather than staying silent.
        assertEquals("[close, close]", events.toString());
        banner.stop();
    }
}
