/*
 * Checks that JumpUtil.jumpByAttr, given a model with no page to start from, opens LoginActivity
 * from the application context, and that the intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.lanvezo.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A jump sent with no page to start from (as the api's "signed out" answer does) opens its page. */
@RunWith(RobolectricTestRunner.class)
public class JumpReceiverTest {

    @Test
    public void jumpWithoutAPageOpensItsPageInANewTask() {
        CommonJumpModel login = new CommonJumpModel();
        login.attr = "10086";
        JumpUtil.jumpByAttr(login);
        // Runs anything the jump posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanvezo.app.pluginhome.operation.personcenter.login.LoginActivity",
                page.getComponent().getClassName());
        // An activity started from outside any activity needs a new task, so the test checks for
        // that flag.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
