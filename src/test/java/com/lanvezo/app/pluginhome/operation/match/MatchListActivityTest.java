/*
 * Opens the match screen through JumpUtil with attr 10030 and matchType rank, then checks both of
 * its pages against server data. The standings page opens first. Its table must reach seven rows,
 * with the first team at index 1 and its points in column 5. The live list tab must then hold six
 * items. Clicking its rows either shows a toast for a match without a live room, or starts the
 * player with the match id in the json extra.
 */
package com.lanvezo.app.pluginhome.operation.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The match screen's live list and standings, opened through the router. */
@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {

    @Test
    public void standingsAndMatchListFromTheServerAndAMatchOpensItsRoom() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonJumpModel jump = new CommonJumpModel();
        jump.attr = "10030";
        jump.name = "英超";
        jump.matchType = "rank";
        JumpUtil.jumpByAttr(home, jump);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MatchListActivity page = Robolectric.buildActivity(MatchListActivity.class, intent).setup().get();

        // "rank" opens on the standings: the teams ranked by points.
        assertEquals(1, page.mViewPager.getCurrentItem());
        LinearLayout table = page.findViewById(R.id.rank_table);
        // The table is filled after the server reply arrives, so the looper idles until the rows
        // exist.
        StandIns.idleUntil(() -> table.getChildCount() == 7);
        ViewGroup first = (ViewGroup) table.getChildAt(1);
        assertEquals("曼城", ((TextView) first.getChildAt(1)).getText().toString());
        // Column 5 of a row holds the points that the ranking is ordered by.
        assertEquals("51", ((TextView) first.getChildAt(5)).getText().toString());

        // The live list tab: two rounds, each with its two matches.
        ((ViewGroup) page.mTabLayout.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, page.mViewPager.getCurrentItem());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Six items are two rounds of two matches each, so one header per round plus four matches.
        StandIns.idleUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        // Scrolling to the top gives rows 1 and 2 bound view holders before they are clicked.
        list.scrollToPosition(0);
        StandIns.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);

        // A match that has no live room only says why; one with a room opens the player on it.
        Screens.click(list.findViewHolderForAdapterPosition(1).itemView);
        // Row 1 has no room, so only a toast is shown and no page is started.
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        Screens.click(list.findViewHolderForAdapterPosition(2).itemView);
        // The player start can follow a server reply, so the looper idles until the start is
        // recorded.
        StandIns.idleUntil(() -> Screens.nextPage(page) != null);
        Intent player = Screens.nextPage(page);
        assertTrue(player.getComponent().getClassName().endsWith("VideoShowActivity"));
        assertTrue(player.getStringExtra("json").contains("t1902"));
    }
}
