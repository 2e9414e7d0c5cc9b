package com.lanvezo.app.pluginplayer.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.personcenter.orderlist.OrderListActivity;
import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.stbbinder.StbBinder;
import com.lanvezo.app.stbbinder.StbBinderCallBack;
import com.lanvezo.app.stbbinder.StbBinderData;
import com.lanvezo.app.router.AttrJump;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lanvezo.app.view.VideoViewShell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The play page as the home list opens it, playing what the backend stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    /**
     * Static so that pages opened through open() from the other test class land in the same list;
     * closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.backend();
        // The provider ignores the source, so every stream reports 95000 ms, which the vod test
        // reads back as 1 minute 35 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        // Runs for each player created, so every player gets the same 1280x720 size.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> videoSize(shadow, 1280, 720));
        network(ConnectivityManager.TYPE_WIFI);
        // Token and user id stay set across tests; close() clears only the TV box info.
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
    }

    /** A picture size for the shadow's player (the live page's controls take the ratio from it). */
    static void videoSize(ShadowMediaPlayer player, int width, int height) {
        // The size fields are private to the shadow, so they are written by reflection. A renamed
        // field fails the test with an AssertionError instead of silently leaving the size at
        // zero.
        try {
            java.lang.reflect.Field w = ShadowMediaPlayer.class.getDeclaredField("videoWidth");
            java.lang.reflect.Field h = ShadowMediaPlayer.class.getDeclaredField("videoHeight");
            w.setAccessible(true);
            h.setAccessible(true);
            w.setInt(player, width);
            h.setInt(player, height);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes the given connection type the active network, connected and available, for every later
     * connectivity check in the app.
     */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The page the app opens for a home list item (AttrJump, PageJump). */
    static <T extends Activity> T open(Class<T> page, String item) {
        // The home page is a bare activity; only the intent that the jump starts from it is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AttrJump.jumpByAttr(home, item);
        Intent intent = Screens.nextPage(home);
        // Fails before the page is built if the item routes to a different page class.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        // Recorded before setup, so a page that throws during setup is still torn down by
        // closeAll.
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Clears the box binding so a binding made by the send-to-box test does not leak into the next
     * test.
     */
    @After
    public void close() {
        closeAll();
        UserInfo.clearTvBoxInfo();
    }

    /** Ends the pages of the test, and their players with them. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Runs the end of the lifecycle in its usual order, so each page stops its player
            // before it is destroyed.
            controller.pause().stop().destroy();
        }
        // Emptied so a later closeAll, such as the one in @After after a test calls close()
        // itself, does not touch destroyed controllers again.
        opened.clear();
    }

    /**
     * Waits up to 15000 ms for a stream that both plays and has the fragment in its URL. A
     * fragment like "/700/" matches any programme at that rate, while "/hls/f3001-1/" pins one
     * programme and episode.
     */
    static VideoViewShell playing(Activity page, String media) {
        VideoViewShell shell = page.findViewById(R.id.ui_video_view);
        Screens.runUntil(() -> shell.IsPlaying() && shell.GetCurrentPlayUrl().contains(media), 15000);
        return shell;
    }

    /** The controls ignore a second tap within 500 ms of wall time. */
    private static void tap(View view) throws InterruptedException {
        // Real sleep, since the window is wall time; 510 ms leaves a 10 ms margin even when taps
        // follow each other directly.
        Thread.sleep(510);
        Screens.click(view);
    }

    private static String text(Activity page, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void vodShowsTheProgrammeAndPlaysItsFirstRate() {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"3001\",\"name\":\"田间地头\"}");
        // The first rate's stream is the one that plays first, here the 700 path.
        playing(page, "/hls/f3001-1/700/index.m3u8");
        assertEquals("田间地头", text(page, R.id.tv_vod_title));
        // 95000 ms from setUp gives 95 s, which is 1 minute and 35 seconds.
        assertEquals("时长 1分35秒", text(page, R.id.tv_vod_length));
        RecyclerView recommend = page.findViewById(R.id.recommend_vod);
        // Recommendations load after playback starts, so the test waits for the four items.
        Screens.runUntil(() -> recommend.getAdapter().getItemCount() == 4, 10000);
    }

    @Test
    public void aSeriesPlaysTheChosenEpisode() {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"2\",\"pid\":\"4001\",\"name\":\"茶乡行\"}");
        playing(page, "/hls/f4001-1/");
        RecyclerView episodes = page.findViewById(R.id.vod_episodes_list);
        // All three episodes are in the adapter once the first one plays.
        assertEquals(3, episodes.getAdapter().getItemCount());
        // No window lays the list out in the test, so it is measured and laid out by hand
        // (1000x200) to turn its rows into children that can be clicked.
        episodes.measure(0, 0);
        episodes.layout(0, 0, 1000, 200);
        // Child 1 is the second episode.
        Screens.click(episodes.getChildAt(1).findViewById(R.id.rl_episodes_item));
        playing(page, "/hls/f4001-2/700/");
        // The title now carries the episode number.
        assertEquals("茶乡行 第2集", text(page, R.id.tv_video_title));
    }

    @Test
    public void membersOnlyStaysClosed() throws Exception {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"5002\",\"name\":\"阿森纳 vs 切尔西\"}");
        // The members-only programme never plays; the page shows the VIP hint instead.
        Screens.runUntil(() -> page.findViewById(R.id.vip_hint_layout).getVisibility() == View.VISIBLE, 15000);
        assertEquals("本节目为会员内容，请登录后观看\n注册即享120天免费试用", text(page, R.id.tv_vip_tip));

        // A second page opened while the first is still open; closeAll ends both.
        VideoShowActivity other = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"3002\",\"name\":\"乡村振兴\"}");
        VideoViewShell shell = playing(other, "/700/");
        tap(other.findViewById(R.id.btn_video_show_type));
        tap(other.findViewById(R.id.btn_video_rates));
        ListView rates = other.findViewById(R.id.lv_rates_list);
        // Child 2 is the third rate, which needs membership. The toast refuses it and the stream
        // stays on the 700 path.
        Screens.click(rates.getChildAt(2).findViewById(R.id.tv_rates_name));
        assertEquals("您还不是VIP会员", ShadowToast.getTextOfLatestToast());
        assertTrue(shell.GetCurrentPlayUrl().contains("/700/"));
    }

    /**
     * Several bill pages are kept as pager children at once. The wanted day is the child whose
     * left edge equals page times the pager width, so page 0 sits at left 0 and page 1 at one
     * width. Within that day, the row whose time text matches is returned; otherwise the test
     * fails with the time and page in the message.
     */
    private static View billRow(ViewPager bill, int page, String time) {
        for (int i = 0; i < bill.getChildCount(); i++) {
            View day = bill.getChildAt(i);
            if (day.getLeft() != page * bill.getWidth()) {
                continue;
            }
            RecyclerView rows = day.findViewById(R.id.recyclerview);
            for (int r = 0; r < rows.getChildCount(); r++) {
                if (time.equals(((TextView) rows.getChildAt(r).findViewById(R.id.text_time)).getText().toString())) {
                    return rows.getChildAt(r);
                }
            }
        }
        throw new AssertionError("no " + time + " on page " + page);
    }

    @Test
    public void tvLivePlaysTheChannelAndAPastProgramme() {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"3\",\"pid\":\"101\",\"name\":\"CCTV-1 综合\"}");
        playing(page, "/hls/live-101/");
        // The channel's room id is kept, so its chat joins the room.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_chat_connect).getVisibility());
        ViewPager bill = page.findViewById(R.id.program_tab_container);
        // Waits for two bill pages with the pager on the second, so page 0 is the day before.
        Screens.runUntil(() -> bill.getAdapter().getCount() == 2 && bill.getCurrentItem() == 1, 10000);
        // 86400000 ms is 24 hours back from now, formatted MM-dd; the playback path holds this
        // date and the row's time.
        String yesterday = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        // The 06:00 row of the earlier day starts playback of that slot.
        Screens.click(billRow(bill, 0, "06:00"));
        playing(page, "/hls/back-101-" + yesterday + "-06:00/");
    }

    @Test
    public void controlsPauseGoFullScreenAndWaitForConsentOnMobileData() throws Exception {
        // Mobile data replaces setUp's Wi-Fi before the page opens, so the page asks first instead
        // of playing.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"3003\",\"name\":\"致富经\"}");
        Screens.runUntil(() -> page.findViewById(R.id.btn_mobile_play).getVisibility() == View.VISIBLE, 15000);
        assertEquals(page.getString(R.string.tip_wifi_play), text(page, R.id.tv_vip_tip));
        VideoViewShell shell = page.findViewById(R.id.ui_video_view);
        // The player is stopped until the user consents.
        assertTrue(shell.IsStop());
        Screens.click(page.findViewById(R.id.btn_mobile_play));
        playing(page, "/hls/f3003-1/");

        // The same button toggles pause and resume; tap keeps the two presses outside the 500 ms
        // window.
        tap(page.findViewById(R.id.btn_play));
        assertTrue(shell.IsPaused());
        tap(page.findViewById(R.id.btn_play));
        assertTrue(shell.IsPlaying());
        tap(page.findViewById(R.id.btn_video_show_type));
        // Full screen is requested as landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void sharesTheProgrammeAndOpensTheDlnaDevices() throws Exception {
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"3004\",\"name\":\"农业气象\"}");
        playing(page, "/hls/f3004-1/");
        Screens.click(page.findViewById(R.id.btn_share_vod));
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView channels = share.findViewById(R.id.rv_share_channel_list);
        // The dialog's list is measured and laid out by hand (1000x400) so all four channels
        // become children.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 400);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i).findViewById(R.id.tv_share_name)).getText().toString());
        }
        assertEquals(List.of("QQ好友", "QQ空间", "微信好友", "朋友圈"), names);
        // Child 2 is the WeChat friends channel; with no WeChat installed, only a toast follows.
        Screens.click(channels.getChildAt(2));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.player_btn_dlna));
        Dialog dlna = ShadowDialog.getLatestDialog();
        TextView title = dlna.findViewById(com.lanvezo.dlna.R.id.tv_dlna_title);
        assertEquals(0x7f080369, com.lanvezo.dlna.R.id.tv_dlna_title);
        // Device search ends with the no-devices title; the suggestion panel then shows.
        Screens.runUntil(() -> page.getString(com.lanvezo.dlna.R.string.dlna_title_no_devices).equals(title.getText().toString()), 10000);
        assertEquals(View.VISIBLE, dlna.findViewById(com.lanvezo.dlna.R.id.rl_dlna_suggestion).getVisibility());
    }

    @Test
    public void sendsTheProgrammeToTheBoundTvBoxOrPromptsToBindOne() throws Exception {
        BindBoxModel info = StandIns.tvboxUser();
        String box = info.boxId;
        InfoUtils.putString("ott", "1"); // the TV service is open, as the start stores it
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"3001\",\"name\":\"田间地头\"}");
        playing(page, "/hls/f3001-1/");
        View send = page.findViewById(R.id.btn_dlna_stb);

        // No box bound to the user on the multi-screen server: the prompt to bind one.
        tap(page.findViewById(R.id.player_btn_dlna));
        // The tap opens the send panel inside the page, not a dialog.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_dlna_container).getVisibility());
        Screens.click(send);
        // The button is disabled while the request runs; enabled again means the answer came back.
        StandIns.idleUntil(20000, send::isEnabled);
        assertEquals("请在个人中心绑定机顶盒", ShadowToast.getTextOfLatestToast());

        // Bound as the personal centre binds it: the box gets the programme and answers.
        UserInfo.setTvBoxInfo(ModelUtil.getjson(info));
        StbBinderData data = new StbBinderData();
        data.setUuID(UserInfo.getUserId());
        data.setBoxID(box);
        StbBinder binder = StbBinder.getStbBinder(page);
        binder.setBinderData(data);
        // One-element array, because the anonymous callback can only write through an effectively
        // final reference; null means no answer yet.
        final String[] bound = {null};
        binder.setCallBack(new StbBinderCallBack() {
            @Override
            public void binderSuccessCallBack() {
                bound[0] = "ok";
            }

            @Override
            public void binderSuccessCallBack(com.lanvezo.smacksdk.xmpp.data.UserInfo userInfo) {
            }

            @Override
            public void binderFailCallBack(int code, String errerMsg) {
                // The failure message is stored so that the assertEquals below shows it.
                bound[0] = errerMsg;
            }
        });
        binder.init(StbBinder.ACTION_BIND);
        // Waits up to 20 s for either callback, so a failed bind ends early with its message.
        StandIns.idleUntil(20000, () -> bound[0] != null);
        assertEquals("ok", bound[0]);
        // The panel is opened again before sending to the box that is now bound.
        tap(page.findViewById(R.id.player_btn_dlna));
        Screens.click(send);
        StandIns.idleUntil(20000, () -> "投屏成功".equals(ShadowToast.getTextOfLatestToast()));
        String log = StandIns.tvboxLog(box);
        // The box log is the assertion message, so a failure prints it. The programme's item code
        // must appear, and so must a 200 result.
        assertTrue(log, log.contains("\"itemCode\":\"item-3001\"") && log.contains("result 200"));
    }

    @Test
    public void playEventsReachTheTrackersAndStatistics() {
        // Clears the log, so entries from earlier tests cannot satisfy the checks.
        ShadowLog.clear();
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"1\",\"pid\":\"1002\",\"name\":\"Season review\"}");
        playing(page, "/hls/f1002-1/");
        // Each check needs an entry under the tag that starts with the event name and also
        // contains the programme or rate field.
        assertTrue(logged("SensorsDataAPI", "playStart", "\"vod_id\":\"1002\""));
        assertTrue(logged("BestvLogger", "VPrepare", "\"bitrate\":\"700\""));
        assertTrue(logged("BestvLogger", "VS {\"type\":\"vod\"", "\"vidOrTid\":\"1002\""));
        // The stop event is logged only when the page ends. The @After close then finds an empty
        // list.
        close();
        assertTrue(logged("SensorsDataAPI", "playStop", "\"vod_id\":\"1002\""));
    }

    @Test
    public void aPayPerViewMatchIsOrderedByAlipayAndStaysUnpaid() {
        // The room of a pay-per-view match, as the match list opens it (attr 28).
        VideoShowActivity page = open(VideoShowActivity.class, "{\"attr\":\"28\",\"pid\":\"t2001\",\"matchId\":\"m2001\","
                + "\"json\":\"{\\\"live_id\\\":\\\"l2001\\\",\\\"matchType\\\":\\\"2\\\"}\"}");
        // The buy hint exists only once the room has loaded, so the test waits for the view
        // itself.
        Screens.runUntil(() -> page.findViewById(R.id.live_chat_hint_buy_once) != null, 15000);
        assertEquals("8元购买本场直播", text(page, R.id.live_chat_hint_buy_once));
        Screens.click(page.findViewById(R.id.live_chat_hint_buy_once));
        Dialog match = ShadowDialog.getLatestDialog();
        assertEquals("购买8元单场比赛", ((TextView) match.findViewById(R.id.tv_price_title)).getText().toString());
        // Confirming the price opens the choice of payment method.
        Screens.click(match.findViewById(R.id.tv_ok));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // A package entry is enough for the app to see Alipay as installed.
        shadowOf(page.getPackageManager()).installPackage(alipay);
        // Reset so that the toast awaited below can only come from this payment.
        ShadowToast.reset();
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_zfb));
        Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The order is on the user's sports order list, unpaid: the match is not granted.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The sports orders are in the fragment at index 1; its list is read once the fragment has
        // a view.
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
        Screens.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        list.measure(0, 0);
        // Laid out by hand so the first order becomes child 0.
        list.layout(0, 0, 1080, 1000);
        assertEquals("单场比赛 m2001", ((TextView) list.getChildAt(0).findViewById(R.id.order_name)).getText().toString());
        assertEquals("未支付", ((TextView) list.getChildAt(0).findViewById(R.id.order_status)).getText().toString());
    }

    /**
     * True on the first entry under the tag that starts with start and contains part; false when
     * there is none, including a tag with no entries.
     */
    private static boolean logged(String tag, String start, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
