/*
 * Drives the ad request path end to end against the local backend that StandIns.backend() starts.
 * An init request is built and posted, and its parsed config is then sent with an ad request whose
 * reply is parsed into pods. A native space yields a JSON pod of six materials, and a video space
 * yields a VAST pod with tracking URLs. The steps must run in this order, because each ad request
 * carries the config returned by its init reply.
 */
package cn.com.qualezo.sdk.request.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;
import cn.com.qualezo.sdk.net.HttpUtil;
import cn.com.qualezo.sdk.response.VastAdParser;
import cn.com.qualezo.sdk.show.util.AdUtil;

import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestHelperTest {

    @Test
    public void requestsAndParsesAJsonAdAndAVastAd() {
        StandIns.backend();
        Context context = RuntimeEnvironment.getApplication();
        String server = AdUtil.serverUrl(context);
        // The server URL is read from the context, so this check fails before any request is
        // posted if the configured address differs.
        assertEquals("http://127.0.0.1:18080", server);

        String init = AdRequestHelper.buildBaseRequest(context, "demo-native");
        // Wrapping the query in ampersands makes the match hit a whole key=value pair, so
        // aid=demo-native-x or xaid=demo-native would not pass.
        assertTrue(init, ("&" + init + "&").contains("&aid=demo-native&"));
        AdCreativeInfo info = VastAdParser.parseAdInfo(HttpUtil.post(server + "/advertising/init?token=t", init));
        assertEquals("pk-native", info.getConfig());

        String request = AdRequestHelper.buildAdRequest(context, MAdType.Focus, info.getConfig(), 640, 360, "",
                0, 0, new NativeLayoutType[]{NativeLayoutType.SmallLeft, NativeLayoutType.Big});
        // The layout types are sent in the given order as one comma list: SmallLeft then Big come
        // out as 1,3.
        assertTrue(request, ("&" + request + "&").contains("&lyt=1,3&"));
        MAdEntity entity = VastAdParser.parseAdEntity(HttpUtil.post(server + "/advertising/request_ad?token=t", request));
        MAdPod pod = entity.getmAdPodList().get(0);
        assertEquals("native", pod.getAdType());
        assertEquals(6, pod.getMaterialList().size());
        MMaterial big = pod.getMaterialList().get(1);
        assertEquals(2, big.getId());
        assertEquals(640, big.getWidth());

        AdCreativeInfo video = VastAdParser.parseAdInfo(HttpUtil.post(server + "/advertising/init?token=t",
                AdRequestHelper.buildBaseRequest(context, "demo-video")));
        // A video space with 30 and 5 and no layout list gets a VAST document back, which
        // parseAdEntity turns into a pod flagged isVast.
        MAdPod vast = VastAdParser.parseAdEntity(HttpUtil.post(server + "/advertising/request_ad?token=t",
                AdRequestHelper.buildAdRequest(context, MAdType.Video, video.getConfig(), 640, 360, "", 30, 5, null)))
                .getmAdPodList().get(0);
        assertTrue(vast.isVast());
        MMaterial clip = vast.getMaterialList().get(0);
        assertEquals("video", clip.getType());
        assertEquals(8, clip.getLength());
        // Tracking lists are keyed by the EtType value, and the midpoint list's first URL ends
        // with the event name as its last query parameter.
        assertTrue(clip.getmTrackingMap().get(EtType.VastMidpoint.getValue()).get(0).endsWith("&ev=midpoint"));
    }
}
