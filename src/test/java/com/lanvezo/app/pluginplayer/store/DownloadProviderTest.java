/*
 * Checks that the download content provider answers only its table URI. A row URI, the table URI
 * with an id appended, is refused by every operation: insert returns id -1, query returns null,
 * and update and delete return 0. Inserting the same user, vid and fdn twice gives row 1 and then
 * -1. One row remains, which a delete by vid removes.
 */
package com.lanvezo.app.pluginplayer.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider serves the downloaddata table only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProviderTest {

    @Test
    public void onlyTheDownloadTableIsServed() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(BestvDBContract.DownloadVideo.USERID, "DEFAULT");
        values.put(BestvDBContract.DownloadVideo.VID, "1001");
        values.put(BestvDBContract.DownloadVideo.FDN, "f1001-1");
        // The table URI with "/1" appended; this address is not served.
        Uri other = Uri.withAppendedPath(BestvDBContract.DOWNLOAD_VIDEO_URI, "1");

        // A refused insert still returns a URI, whose last segment is -1.
        assertEquals("-1", resolver.insert(other, values).getLastPathSegment());
        assertNull(resolver.query(other, null, null, null, null));
        // The first insert into an empty table gets row id 1.
        assertEquals("1", resolver.insert(BestvDBContract.DOWNLOAD_VIDEO_URI, values).getLastPathSegment());
        // The key (user, vid, fdn) takes one row only.
        assertEquals("-1", resolver.insert(BestvDBContract.DOWNLOAD_VIDEO_URI, values).getLastPathSegment());
        assertEquals(0, resolver.update(other, values, null, null));
        assertEquals(0, resolver.delete(other, null, null));
        // try-with-resources closes the cursor even when the count assertion fails.
        try (Cursor c = resolver.query(BestvDBContract.DOWNLOAD_VIDEO_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        // The one row is matched by vid and deleted, leaving the table empty.
        assertEquals(1, resolver.delete(BestvDBContract.DOWNLOAD_VIDEO_URI, "vid=?", new String[]{"1001"}));
    }
}
