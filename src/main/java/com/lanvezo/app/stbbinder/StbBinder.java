/*
 * Runs one multi-screen action per init call on the shared SmackSdkManager connection, through a
 * single lazily made instance. The caller sets the data, callback and programme first; init copies
 * them, makes sure the link is inited (connect), logs in under the user's id and, once login
 * answers 200, hands the action to run. Each SDK answer arrives in an ActionCallback and ends in
 * exactly one of the two success calls or in binderFailCallBack through done and fail, with
 * message giving the text for the code. ACTION_CLEAR is the exception: it only logs out and
 * reports nothing.
 */
package com.lanvezo.app.stbbinder;

import android.content.Context;
import android.text.TextUtils;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.net.info.UserInfo;

import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.xmpp.MultiScreenManager;
import com.lanvezo.smacksdk.xmpp.data.ActionCallback;
import com.lanvezo.smacksdk.xmpp.data.ActionResult;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.lanvezo.smacksdk.xmpp.data.ServerConfig;

import java.util.List;

/**
 * Binds the user's account to a TV box, queries and removes the binding, and sends the box a
 * programme (init's action: 1001 bind, 1002 query, 1003 unbind, 1004 send the film data; 1000
 * signs the phone out of the multi-screen link). It goes through the multi-screen link
 * (com.lanvezo.smacksdk): the phone logs in to the XMPP server under the user's id; the server
 * is the one the backend's bind answer names (StbBinderData, else the stored box info).
 */
public class StbBinder {
    public static final int ACTION_CLEAR = 1000;
    public static final int ACTION_BIND = 1001;
    public static final int ACTION_QUERY = 1002;
    public static final int ACTION_UNBIND = 1003;
    public static final int ACTION_PROJECT = 1004;
    /** No box is bound to the user any more. */
    public static final int CODE_NO_BOX = -100;
    /**
     * The resultId taken as success; done, init and the bind-list answer all compare against it.
     */
    private static final int OK = 200;
    /**
     * Made on the first getStbBinder call under the class lock; every later caller shares it, so
     * the setters of one caller affect the next init of any other.
     */
    private static StbBinder instance;

    /**
     * The application context, so the long-lived instance does not hold on to an activity.
     */
    private final Context context;
    private StbBinderData data;
    private StbBinderCallBack callBack;
    private ProgramInfo flimData;

    private StbBinder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; the contexts of later calls are ignored.
     */
    public static synchronized StbBinder getStbBinder(Context context) {
        if (instance == null) {
            instance = new StbBinder(context);
        }
        return instance;
    }

    public void setBinderData(StbBinderData data) {
        this.data = data;
    }

    public void setCallBack(StbBinderCallBack callBack) {
        this.callBack = callBack;
    }

    /** The programme that action 1004 sends. */
    public void setFlimData(ProgramInfo flimData) {
        this.flimData = flimData;
    }

    public void init(final int action) {
        // Copied before the login answer comes back, so a setter called meanwhile does not change
        // the data, callback or programme this action uses.
        final StbBinderData data = this.data;
        final StbBinderCallBack callBack = this.callBack;
        final ProgramInfo film = this.flimData;
        // Needs no data or callback; logout only runs when the SDK was inited, and nothing is
        // reported.
        if (action == ACTION_CLEAR) {
            if (SmackSdkManager.getInstance().isInited()) {
                SmackSdkManager.getInstance().getConnection().logout(null);
            }
            return;
        }
        // No data, an empty user id or no server to connect to all fail with -303 before any
        // login.
        if (data == null || TextUtils.isEmpty(data.getUuID()) || !connect(data)) {
            fail(callBack, -303);
            return;
        }
        final MultiScreenManager manager = SmackSdkManager.getInstance().getConnection();
        // Keeps the phone's session: ReconnectionThread logs it in again after the server drops it.
        manager.setKeepAlive(true, false);
        manager.login(new com.lanvezo.smacksdk.xmpp.data.UserInfo(data.getUuID()), new ActionCallback() {
            @Override
            public void sendCallback(ActionResult result) {
                // A failed login reports its own code; a false from run, which gets no answer, is
                // reported as -202.
                if (result.resultId != OK) {
                    fail(callBack, result.resultId);
                } else if (!run(manager, action, data, film, callBack)) {
                    fail(callBack, -202);
                }
            }
        }, false);
    }

    /**
     * Returns what the SDK's request call returns; the outcome reaches the callback later, from
     * the ActionCallback.
     */
    private boolean run(final MultiScreenManager manager, final int action, StbBinderData data,
                        final ProgramInfo film, final StbBinderCallBack callBack) {
        switch (action) {
            case ACTION_BIND:
                // Bind sends the box id, the current time and the nickname.
                return manager.bind(new com.lanvezo.smacksdk.xmpp.data.UserInfo(data.getBoxID(),
                        System.currentTimeMillis(), data.getNickName()), false, new ActionCallback() {
                    @Override
                    public void sendCallback(ActionResult result) {
                        // -401: the box is bound to this user already.
                        done(callBack, result.resultId == -401 ? OK : result.resultId);
                    }
                });
            case ACTION_UNBIND:
                return manager.unbind(new com.lanvezo.smacksdk.xmpp.data.UserInfo(data.getBoxID()), new ActionCallback() {
                    @Override
                    public void sendCallback(ActionResult result) {
                        done(callBack, result.resultId);
                    }
                });
            case ACTION_QUERY:
            case ACTION_PROJECT:
                // Query and project both fetch the bind list and use its first box.
                return manager.getBindList(new ActionCallback() {
                    @Override
                    public void sendCallback(ActionResult result) {
                        List<?> boxes = (List<?>) result.data;
                        if (result.resultId != OK) {
                            fail(callBack, result.resultId);
                        } else if (boxes == null || boxes.isEmpty()) {
                            fail(callBack, CODE_NO_BOX);
                        } else if (action == ACTION_QUERY) {
                            callBack.binderSuccessCallBack((com.lanvezo.smacksdk.xmpp.data.UserInfo) boxes.get(0));
                        } else if (!manager.project((com.lanvezo.smacksdk.xmpp.data.UserInfo) boxes.get(0), film, new ActionCallback() {
                            @Override
                            public void sendCallback(ActionResult answer) {
                                done(callBack, answer.resultId);
                            }
                        })) {
                            fail(callBack, -202);
                        }
                    }
                });
            // Fails with -303 and returns true so that init does not report -202 as well.
            default:
                fail(callBack, -303);
                return true;
        }
    }

    /** Inits the multi-screen link once, with the server of the data or of the stored box info. */
    private boolean connect(StbBinderData data) {
        // Once inited, the link keeps its server even when this data names another one.
        SmackSdkManager sdk = SmackSdkManager.getInstance();
        if (sdk.isInited()) {
            return true;
        }
        String host = data.getBoxUrl();
        String domain = data.getXmppUrl();
        int port = data.getPortID();
        BindBoxModel box = UserInfo.getTvBoxInfo();
        // The stored box info is used only when the data has no box url, and then it supplies the
        // domain and port too; a port that is not a number, e.g. "abc", makes connect fail, and
        // init reports -303.
        if (TextUtils.isEmpty(host) && box != null) {
            host = box.mob_domain;
            domain = box.xmpp_domain;
            try {
                port = Integer.parseInt(box.mob_port);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Both the host and the XMPP domain are needed; port is passed as given, 0 included.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        sdk.init(context, new ServerConfig(domain, port), host, false);
        return true;
    }

    /**
     * Code 200 gives the success call without a box; any other code goes to fail.
     */
    private static void done(StbBinderCallBack callBack, int code) {
        if (code != OK) {
            fail(callBack, code);
        } else if (callBack != null) {
            callBack.binderSuccessCallBack();
        }
    }

    /**
     * With no callback set, a failure is dropped silently.
     */
    private static void fail(StbBinderCallBack callBack, int code) {
        if (callBack != null) {
            callBack.binderFailCallBack(code, message(code));
        }
    }

    /** The message shown for a failure code of the multi-screen link. */
    static String message(int code) {
        switch (code) {
            case CODE_NO_BOX:
            case -302:
                return "您还未绑定电视盒";
            case -202:
                return "无法连接电视盒，请检查网络";
            case -301:
                return "电视盒不在线";
            case -402:
                return "电视盒拒绝了绑定";
            case -205:
                return "已有其他账号连接电视盒";
            default:
                return "电视盒操作失败(" + code + ")";
        }
    }
}
