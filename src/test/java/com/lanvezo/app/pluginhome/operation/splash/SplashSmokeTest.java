package com.lanvezo.app.pluginhome.operation.splash;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashSmokeTest {
    @Test
    public void runs() throws Exception {
        StandIns.backend();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity a = c.get();
        shadowOf(a).grantPermissions(a.permissionList);
        a.onRequestPermissionsResult(1000, a.permissionList, new int[]{0, 0, 0});
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(a).peekNextStartedActivity(); if (next != null && next.getComponent() == null) { shadowOf(a).getNextStartedActivity(); next = null; }
        }
        System.out.println("NEXT " + next);
        assertNotNull(next);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        System.out.println("MAIN " + m);
    }
}
