package com.lanvezo.app.pluginplayer.player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.nbashowbigimage.LoadHTMLActivity;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.router.AttrJump;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The live chat of a live room, against the chat stand-in; a host's image. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatFragmentTest {
    private static final String IMAGE = "http://127.0.0.1:18080/img/tile.png";

    /** The lines a chat list shows: its notices, "name:message" for messages, "name:[图片]" for images. */
    public static List<String> lines(RecyclerView list) {
        List<String> out = new ArrayList<>();
        list.measure(0, 0);
        // A height of 100000 makes every row a child, not only the rows a screen would fit.
        list.layout(0, 0, 1000, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView toast = row.findViewById(R.id.bestv_live_tv_message_toast);
            TextView name = row.findViewById(R.id.user_name01);
            TextView content = row.findViewById(R.id.content_view01);
            TextView imageFrom = row.findViewById(R.id.user_name);
            // A visible notice wins, then a row with the image sender's name, else name and
            // content. For example, a host message row gives "主持人:开球了[赞]".
            out.add(toast != null && toast.getVisibility() == View.VISIBLE ? toast.getText().toString()
                    : imageFrom != null ? imageFrom.getText() + ":[图片]" : name.getText() + ":" + content.getText());
        }
        return out;
    }

    private VideoShowActivity openRoom() {
        StandIns.backend();
        StandIns.chat();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AttrJump.jumpByAttr(home, "{\"attr\":\"21\",\"pid\":\"t101\",\"name\":\"英超第20轮前瞻\"}");
        Intent intent = Screens.nextPage(home);
        return Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
    }

    @Test
    public void joinsTheRoomShowsOthersAndSendsTheUsersOwn() throws Exception {
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        VideoShowActivity page = openRoom();
        RecyclerView list = page.findViewById(R.id.bestv_live_lv_message);
        // The join notice names room m101, which the host joins below.
        Screens.runUntil(() -> lines(list).contains("已进入聊天室，房间号：m101"), 20000);

        IO.Options options = new IO.Options();
        // forceNew gives the host its own connection instead of sharing the page's.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        // The query carries the host's own token, so the host is a different sender from the
        // page's user.
        options.query = "token=host-token-1";
        Socket host = IO.socket("http://127.0.0.1:" + StandIns.CHAT_PORT, options);
        // The host joins only after connecting, and sends only after the join succeeds, so both
        // messages reach room m101.
        host.on(Socket.EVENT_CONNECT, args -> host.emit("join channel", "m101"));
        host.on("join channel success", args -> {
            host.emit("chat message", "开球了[赞]");
            // An image goes as a JSON object with type image and the address in msg.
            host.emit("chat message", new JSONObject(Map.of("type", "image", "msg", IMAGE)));
        });
        host.connect();
        Screens.runUntil(() -> lines(list).contains("主持人:开球了[赞]"), 10000);

        // The host's image: an image row that opens the big-image page.
        Screens.runUntil(() -> lines(list).contains("主持人:[图片]"), 10000);
        // The index from lines() is also the child index, because lines() walks the children in
        // order.
        ImageView image = list.getChildAt(lines(list).indexOf("主持人:[图片]")).findViewById(R.id.content_image);
        Screens.runUntil(() -> image.getDrawable() instanceof TransitionDrawable, 10000);
        // Layer 1 of the transition is the bitmap Glide loaded, so the image really arrived.
        assertTrue(((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        Screens.click(image);
        Intent big = Screens.nextPage(page);
        assertEquals(LoadHTMLActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(IMAGE, big.getStringExtra("url"));
        // The host leaves before the user sends, so the next line can only come from the user.
        host.disconnect();

        EditText input = page.findViewById(R.id.emoji_input);
        input.setText("加油");
        Screens.click(page.findViewById(R.id.emoji_btn_send));
        // The user's own message is shown under this display name.
        Screens.runUntil(() -> lines(list).contains("蒲公英用户:加油"), 10000);

        TextView likes = page.findViewById(R.id.bestv_live_tv_fav_number);
        // The like control is the first child of the praise button group.
        Screens.click(((android.view.ViewGroup) page.findViewById(R.id.bestv_live_praise_btn)).getChildAt(0));
        Screens.runUntil(() -> !"0".equals(likes.getText().toString()), 10000);
    }

    @Test
    public void aViewerWithoutAUserCannotSend() {
        // An empty token plus a logged-out user is the viewer without a user.
        TokenInfo.setToken("");
        UserInfo.setUserLogout();
        VideoShowActivity page = openRoom();
        RecyclerView list = page.findViewById(R.id.bestv_live_lv_message);
        Screens.runUntil(() -> lines(list).contains("已进入聊天室，房间号：m101"), 20000);
        ((EditText) page.findViewById(R.id.emoji_input)).setText("你好");
        Screens.click(page.findViewById(R.id.emoji_btn_send));
        // The refusal comes at once, with no waiting.
        assertEquals("登录后才能发言", ShadowToast.getTextOfLatestToast());
        // No line from any sender may end with the text that was typed.
        assertTrue(lines(list).stream().noneMatch(l -> l.endsWith(":你好")));
    }
}
