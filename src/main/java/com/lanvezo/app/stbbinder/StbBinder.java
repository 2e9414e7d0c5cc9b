package com.lanvezo.app.stbbinder;

import android.content.Context;

import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;

/**
 * Binds the user's account to a TV box, queries and removes the binding (init's action: 1001
 * bind, 1002 query, 1003 unbind). The multi-screen link it goes through (the XMPP layer,
 * com.lanvezo.smacksdk) is not part of this build's start area, so every action reports
 * failure code -1 until the multi-screen area connects it.
 */
public class StbBinder {
    public static final int ACTION_BIND = 1001;
    public static final int ACTION_QUERY = 1002;
    public static final int ACTION_UNBIND = 1003;
    private static StbBinder instance;

    private final Context context;
    private StbBinderData data;
    private StbBinderCallBack callBack;
    private ProgramInfo flimData;

    private StbBinder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StbBinder getStbBinder(Context context) {
        if (instance == null) {
            instance = new StbBinder(context);
        }
        return instance;
    }

    public void setBinderData(StbBinderData data) {
        this.data = data;
    }

    /** The programme the next action sends to the box. */
    public void setFlimData(ProgramInfo flimData) {
        this.flimData = flimData;
    }

    public void setCallBack(StbBinderCallBack callBack) {
        this.callBack = callBack;
    }

    public void init(int action) {
        if (callBack != null) {
            callBack.binderFailCallBack(-1, "无法连接电视盒");
        }
    }
}
