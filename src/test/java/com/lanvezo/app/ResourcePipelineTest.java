/*
 * Confirms that the tests run under the app's MainApplication with its package name, and that a
 * library layout inflates with its view ids resolved. It also checks that a string resource gives
 * the same text through the app's R and the library's R, and that one app id keeps a fixed numeric
 * value.
 */
package com.lanvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline (aapt's R and resources apk) under the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void aLayoutInflatesWithItsIdsAndTheNumericIdsKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertEquals("com.lanvezo.pugongying", app.getPackageName());

        View dialog = LayoutInflater.from(app).inflate(com.lanvezo.dlna.R.layout.dialog_dlna_device_list, null);
        assertTrue(dialog.findViewById(com.lanvezo.dlna.R.id.listview_dlna_devices) instanceof ListView);
        // The same resource name read through both R classes must give the same text, so the
        // library's strings are reachable from the app.
        assertEquals(app.getString(R.string.dlna_search_devices),
                app.getString(com.lanvezo.dlna.R.string.dlna_search_devices));
        // The id value is asserted exactly, so any change in how resource ids are assigned breaks
        // this test.
        assertEquals(2131231399, R.id.search_icon);
    }
}
