/*
 * Checks that each of the six native layout views shows a served image at its own width. serve
 * fetches an entity for demo-native, and MaterialCache gives every material a local path before
 * any view binds it. A recording AdTrackHandler collects the message codes that the views send.
 * Each view gets the same entity and pod and is placed alone in a 300 by 200 slot, and its
 * MplusGifImageView is then checked for a drawable and a layout width.
 */
package cn.com.qualezo.sdk.show.views;

import static cn.com.qualezo.sdk.AdTesting.find;
import static cn.com.qualezo.sdk.AdTesting.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.cache.MaterialCache;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MplusAdNativeBaseViewTest {

    @Test
    public void everyNativeLayoutShowsTheServedImages() {
        StandIns.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MAdEntity entity = serve(activity, "demo-native", MAdType.Video);
        MAdPod pod = entity.getmAdPodList().get(0);
        MaterialCache cache = new MaterialCache(activity);
        // Each material's local path is filled from MaterialCache, so the views bind a pod whose
        // files are already on disk.
        for (MMaterial material : pod.getMaterialList()) {
            material.setLocalPath(cache.load(material.getUrl()).getLocalPath());
        }
        final List<Integer> shows = new ArrayList<Integer>();
        // handleMessage only records msg.what, so the messages the views send are counted without
        // being acted on.
        AdTrackHandler handler = new AdTrackHandler() {
            @Override
            public void handleMessage(Message msg) {
                shows.add(msg.what);
            }
        };
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot, new ViewGroup.LayoutParams(300, 200));
        // The looper is idled once so the slot is attached and laid out before the first view goes
        // in.
        shadowOf(Looper.getMainLooper()).idle();

        MplusAdNativeBaseView[] views = {new MplusAdNativeSmallLeftView(activity, handler),
                new MplusAdNativeSmallRightView(activity, handler), new MplusAdNativeBigView(activity, handler),
                new MplusAdNativeMoreView(activity, handler), new MplusAdNativeFocusView(activity, handler),
                new MplusAdNativeVideoView(activity, handler)};
        // Expected image widths follow the order of views: Big, Focus and Video match the
        // 300-pixel slot, while SmallLeft, SmallRight and More use 100, 120 and 94.
        int[] widths = {100, 120, 300, 94, 300, 300};
        for (int i = 0; i < views.length; i++) {
            views[i].setmAdEntity(entity);
            views[i].setmAdPod(pod);
            // Each view is laid out alone in the slot, replacing the one before it.
            slot.removeAllViews();
            slot.addView(views[i]);
            shadowOf(Looper.getMainLooper()).idle();
            MplusGifImageView image = find(views[i], MplusGifImageView.class);
            assertNotNull(views[i].getClass().getSimpleName(), image.getDrawable());
            assertEquals(views[i].getClass().getSimpleName(), widths[i], image.getLayoutParams().width);
        }
        // Six views give six recorded messages, and the last one, sent by the video layout, is the
        // Show code.
        assertEquals(6, shows.size());
        assertEquals(EtType.Show.getValue(), (int) shows.get(5));
    }
}
