/*
 * Opens the tea weekly's preview as the app's router does, with JumpUtil.jumpByAttr on attr
 * 1008819 and tag TEA from a blank activity. The tests then check the latest issue, paging, the
 * detail page, and the round trip through NewsDataSelectActiviy. openTeaWeekly sets the backend,
 * clock and token before the jump, and waits for the pager's adapter before returning. The
 * picker's wheels are turned with turn, which also fires their change listener.
 */
package com.lanvezo.app.paper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.NumberPicker;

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
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The newspaper's latest issue, its pages, and choosing another issue. */
@RunWith(RobolectricTestRunner.class)
public class PaperPreviewActivityTest {

    private PaperPreviewActivity openTeaWeekly() {
        StandIns.backend();
        // The device's clock shows today (Robolectric's starts in 1970): the preview starts this year.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The seeded token is set before the jump, so the preview's requests carry it from the
        // start.
        TokenInfo.setToken("tok-u1001-seed");
        // A bare Activity is enough as the caller: the router starts the preview from it, and the
        // intent is then taken from its shadow and built for real.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonJumpModel jump = new CommonJumpModel();
        jump.attr = "1008819";
        jump.name = "茶周刊";
        jump.tagId = "TEA";
        JumpUtil.jumpByAttr(home, jump);
        PaperPreviewActivity preview = Robolectric.buildActivity(PaperPreviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The pager has no adapter until the issue has loaded, so every check waits for it.
        StandIns.idleUntil(() -> preview.previewPager.getAdapter() != null);
        return preview;
    }

    @Test
    public void latestIssueShowsItsPagesAndAPageOpensItsDetail() {
        PaperPreviewActivity preview = openTeaWeekly();
        // The latest issue is looked for from this year back: 2019-03-01, five pages.
        assertEquals("2019-03-01", preview.calendarData.getText().toString());
        assertEquals(5, preview.previewPager.getAdapter().getCount());
        preview.previewPager.setCurrentItem(1, false);
        // The index shows the one-based page over the count, so item 1 of 5 reads "2/5".
        Screens.runUntil(() -> "2/5".equals(preview.pageIndexView.getText().toString()), 5000);

        // Child 1 is the second page, so the detail URL ends in 2.png under the issue date written
        // without dashes, 20190301.
        Screens.click(preview.previewPager.getChildAt(1));
        Intent detail = shadowOf(preview).getNextStartedActivity();
        assertEquals(PaperDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/paper/img/TEA/20190301/2.png", detail.getStringExtra("url"));
    }

    @Test
    public void datePickerOffersOnlyDaysWithAnIssueAndOpensTheChosenOne() {
        PaperPreviewActivity preview = openTeaWeekly();
        Screens.click(preview.findViewById(R.id.area_calendar));
        // The calendar area starts the picker for a result; the request's intent is kept so the
        // result can be fed back to the preview below.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals("2019-03-01", request.intent.getStringExtra("date"));
        NewsDataSelectActiviy select = Robolectric.buildActivity(NewsDataSelectActiviy.class, request.intent).setup().get();
        // The first child of viewparent holds the wheels in the order year, month, day.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) select.findViewById(R.id.viewparent)).getChildAt(0);
        NumberPicker years = (NumberPicker) wheels.getChildAt(0);
        NumberPicker months = (NumberPicker) wheels.getChildAt(1);
        NumberPicker days = (NumberPicker) wheels.getChildAt(2);
        // The picker fills its wheels after loading the calendar, so the test waits until the
        // month wheel shows March.
        StandIns.idleUntil(() -> "3月".equals(months.getDisplayedValues()[months.getValue()]));
        assertEquals("2019年", years.getDisplayedValues()[years.getValue()]);
        assertEquals("1日", days.getDisplayedValues()[days.getValue()]);
        assertEquals(0xff548d37, years.getTextColor());

        // Turning to 2018 loads that year's calendar: its two months, and only the days with an issue.
        int y2018 = Arrays.asList(years.getDisplayedValues()).indexOf("2018年");
        turn(years, y2018);
        // Besides the count of two, the test waits for a non-empty first label, which proves
        // 2018's months have loaded into the wheel.
        StandIns.idleUntil(() -> months.getDisplayedValues().length == 2 && !"".equals(months.getDisplayedValues()[0]));
        assertArrayEquals(new String[]{"1月", "2月"}, months.getDisplayedValues());
        assertArrayEquals(new String[]{"5日", "12日"}, days.getDisplayedValues());
        // Index 1 is February, and that month offers a single day, the 2nd.
        turn(months, 1);
        assertArrayEquals(new String[]{"2日"}, days.getDisplayedValues());

        Screens.click(select.findViewById(R.id.news_date_confirm));
        // 100 is the result code for a confirmed date, which comes back as yyyy-MM-dd: 2018,
        // February, 2 gives "2018-02-02".
        assertEquals(100, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("2018-02-02", result.getStringExtra("date"));

        // Back in the preview, the chosen issue's two pages.
        shadowOf(preview).receiveResult(request.intent, 100, result);
        StandIns.idleUntil(() -> preview.previewPager.getAdapter().getCount() == 2);
        assertEquals("2018-02-02", preview.calendarData.getText().toString());
    }

    /**
     * Picks the wheel's value and then calls its change listener with the old and new values, as a
     * user's scroll would; setValue alone does not reach that listener.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
