package com.lanvezo.app.pluginhome.operation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.home.CategoryListModel;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.model.home.MatchEntranceModel;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.operation.home.HomePageFragmentAdapter;
import com.lanvezo.app.pluginhome.operation.live.LiveTabFragment;
import com.lanvezo.app.pluginhome.operation.live.LiveTabLayout;
import com.lanvezo.app.pluginhome.operation.live.TvPageFragment;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The five tabs of the main screen, each showing what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof List) {
                for (Object o : (List<?>) item) {
                    if (o instanceof CategoryListModel.DataBean) {
                        CategoryListModel.DataBean c = (CategoryListModel.DataBean) o;
                        out.add(c.isEmptry ? c.emptyMsg : c.name);
                    }
                }
            } else if (item instanceof HomeListModel.BlockBean) {
                out.add(((HomeListModel.BlockBean) item).title);
            } else if (item instanceof MatchEntranceModel) {
                out.add("match entrance");
            }
        }
        return out;
    }

    /** The colour of each home tile's loaded image; 0 for the app's own default image. */
    private static List<Integer> tileColours(RecyclerView list) {
        RecyclerView tiles = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerview);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            out.add(Screens.loadedColour(tiles.getChildAt(i).findViewById(R.id.cate_bg)));
        }
        return out;
    }

    @Test
    public void tabsSwitchAndShowWhatTheServerSends() {
        StandIns.backend();
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        List<Fragment> tabs = ((MainActivity.MainAdapter) main.viewPager.getAdapter()).getFragmentList();

        // Home: the first tab's page, with the other tabs as category tiles; the app got itself
        // a token on the way (the server refused the request without one).
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recyclerview);
        HomePageFragmentAdapter home = (HomePageFragmentAdapter) list.getAdapter();
        Screens.runUntil(() -> names(home.getmDatas()).contains("热门点播"), 10000);
        assertEquals(List.of("体育", "少儿", "供销e家", "敬请期待", "热门点播", "精选专题"), names(home.getmDatas()));
        // The tags' tiles show the stand-in's image of each tag's own colour, the app's own link tab
        // its image of img.example (served by the stand-in), and the filler tile the app's default image.
        Screens.runUntil(() -> !list.isLayoutRequested(), 5000);
        Screens.runUntil(() -> tileColours(list).equals(List.of(0xFF2E9E5B, 0xFFF2B134, 0xFF8E44AD, 0)), 10000);
        assertTrue(!TokenInfo.getToken().isEmpty());
        // Pull to refresh loads the page again; a tag switches the page.
        TwinklingRefreshLayout refresh = tabs.get(0).getView().findViewById(R.id.refreshLayout);
        List<?> before = home.getmDatas();
        refresh.startRefresh();
        Screens.runUntil(() -> home.getmDatas() != before && !refresh.isRefreshing(), 10000);
        MainApplication.getInstance().upDateHomeTab("20");
        Screens.runUntil(() -> names(home.getmDatas()).contains("赛事回看"), 10000);
        assertEquals(List.of("match entrance", "文字直播", "赛事回看"), names(home.getmDatas()));

        // Live: the channel groups as tabs, the first group's channels.
        Screens.click(main.mNavitem2);
        assertEquals(1, main.viewPager.getCurrentItem());
        View live = tabs.get(1).getView();
        LiveTabLayout groups = live.findViewById(R.id.live_tablayout);
        Screens.runUntil(() -> groups.mDatas.size() == 4, 10000);
        assertEquals(List.of("央视", "卫视", "地方", "广播"), groups.mDatas);
        ViewPager livePages = live.findViewById(R.id.live_viewpager);
        TvPageFragment cctv = (TvPageFragment) ((LiveTabFragment.LiveAdapter) livePages.getAdapter()).getItem(0);
        Screens.runUntil(() -> cctv.getChannels().size() == 3, 10000);
        assertEquals("CCTV-1 综合", cctv.getChannels().get(0).name);

        // Discover: its banners (home tab 46).
        Screens.click(main.mNavitem3);
        assertEquals(2, main.viewPager.getCurrentItem());
        ViewPager banners = (ViewPager) ((ViewGroup) tabs.get(2).getView().findViewById(R.id.convenientBanner)).getChildAt(0);
        Screens.runUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2, 10000);
        assertEquals("报刊阅读季", ((TextView) banners.getChildAt(0).findViewById(R.id.image_info)).getText().toString());
        // Its background picture (grey), loaded by resource id.
        ImageView background = tabs.get(2).getView().findViewById(R.id.dis_bg);
        Screens.runUntil(() -> Screens.loadedColour(background) == 0xFF9E9E9E, 10000);

        // Mall: the tab button opens the mall page, served from this machine by the settings.
        Screens.click(main.mNavitem4);
        Intent mall = Screens.nextPage(main);
        assertEquals(WebPageActivity.class.getName(), mall.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, mall).setup().get();
        assertEquals("http://127.0.0.1:18080/web/qr28.cn/Fo4luC",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Me: logged out with the device token; the user's name once a user token is stored.
        Screens.click(main.mNavitem5);
        TextView name = tabs.get(4).getView().findViewById(R.id.tv_nickname);
        Screens.runUntil(() -> "点击登录".equals(name.getText().toString()), 10000);
        ImageView header = tabs.get(4).getView().findViewById(R.id.head_bg);
        Screens.runUntil(() -> Screens.loadedColour(header) == 0xFF1E88E5, 10000);
        TokenInfo.setToken("tok-u1001-seed");
        Screens.click(main.mNavitem1);
        Screens.click(main.mNavitem5);
        Screens.runUntil(() -> "蒲公英用户".equals(name.getText().toString()), 10000);
    }
}
