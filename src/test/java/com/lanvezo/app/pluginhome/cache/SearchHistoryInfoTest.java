/*
 * Feeds words to SearchHistoryInfo.setSearchKey and reads the list back with getSearchKeys; the
 * history is static, so the second half of the test builds on the first.
 */
package com.lanvezo.app.pluginhome.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The search history's rules: newest first, a repeated word moves up, empty words are dropped, ten at most. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryInfoTest {

    @Test
    public void newestFirstWithoutDuplicatesOrEmptyWordsUpToTheLimit() {
        SearchHistoryInfo.setSearchKey("茶");
        SearchHistoryInfo.setSearchKey("英超");
        SearchHistoryInfo.setSearchKey("茶");
        // A word of only a space is dropped, leaving the two words, with the repeated one first.
        SearchHistoryInfo.setSearchKey(" ");
        assertEquals(List.of("茶", "英超"), SearchHistoryInfo.getSearchKeys());
        // Twelve more words make fourteen distinct ones; only MAX stay, w11 at index 0 down to w2
        // at index 9, so w1, w0 and the first two words fall off.
        for (int i = 0; i < 12; i++) {
            SearchHistoryInfo.setSearchKey("w" + i);
        }
        List<String> keys = SearchHistoryInfo.getSearchKeys();
        assertEquals(SearchHistoryInfo.MAX, keys.size());
        assertEquals("w11", keys.get(0));
        assertEquals("w2", keys.get(9));
    }
}
