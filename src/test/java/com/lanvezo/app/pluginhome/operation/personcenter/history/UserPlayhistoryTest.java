package com.lanvezo.app.pluginhome.operation.personcenter.history;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginplayer.player.activity.VideoShowActivity;
import com.lanvezo.app.router.AttrJump;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 1 through the player: opening a video records it in the play history. */
@RunWith(RobolectricTestRunner.class)
public class UserPlayhistoryTest {

    @Test
    public void playingAVideoRecordsItInTheHistory() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AttrJump.jumpByAttr(home, "{\"attr\":\"1\",\"pid\":\"1001\",\"name\":\"Match highlights\"}");
        Robolectric.buildActivity(VideoShowActivity.class, Screens.nextPage(home)).setup();
        StandIns.idleUntil(() -> BestvDao.getInstance().getHistory(1001) != null);
        assertEquals("Match highlights", BestvDao.getInstance().getHistory(1001).name);
    }
}
