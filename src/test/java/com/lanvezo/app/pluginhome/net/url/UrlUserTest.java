/*
 * Checks that the app-init URL from UrlUser is accepted only as built. The helper init posts a
 * fixed form body through the Retrofit ApiUser service and returns the response code. The test
 * compares the codes for the built URL, for that URL with one query value changed, and for a URL
 * built with another key.
 */
package com.lanvezo.app.pluginhome.net.url;

import static org.junit.Assert.assertEquals;

import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.util.ChannUtil;

import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.RequestBody;

/** The init request is signed with the channel's key; the server refuses it once changed. */
@RunWith(RobolectricTestRunner.class)
public class UrlUserTest {

    private static int init(String url) {
        RequestBody body = RequestBody.create(ApiManager.Media_FORM, "{\"device_id\":\"d-test\"}");
        // toBlocking().first() waits for the single response, so each call returns only after the
        // server has answered.
        return ApiManager.retrofit.create(ApiUser.class).getAppInit(url, body).toBlocking().first().code;
    }

    @Test
    public void signedInitUrlIsAcceptedAndAChangedOneRefused() {
        StandIns.backend();
        ChannUtil channel = ChannUtil.getInstance();
        String url = UrlUser.getInitUrl(channel.getCha(), channel.gety());
        assertEquals(0, init(url));
        // A query value changed after the URL was built no longer matches its signature, so the
        // server answers 40001, just as it does for a wrong key.
        assertEquals(40001, init(url.replace("app=android", "app=ios")));
        assertEquals(40001, init(UrlUser.getInitUrl(channel.getCha(), "another key")));
    }
}
