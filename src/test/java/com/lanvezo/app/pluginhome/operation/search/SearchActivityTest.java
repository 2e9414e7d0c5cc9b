/*
 * Drives the search page end to end under Robolectric. Each test opens it through JumpUtil from a
 * bare home activity, then types or taps and waits on the page's own views. The cancel button
 * turning visible is the signal, used throughout, that a search has come back. The helpers row and
 * tags read what the result list and the tag flows show. History is emptied in open, so each
 * test's history checks count only the searches that test made.
 */
package com.lanvezo.app.pluginhome.operation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.cache.SearchHistoryInfo;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The search page, opened as the home screen's search entry opens it (page 1008810). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The page under test, rebuilt by open for each test from the intent JumpUtil started.
     */
    private SearchActivity search;

    @Before
    public void open() {
        // The backend and a login token are readied before the page exists, so whatever the page
        // requests from its first frame meets them.
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        // History outlives a test, so it is emptied here; one tap on a hot word then leaves
        // exactly a one-entry list.
        SearchHistoryInfo.clearSearchHistory();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is not built directly: JumpUtil starts it from home for this attribute, and the
        // intent it started, extras included, builds SearchActivity on the next line.
        JumpUtil.jumpByAttr(home, 1008810);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads each tag's text in child order from the TextView with id textview inside each child;
     * an empty flow gives an empty list.
     */
    private static List<String> tags(TagFlowLayout flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        return out;
    }

    /**
     * Waits up to 5000 ms for the holder at that adapter position to be laid out, since
     * findViewHolderForAdapterPosition gives null for positions not yet bound, then returns it.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Searches as the keyboard's search key would, then waits up to 10 s for the cancel button,
     * which shows once results are in.
     */
    private void searchFromKeyboard(String text) {
        search.searchEdit.setText(text);
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.runUntil(() -> search.cancel.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void hotWordSearchesAndShowsResultsGroupedAndAResultOpensThePlayer() {
        // Waits for all four hot words to load; the second one is tapped next, so their order
        // matters.
        Screens.runUntil(() -> search.hotFlowlayout.getChildCount() == 4, 10000);
        assertEquals(List.of("乡村振兴", "茶", "英超", "致富经"), tags(search.hotFlowlayout));
        Screens.click(search.hotFlowlayout.getChildAt(1).findViewById(R.id.textview));
        Screens.runUntil(() -> search.cancel.getVisibility() == View.VISIBLE, 10000);

        // Programmes first, then news; the series has its episodes.
        assertEquals(View.VISIBLE, search.viewroot_searchResult.getVisibility());
        RecyclerView list = search.recyclerView_searchResult;
        assertEquals("茶乡行", ((TextView) row(list, 0).itemView.findViewById(R.id.titile)).getText().toString());
        // The first row is the series, and its grid adapter holds its 8 episodes.
        assertEquals(8, ((android.widget.GridView) row(list, 0).itemView.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("春茶开采，茶农忙", ((TextView) row(list, 1).itemView.findViewById(R.id.titile)).getText().toString());

        Screens.click(row(list, 0).itemView.findViewById(R.id.play));
        Intent player = Screens.nextPage(search);
        assertTrue(player.getComponent().getClassName().endsWith("VideoShowActivity"));
        assertTrue(player.getStringExtra("json").contains("4001"));
        // Only the hot word searched is stored; opening a result adds nothing to history.
        assertEquals(List.of("茶"), SearchHistoryInfo.getSearchKeys());

        // A news result opens its clip in the player.
        shadowOf(search).getNextStartedActivity();
        Screens.click(row(list, 1).itemView);
        ActivityController<VideoShowActivity> news = Robolectric.buildActivity(VideoShowActivity.class, Screens.nextPage(search)).setup();
        TextView title = news.get().findViewById(R.id.tv_vod_title);
        // The title is set once the clip has loaded, so it is polled for up to 15 s instead of
        // read at once.
        Screens.runUntil(() -> "春茶开采，茶农忙".contentEquals(title.getText()), 15000);
        // Takes the player through pause, stop and destroy so it stops running when the test ends.
        news.pause().stop().destroy();
    }

    @Test
    public void typingShowsTheServersSuggestionsAndOneSearchesIt() {
        search.searchEdit.setText("乡");
        RecyclerView suggestions = search.viewroot_searchAutoComplete;
        // The adapter holds four suggestions, but only the first three are read and checked.
        Screens.runUntil(() -> suggestions.getAdapter().getItemCount() == 4, 10000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(((TextView) row(suggestions, i).itemView.findViewById(R.id.text)).getText().toString());
        }
        assertEquals(List.of("乡村振兴", "茶乡行", "乡村振兴论坛开幕"), shown);

        // Tapping the second suggestion puts its text into the box and searches it, and it becomes
        // the only history entry.
        Screens.click(row(suggestions, 1).itemView);
        Screens.runUntil(() -> search.cancel.getVisibility() == View.VISIBLE, 10000);
        assertEquals("茶乡行", search.searchEdit.getText().toString());
        assertEquals(List.of("茶乡行"), SearchHistoryInfo.getSearchKeys());
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyStateAndAnEmptyQueryIsNotStored() {
        searchFromKeyboard("篮球");
        assertEquals(View.VISIBLE, search.searchNoResult.getVisibility());
        // A query of spaces only: the empty state stays and nothing is stored, so history still
        // holds just the one word.
        search.searchEdit.setText("   ");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.searchNoResult.getVisibility());
        assertEquals(List.of("篮球"), SearchHistoryInfo.getSearchKeys());
    }

    @Test
    public void historyIsShownOnTheNextVisitAndClearedAfterConfirming() {
        // Two searches in a row; history lists them newest first.
        searchFromKeyboard("英超");
        searchFromKeyboard("致富经");
        // Clearing the box starts the page afresh, with the searches as history tags.
        Screens.click(search.clearSearch);
        // Clearing the box finishes this page and starts a new one, and that start's intent builds
        // the second page, which reads history when it is created.
        assertTrue(search.isFinishing());
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, again.histort.getVisibility());
        assertEquals(List.of("致富经", "英超"), tags(again.historyFlowlayout));

        Screens.click(again.clear);
        // Clearing history asks first; the dialog's ok button confirms, after which the history
        // block is gone and the store is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        assertEquals(View.GONE, again.histort.getVisibility());
        assertTrue(SearchHistoryInfo.getSearchKeys().isEmpty());
    }
}
