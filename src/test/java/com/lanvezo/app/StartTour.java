/*
 * Walks the app's screens in the order a user meets them and saves a picture of each. Each step
 * waits on a condition through Screens.runUntil, with a limit in milliseconds, before reached()
 * snapshots the screen and prints a line. Activities started by another one are built by hand from
 * the Intent that the earlier one sent. The tabs list from the fragment manager is used for the
 * whole tour, and its indexes 0 to 4 match nav items 01 to 05. Signing in is simulated by storing
 * a token and switching tabs so that the Me tab shows the signed-in name.
 */
package com.lanvezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.operation.guide.HomeGuideActivity;
import com.lanvezo.app.pluginhome.operation.home.HomePageFragmentAdapter;
import com.lanvezo.app.pluginhome.operation.live.LiveTabLayout;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.splash.SplashActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start command (README): starts the backend stand-in, launches the app from its launcher
 * activity to the main screen and through its five tabs, printing each screen reached and
 * drawing it into target/screen-*.png. Run with: mvn -B test -Dtest=StartTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTour {

    /**
     * The snapshot is taken before printing, so every SCREEN line names a file that was written.
     */
    private static void reached(android.app.Activity activity, String name, String what) throws Exception {
        File png = Screens.snapshot(activity, "screen-" + name);
        System.out.println("SCREEN " + name + ": " + what + " -> " + png.getPath());
    }

    @Test
    public void tour() throws Exception {
        StandIns.backend();
        // The launcher intent resolves to SplashActivity, just as a start from the home screen
        // would.
        SplashActivity splash = Screens.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        reached(splash, "1-splash", "SplashActivity, asking for its permissions");
        // Permissions are granted first, and the tour then waits up to 15 s for the ad layout to
        // become visible.
        Screens.grantPermissions(splash);
        View ad = splash.findViewById(R.id.layout_ad);
        Screens.runUntil(() -> ad.getVisibility() == View.VISIBLE, 15000);
        reached(splash, "2-splash-ad", "SplashActivity showing the splash ad of app/init");

        // Screens.waitForMain returns the Intent that the splash sends for the main screen, and
        // MainActivity is built from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.waitForMain(splash, 10000)).setup().get();
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class, Screens.nextPage(main)).setup().get();
        shadowOf(main).getNextStartedActivity();
        reached(guide, "3-guide", "HomeGuideActivity, the first start's guide over the home tab");
        // Two clicks on the same button step through the guide, and the tour then goes on with
        // main.
        Screens.click(guide.findViewById(R.id.cling_button));
        Screens.click(guide.findViewById(R.id.cling_button));
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recyclerview);
        // Home data arrives asynchronously, and more than three sections means the page reply has
        // been bound.
        Screens.runUntil(() -> ((HomePageFragmentAdapter) list.getAdapter()).getmDatas().size() > 3, 10000);
        // The tiles' images fade in once they have come: a first drawing starts the fade.
        RecyclerView tiles = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerview);
        Screens.runUntil(() -> ((ImageView) tiles.getChildAt(0).findViewById(R.id.cate_bg)).getDrawable() instanceof TransitionDrawable, 10000);
        // This picture is overwritten by reached() after the 500 ms wait below, so the saved home
        // picture shows the tiles fully faded in.
        Screens.snapshot(main, "screen-4-home");
        long faded = System.currentTimeMillis() + 500;
        // The wait runs on wall-clock time rather than looper time, within a 5 s limit.
        Screens.runUntil(() -> System.currentTimeMillis() > faded, 5000);
        reached(main, "4-home", "MainActivity, Home tab with the home page's sections");

        Screens.click(main.findViewById(R.id.nav_item_02));
        LiveTabLayout groups = tabs.get(1).getView().findViewById(R.id.live_tablayout);
        Screens.runUntil(() -> groups.mDatas.size() > 0, 10000);
        // The channel groups and the channel list load separately, so each one is waited on.
        Screens.runUntil(() -> ((RecyclerView) tabs.get(1).getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0, 10000);
        reached(main, "5-live", "MainActivity, Live tab: channel groups " + groups.mDatas);

        Screens.click(main.findViewById(R.id.nav_item_03));
        reached(main, "6-discover", "MainActivity, Discover tab");

        Screens.click(main.findViewById(R.id.nav_item_04));
        // The fourth tab opens a separate page instead of a fragment, so WebPageActivity is built
        // from the Intent its click sent.
        Intent mall = Screens.nextPage(main);
        WebPageActivity mallPage = Robolectric.buildActivity(WebPageActivity.class, mall).setup().get();
        reached(mallPage, "7-mall", "WebPageActivity, the mall page " + mallPage.getUrl());

        Screens.click(main.findViewById(R.id.nav_item_05));
        TextView name = tabs.get(4).getView().findViewById(R.id.tv_nickname);
        // The nickname is empty until the Me tab has loaded, and when signed out it shows a
        // default name.
        Screens.runUntil(() -> name.getText().length() > 0, 10000);
        reached(main, "8-me", "MainActivity, Me tab signed out: " + name.getText());

        TokenInfo.setToken("tok-u1001-seed");
        // Storing a token alone does not refresh the Me tab, so the tour leaves for the home tab
        // and comes back to load the signed-in nickname.
        Screens.click(main.findViewById(R.id.nav_item_01));
        Screens.click(main.findViewById(R.id.nav_item_05));
        Screens.runUntil(() -> "蒲公英用户".contentEquals(name.getText()), 10000);
        reached(main, "9-me-signed-in", "MainActivity, Me tab with a user's token stored: " + name.getText());
    }
}
