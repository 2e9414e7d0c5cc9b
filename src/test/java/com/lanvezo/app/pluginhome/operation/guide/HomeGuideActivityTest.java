/*
 * Follows the first-run guide. Starting MainActivity on a fresh install starts HomeGuideActivity.
 * The first button tap hides the setting hint and shows the home hint under a new button label.
 * The second tap finishes the guide and stores needguide as "0". After the application's onCreate
 * runs again, a second MainActivity must start no page at all.
 */
package com.lanvezo.app.pluginhome.operation.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import bestv.commonlibs.net.info.InfoUtil;

import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh install's home screen shows the guide overlay once, then never again. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideActivityTest {

    @Test
    public void twoTapsSwapTheHintThenCloseAndTheGuideIsNotShownAgain() {
        StandIns.backend();
        Intent mainIntent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent next = Screens.nextPage(main);
        // Takes the guide's intent off the activity's recorded queue after it has been read.
        shadowOf(main).getNextStartedActivity();
        assertEquals(HomeGuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the intent that MainActivity started, so it gets the same
        // extras.
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, guide.clingSetting.getVisibility());
        Screens.click(guide.clingButton);
        assertEquals(View.INVISIBLE, guide.clingSetting.getVisibility());
        assertEquals(View.VISIBLE, guide.clingHome.getVisibility());
        assertEquals("知道了", guide.clingButton.getText().toString());
        Screens.click(guide.clingButton);
        assertTrue(guide.isFinishing());
        // needguide at "0" is the stored state that the later start is checked against.
        assertEquals("0", InfoUtil.getString("needguide"));

        // The app's next start does not ask for it again.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // null means no page was started, so the guide is not shown again.
        assertNull(Screens.nextPage(again));
    }
}
