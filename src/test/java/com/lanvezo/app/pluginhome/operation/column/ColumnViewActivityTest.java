/*
 * Drives the column route from start to finish. A jump model with attr 5 and pid c10 goes through
 * JumpUtil, and the recorded intent builds ColumnViewActivity. Its web view must load the category
 * URL, which carries the pid and the stored token. The test then fetches that same page over HTTP
 * and finds each videodetail link in it. It passes each link to the web view's client, which must
 * consume it and start the player with the link's pid in the json extra.
 */
package com.lanvezo.app.pluginhome.operation.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A column (attr 5) shows its programmes from the server; each opens the player. */
@RunWith(RobolectricTestRunner.class)
public class ColumnViewActivityTest {

    @Test
    public void columnPageListsItsProgrammesAndEachOpensThePlayer() throws Exception {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonJumpModel jump = new CommonJumpModel();
        jump.attr = "5";
        jump.pid = "c10";
        JumpUtil.jumpByAttr(home, jump);
        // jumpByAttr only starts an activity from home; the shadow records that intent, and the
        // column page is built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ColumnViewActivity page = Robolectric.buildActivity(ColumnViewActivity.class, intent).setup().get();

        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/video/category_go?pid=c10&token=tok-u1001-seed", url);

        // The page the web view shows links each programme; the page's client opens it in the player.
        String html;
        // The shadowed web view only records the URL it was given, so the markup is fetched here
        // to find the links.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> pids = new ArrayList<>();
        // Group 1 is the whole videodetail::pid::rest link and group 2 is the pid between the
        // first two double colons. For example, href="videodetail::3001::x" gives 3001.
        Matcher link = Pattern.compile("href=\"(videodetail::([^:]+)::[^\"]*)\"").matcher(html);
        while (link.find()) {
            // true means the client handled the link itself instead of letting the web view
            // navigate to it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            Intent player = shadowOf(page).getNextStartedActivity();
            assertTrue(player.getComponent().getClassName().endsWith("VideoShowActivity"));
            assertTrue(player.getStringExtra("json").contains(link.group(2)));
            pids.add(link.group(2));
        }
        // The order follows the page's markup, so this also checks that no link was missed or
        // matched twice.
        assertEquals(List.of("3001", "3002", "3003", "3004"), pids);
    }
}
