package com.lanvezo.app.pluginplayer.textlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.live.widget.emoji.EmojiHelper;
import com.lanvezo.app.pluginplayer.player.fragment.LiveChatFragmentTest;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The text live page of a game, its figures and its feed; its home item. */
@RunWith(RobolectricTestRunner.class)
public class TextLiveActivityTest {

    /**
     * Reads a TextView's current text as a plain string, so it can be compared with a literal.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameItsTablesAndTheFeedAndInsertsEmoji() throws Exception {
        StandIns.backend();
        StandIns.chat();
        // Gives the app a signed-in token before any page is opened.
        TokenInfo.setToken("tok-u1001-seed");
        // From the start: the home page's 体育 tile, then its text live item.
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView home = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // Row 1 holds the category tiles, so the list needs at least two items and a finished
        // layout before that row's view holder can be looked up.
        Screens.runUntil(() -> home.getAdapter().getItemCount() > 1 && !home.isLayoutRequested(), 10000);
        RecyclerView tiles = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerview);
        Screens.click(tiles.getChildAt(0).findViewById(R.id.cate_bg));
        // homeBlock finds the block by its title in the adapter's data, scrolls it into view and
        // returns its inner list.
        RecyclerView textLive = Screens.homeBlock(home, "文字直播");
        Screens.runUntil(() -> textLive.getChildCount() == 1, 5000);
        Screens.click(textLive.getChildAt(0).findViewById(R.id.image_child));
        // nextPage skips any started intents that have no component, so this is the page the tap
        // opened.
        TextLiveActivity page = Robolectric.buildActivity(TextLiveActivity.class, Screens.nextPage(main)).setup().get();

        Screens.runUntil(() -> "77".equals(text(page, R.id.home_score)), 20000);
        assertEquals("76", text(page, R.id.visitor_score));
        assertEquals("第三节 05:32", text(page, R.id.time));
        // The table views expose what they show through their content descriptions, which is what
        // these assertions read.
        assertEquals("9 进攻篮板 7", page.findViewById(R.id.jingonglanban_view).getContentDescription());
        String scores = page.findViewById(R.id.scoreTable).getContentDescription().toString();
        // Each expected row is a team's four quarter scores followed by its total, for example 25
        // + 27 + 24 = 76.
        assertTrue(scores, scores.contains("25 27 24  76") && scores.contains("28 30 19  77"));
        String players = String.valueOf(page.findViewById(R.id.homePlayTable).getContentDescription());
        assertTrue(players, players.startsWith("勒布朗·詹姆斯 是 24 25"));

        RecyclerView feed = page.findViewById(R.id.recyclerview);
        Screens.runUntil(() -> LiveChatFragmentTest.lines(feed).contains("已进入聊天室"), 20000);
        IO.Options options = new IO.Options();
        // forceNew gives the host its own connection, and websocket-only skips the polling
        // transport.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        options.query = "token=host-token-1";
        Socket host = IO.socket("http://127.0.0.1:" + StandIns.CHAT_PORT, options);
        // The message is sent only from the join-success handler, so it always reaches a channel
        // the host has already joined.
        host.on(Socket.EVENT_CONNECT, args -> host.emit("join channel", "0021800001"));
        host.on("join channel success", args -> host.emit("chat message", "第三节，詹姆斯突破上篮得手"));
        host.connect();
        // The newest line is at index 0, and the host's message arrives prefixed with "主持人:".
        Screens.runUntil(() -> LiveChatFragmentTest.lines(feed).get(0).equals("主持人:第三节，詹姆斯突破上篮得手"), 10000);
        host.disconnect();

        // The emoji map fills in asynchronously, so the panel is opened only once all six entries
        // have loaded.
        Screens.runUntil(() -> EmojiHelper.EMOJI_MAP.size() == 6, 10000);
        Screens.click(page.findViewById(R.id.emoji_btn_face));
        GridView faces = page.findViewById(R.id.emoji_face_panel);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The grid creates no children until it is measured and laid out, and getChildAt(0) needs
        // a child view.
        faces.measure(0, 0);
        faces.layout(0, 0, 1000, 400);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("[番茄]", ((EditText) page.findViewById(R.id.emoji_input)).getText().toString());
    }
}
