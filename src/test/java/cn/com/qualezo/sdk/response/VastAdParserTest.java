/*
 * Checks how VastAdParser.parseAdEntity turns VAST XML into an MAdEntity. The fixture has a
 * Wrapper ad followed by an InLine ad with a companion creative and a linear creative, and it must
 * give one video pod holding one material. LINEAR is a format template whose only %s is the
 * Duration, so vast() can vary just that field between a valid and a broken value. The second test
 * pins the failure modes: malformed or incomplete XML gives a null pod list rather than an
 * exception, while a duration with non-digits throws NumberFormatException.
 */
package cn.com.qualezo.sdk.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdParserTest {
    /**
     * The template has three media files. Only the mp4 has a URL and a video type, and the
     * single-material assertion expects the flash entry and the empty png entry to be left out.
     * The CDATA keeps the raw & in the mp4 URL.
     */
    private static final String LINEAR = "<Linear><Duration>%s</Duration><TrackingEvents>"
            + "<Tracking event=\"creativeView\">http://t/view</Tracking><Tracking event=\"start\">http://t/start</Tracking>"
            + "<Tracking event=\"thirdQuartile\">http://t/q3</Tracking><Tracking event=\"complete\">http://t/end</Tracking>"
            + "<Tracking event=\"mute\">http://t/mute</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://land</ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[http://m/a.mp4?x=1&y=2]]></MediaFile>"
            + "<MediaFile type=\"application/x-shockwave-flash\">http://m/a.swf</MediaFile>"
            + "<MediaFile type=\"image/png\"></MediaFile></MediaFiles></Linear>";

    /**
     * The Wrapper ad comes first and has its own impression. The assertions show that only the
     * InLine ad's impression reaches the material, and that the CompanionAds creative adds no
     * material.
     */
    private static String vast(String duration) {
        return "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><Impression>http://t/wrap</Impression></Wrapper></Ad>"
                + "<Ad id=\"a\"><InLine><AdTitle>A</AdTitle><Impression>http://t/imp</Impression><Creatives>"
                + "<Creative><CompanionAds><Companion/></CompanionAds></Creative>"
                + "<Creative>" + String.format(LINEAR, duration) + "</Creative></Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void turnsAnInlineLinearAdIntoAVideoPod() {
        // 00:01:25.010 is 0 h, 1 min, 25 s and 10 ms, and the expected length of 85 is 1*60+25
        // with the milliseconds dropped.
        MAdEntity entity = VastAdParser.parseAdEntity(vast("00:01:25.010"));
        assertEquals(1, entity.getmAdPodList().size());
        MAdPod pod = entity.getmAdPodList().get(0);
        assertTrue(pod.isVast());
        assertEquals("video", pod.getAdType());
        assertEquals(1, pod.getMaterialList().size());
        MMaterial video = pod.getMaterialList().get(0);
        assertEquals("http://m/a.mp4?x=1&y=2", video.getUrl());
        assertEquals("http://land", video.getClickUrl());
        assertEquals(85, video.getLength());
        // Show tracking merges the InLine Impression and the creativeView event, in that order,
        // without the wrapper's impression.
        assertEquals(Arrays.asList("http://t/imp", "http://t/view"), video.getmTrackingMap().get(EtType.Show.getValue()));
        assertEquals(Arrays.asList("http://t/click"), video.getmTrackingMap().get(EtType.Click.getValue()));
        assertEquals(Arrays.asList("http://t/q3"), video.getmTrackingMap().get(EtType.VastThirdQuartile.getValue()));
        assertEquals(Arrays.asList("http://t/end"), video.getmTrackingMap().get(EtType.VastComplete.getValue()));
    }

    @Test
    public void givesNoPodsForABrokenDocumentAndFailsOnABrokenDuration() {
        // Both an unterminated document and one with an unclosed InLine come back as an entity
        // whose pod list is null rather than empty, so callers must null-check getmAdPodList().
        assertNull(VastAdParser.parseAdEntity("<VAST><Ad><InLine><Creatives><Creative><Linear>").getmAdPodList());
        assertNull(VastAdParser.parseAdEntity("<VAST><Ad id=\"a\"><InLine></Ad></VAST>").getmAdPodList());
        try {
            // "1m" is not a number, so reading the minutes throws, and the exception leaves
            // parseAdEntity instead of becoming an empty result.
            VastAdParser.parseAdEntity(vast("00:1m:25"));
            throw new AssertionError("a broken duration was read");
        } catch (NumberFormatException expected) {
            // requestAd turns this into "no ad"
        }
    }
}
