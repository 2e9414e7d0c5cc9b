package com.lanvezo.app.pluginhome.operation.personcenter.fav;

import android.text.TextUtils;

import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import com.lanvezo.app.pluginplayer.palyhistoryandfav.db.PlayHistoryAndFavHelper;

import java.util.List;
import java.util.Map;

/**
 * The favourites of the signed-in user as the player asks for them (PluginPlayRouter), kept in
 * the local store. The player has already told the server of an added or removed favourite; the
 * row it adds is still sent with its title and image at the next sync (FavActivity).
 */
public class UserFavHelper {

    private static String userId() {
        String userId = UserInfo.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The server's favourites (a BookMark as JSON) replace the user's rows the server already had;
     * rows still waiting to be sent stay as they are.
     */
    public static void addBookmarkList(String json) {
        BookMark bookMark = ModelUtil.getModel(json, BookMark.class);
        if (bookMark == null || bookMark.bookmarks == null) {
            return;
        }
        String userId = userId();
        Map<String, List> local = BestvDao.getInstance().getAllLocalFavs(userId);
        List<RecordFav> rows = local.get(BestvDao.KEY_LOCAL_RECORD_FAV);
        BestvDao.getInstance().deleteSyncedFavs(userId);
        for (BookMark.BookmarksBean bean : bookMark.bookmarks) {
            boolean pending = false;
            for (RecordFav row : rows) {
                pending |= row.vid.equals(bean.vid) && row.sync != PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED;
            }
            if (pending || TextUtils.isEmpty(bean.vid)) {
                continue;
            }
            RecordFav fav = new RecordFav();
            fav.userId = userId;
            fav.vid = bean.vid;
            fav.name = bean.title;
            fav.image = bean.image;
            fav.actor = bean.actor;
            fav.origin = bean.origin;
            fav.screen_direction = bean.screen_direction;
            fav.status = "1".equals(bean.status) ? 1 : 0;
            fav.time = parse(bean.update_time);
            fav.length = parse(bean.length);
            BestvDao.getInstance().addFav(fav, PlayHistoryAndFavHelper.SYNC_FLAG_SYNCED);
        }
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isFaved(String vid) {
        return BestvDao.getInstance().isFaved(userId(), vid);
    }

    /**
     * Adds the favourite (a RecordFav as JSON); 1 when it is stored.
     */
    public static int onAddFav(String json) {
        RecordFav fav = ModelUtil.getModel(json, RecordFav.class);
        fav.userId = userId();
        fav.time = PlayHistoryAndFavHelper.getInstance().getRecordTimestamp();
        fav.status = PlayHistoryAndFavHelper.STATUS_FLAG_ONLINE;
        return BestvDao.getInstance().addFav(fav, PlayHistoryAndFavHelper.SYNC_FLAG_ADD) > 0 ? 1 : 0;
    }

    /**
     * Removes the favourite; 0 once it is no longer a favourite.
     */
    public static int onCancleFav(String vid) {
        BestvDao.getInstance().deleteFav(userId(), vid);
        return isFaved(vid) ? 1 : 0;
    }
}
