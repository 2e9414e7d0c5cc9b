/*
 * Bridges the player plugin to the host's login, favorites, bookmarks, play history and a flow
 * page through one shared instance. Plugin models are turned into JSON with ModelUtil before they
 * reach the host helpers. History comes back from the host as JSON and is parsed into a History.
 * Each favorite, bookmark and history call sits in a try block, so a failure shows up as a default
 * result: false, -1, an empty History, or nothing.
 */
package com.lanvezo.app.pluginplayer.router;

import android.content.Context;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.BaseRouterPage;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginhome.config.Constant;
import com.lanvezo.app.pluginhome.operation.personcenter.fav.UserFavHelper;
import com.lanvezo.app.pluginhome.operation.personcenter.history.UserPlayhistory;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;

public class PluginPlayRouter {
    /**
     * Created eagerly when the class loads; getInstance returns this object.
     */
    static PluginPlayRouter playRouter = new PluginPlayRouter();

    public PluginPlayRouter() {
    }

    public static PluginPlayRouter getInstance() {
        return playRouter;
    }

    public void showLoginActivity(Context context, String fromPath) {
        JumpUtil.jumpByAttr(context, 1008811);
    }

    public void showLoginActivity(Context context) {
        showLoginActivity(context, "");
    }

    public void addHostBookmarkList(BookMark bookmark) {
        try {
            UserFavHelper.addBookmarkList(ModelUtil.getjson(bookmark));
        } catch (Exception e) {
        }
    }

    public boolean getFavedState(String pid) {
        boolean faved = false;
        try {
            faved = UserFavHelper.isFaved(pid);
        } catch (Exception e) {
        }
        return faved;
    }

    /**
     * Returns the host's result code, or -1 when serializing recordFav or the host call throws.
     */
    public int getonHostAddFav(RecordFav recordFav) {
        int state = -1;
        try {
            state = UserFavHelper.onAddFav(ModelUtil.getjson(recordFav));
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * Uses the same -1 fallback as the add path, and the pid goes to the host unchanged.
     */
    public int getonHostCancleFav(String pid) {
        int state = -1;
        try {
            state = UserFavHelper.onCancleFav(pid);
        } catch (Exception e) {
        }
        return state;
    }

    public void getHostUpdateHistoryOnStart(History history) {
        try {
            UserPlayhistory.historyOnStart(ModelUtil.getjson(history));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getHostUpdateHistoryOnFinish(History history) {
        try {
            UserPlayhistory.historyOnFinish(ModelUtil.getjson(history));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure while fetching or parsing returns a new History instead of throwing, so callers
     * get a default object rather than an exception.
     */
    public History getPlayHistory(String pid) {
        try {
            return ModelUtil.getModel(UserPlayhistory.getHistory(pid), History.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new History();
        }
    }


    /**
     * Packs the flow page's attribute, display name and URL into a CommonJumpModel and hands it to
     * JumpUtil in one call.
     */
    public static void invokeFlowStore(Context context) {
        CommonJumpModel model = new CommonJumpModel();
        model.attr = String.valueOf(BaseRouterPage.page_mianLiu);
        model.name = "免流专区";
        model.url = Constant.PERSON_CENTER_FLOW_MAIL;
        JumpUtil.jumpByAttr(context, model);
    }
}
