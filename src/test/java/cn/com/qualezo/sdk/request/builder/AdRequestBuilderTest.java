/*
 * Builds ad request query strings with AdRequestBuilder and splits them into a map to check the
 * encoding and which keys are present.
 */
package cn.com.qualezo.sdk.request.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;
import cn.com.qualezo.sdk.base.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestBuilderTest {

    @Test
    public void encodesFreeTextButNotKeysAndLeavesOutEmptyValues() {
        // The location comes from these static values, ratioY first and then ratioX; the finally
        // block sets them back to 0 for later tests.
        Constants.ratioY = 39.9;
        Constants.ratioX = 116.4;
        try {
            Map<String, String> query = parse(AdRequestBuilder.buildAdRequest(RuntimeEnvironment.getApplication(),
                    MAdType.Banner, "pk 1", 640, 100, "体育 & news", 0, 15, new NativeLayoutType[]{NativeLayoutType.More}));
            // Free text is URL-encoded as UTF-8, a space as "+" and "&" as "%26", so it cannot
            // break the split in parse; the pk goes out as given.
            assertEquals("%E4%BD%93%E8%82%B2+%26+news", query.get("chan"));
            assertEquals("image%2Fgif%2Cimage%2Fjpeg%2Cimage%2Fjpg%2Cimage%2Fpng%2Ctext%2Fhtml", query.get("mimes"));
            assertEquals("pk 1", query.get("pk"));
            assertEquals("39.9,116.4", query.get("lct"));
            assertEquals("4", query.get("lyt"));
            assertEquals("15", query.get("mindu"));
            // The 0 passed just before 15 counts as an empty value and is left out, while mindu
            // keeps its 15.
            assertFalse(query.containsKey("maxdu"));
        } finally {
            Constants.ratioY = 0;
            Constants.ratioX = 0;
        }
    }

    @Test
    public void dropsTheLayoutsWhenOneIsMissing() {
        Map<String, String> query = parse(AdRequestBuilder.buildAdRequest(RuntimeEnvironment.getApplication(),
                MAdType.Video, "pk", 640, 360, "", 30, 5, new NativeLayoutType[]{NativeLayoutType.Big, null}));
        assertFalse(query.containsKey("lyt"));
        // Video asks for the image types plus video/mp4 where Banner had text/html.
        assertEquals("image%2Fgif%2Cimage%2Fjpeg%2Cimage%2Fjpg%2Cimage%2Fpng%2Cvideo%2Fmp4", query.get("mimes"));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            // Splits at the first "=", so values keep their encoded form; a pair without "=" would
            // throw.
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
