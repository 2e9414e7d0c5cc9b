/*
 * Turns each request into a Runnable on one HandlerThread, so the XmppManager calls they make run
 * one at a time in the order they were posted. isLoggedIn, isConnected and setAccount are the
 * exceptions: they call XmppManager directly on the caller's thread. Results flow back as messages
 * to the main looper, where onResult reads the message's obj by its step number. finish and the
 * listener dispatch both look things up at delivery time, so a callback or provider registered
 * after the request but before its result is still used.
 */
package com.lanvezo.smacksdk.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ;
import com.lanvezo.smacksdk.xmpp.data.ActionCallback;
import com.lanvezo.smacksdk.xmpp.data.ActionResult;
import com.lanvezo.smacksdk.xmpp.data.BindStatusChangeListener;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.lanvezo.smacksdk.xmpp.data.ProjectRequestListener;
import com.lanvezo.smacksdk.xmpp.data.SearchInfo;
import com.lanvezo.smacksdk.xmpp.data.SearchRequestListener;
import com.lanvezo.smacksdk.xmpp.data.UserInfo;

import java.util.Set;

/**
 * The bound service MultiScreenManager drives. It owns an XmppManager on a worker thread; each
 * request runs there, and the results XmppManager sends to the ui handler (what = the step, arg1 =
 * the code, arg2 = the request id) end the request's ActionCallback on the main thread or go to the
 * listeners.
 */
public class MultiScreenService extends Service {

    private static final String TAG = "smack-MultiService";

    public class MultiScreenBinder extends Binder {
        public MultiScreenService getService() {
            return MultiScreenService.this;
        }
    }

    private final IBinder binder = new MultiScreenBinder();
    private HandlerThread thread;
    private Handler worker;
    private Handler uiHandler;
    private XmppManager xmppManager;
    /**
     * Volatile, so a provider set from another thread is seen by onResult on the main thread;
     * while it is null, listener-bound messages are dropped.
     */
    private volatile MultiScreenManager.ListenerProvider listenerProvider;

    public static Intent createIntent(Context context) {
        return new Intent(context, MultiScreenService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("multiscreen-xmpp");
        // The thread must be started before getLooper, which waits until the looper exists; the
        // worker handler is built on that looper.
        thread.start();
        worker = new Handler(thread.getLooper());
        // Handling results through a Callback on the main looper makes every ActionCallback and
        // listener run on the main thread; returning true marks the message consumed.
        uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onResult(msg);
                return true;
            }
        });
        xmppManager = new XmppManager(worker, this);
        // The ui handler is handed over before any request can be posted, so XmppManager has a
        // target for every result.
        xmppManager.setUiHandler(uiHandler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The release is queued behind pending requests, and quitSafely still delivers messages
        // already due, so the release runs before the thread ends; tasks posted after quitSafely
        // are not run.
        worker.post(new Runnable() {
            public void run() {
                if (xmppManager.isConnected()) {
                    xmppManager.release();
                }
            }
        });
        thread.quitSafely();
        super.onDestroy();
    }

    void setListenerProvider(MultiScreenManager.ListenerProvider provider) {
        this.listenerProvider = provider;
    }

    boolean isLoggedIn() {
        return xmppManager.isLoggedIn();
    }

    boolean isConnected() {
        return xmppManager.isConnected();
    }

    void setAccount(String userName, String password) {
        xmppManager.setAccount(userName, password);
    }

    /** A forced login drops the current session and logs in anew. */
    void login(final int requestId, final boolean force) {
        // Only the manager is fetched here; its user name and password are read when the task runs
        // on the worker, so those are the credentials used.
        final MultiScreenManager manager = SmackSdkManager.getInstance().getConnection();
        worker.post(new Runnable() {
            public void run() {
                xmppManager.setAccount(manager.getUserName(), manager.getPassword());
                // Without force, startConnect runs with any current connection left in place; with
                // force, that connection is released first.
                if (force && xmppManager.isConnected()) {
                    xmppManager.release();
                }
                xmppManager.startConnect(requestId);
            }
        });
    }

    /** Logs the stored account in again when keep-alive is on and it is not connected. */
    void connectIfNeeded(boolean immediately) {
        MultiScreenManager manager = SmackSdkManager.getInstance().getConnection();
        // Nothing is posted unless immediately is true, keep-alive is on and credentials are
        // stored.
        if (immediately && manager.isKeepAlive() && manager.hasCredentials()) {
            ensureConnected();
        }
    }

    void ensureConnected() {
        worker.post(new Runnable() {
            public void run() {
                // Runs on the worker after every earlier queued task, so the check sees the state
                // those tasks left.
                if (!xmppManager.isLoggedIn()) {
                    xmppManager.reconnect();
                }
            }
        });
    }

    void logoutAccount(final ActionCallback callback) {
        worker.post(new Runnable() {
            public void run() {
                if (xmppManager.isConnected()) {
                    xmppManager.release();
                }
                // The account is cleared after the release. The callback gets 200 whether or not a
                // connection existed, and is posted to the ui handler so it runs on the main
                // thread.
                xmppManager.setAccount(null, null);
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            callback.sendCallback(new ActionResult(200, null, null));
                        }
                    });
                }
            }
        });
    }

    void logout(ActionCallback callback) {
        logoutAccount(callback);
    }

    void bind(final int requestId, final UserInfo userInfo, final boolean firstBoot) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.bindMachine(requestId, userInfo, firstBoot);
            }
        });
    }

    void unbind(final int requestId, final UserInfo userInfo) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.unbindMachine(requestId, userInfo);
            }
        });
    }

    void project(final int requestId, final UserInfo userInfo, final ProgramInfo programInfo) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.projectScreen(requestId, userInfo, programInfo);
            }
        });
    }

    void sendSearch(final int requestId, final UserInfo userInfo, final SearchInfo searchInfo) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.remoteSearch(requestId, userInfo, searchInfo);
            }
        });
    }

    void getBindList(final int requestId) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.getBindList(requestId);
            }
        });
    }

    /**
     * No request id is passed, so no ActionCallback waits on this send.
     */
    void forwardResult(final UserInfo userInfo, final ActionResult result) {
        worker.post(new Runnable() {
            public void run() {
                xmppManager.sendProjectResult(userInfo, result);
            }
        });
    }

    private void onResult(Message msg) {
        Logger.verbose(TAG, "result what=" + msg.what + ",code=" + msg.arg1 + ",id=" + msg.arg2);
        MultiScreenManager.ListenerProvider provider = listenerProvider;
        switch (msg.what) {
            // For these four steps, a 200 only marks that the request left and keeps the callback
            // for the final step's message; any other code ends the request early with that code.
            case 41: // bind request sent, the box's confirmation (40) ends it
            case 51: // unbind request sent, 50 ends it
            case 61: // programme delivered to the box, its answer (60) ends it
            case 81: // bind list asked, 80 ends it
                if (msg.arg1 != 200) {
                    finish(msg.arg2, msg.arg1, cmdId(msg.obj), null);
                }
                break;
            case 80:
                // The bind-list result carries its data in obj and has no cmdId.
                finish(msg.arg2, msg.arg1, null, msg.obj);
                break;
            // These steps end the request with arg1 as its code, success or not; obj carries the
            // stanza id as a String or as the first entry of a String[].
            case 21:
            case 30:
            case 40:
            case 50:
            case 60:
            case 71:
                finish(msg.arg2, msg.arg1, cmdId(msg.obj), null);
                break;
            case 62:
                // For a projection, obj is an Object[]: the ProgramIQ, the cmdId, the sender's
                // user name and its nickname. Bind time is not sent, so it is set to 0.
                ProjectRequestListener projectListener = provider == null ? null : provider.getProjectRequestListener();
                if (projectListener != null) {
                    Object[] values = (Object[]) msg.obj;
                    ProgramIQ iq = (ProgramIQ) values[0];
                    ProgramInfo info = new ProgramInfo(iq.getItemCode(), iq.getItemType(),
                            iq.getPlayTitle(), iq.getSeekTime(), iq.getPlayIndex());
                    info.startTime = iq.getStartTime();
                    info.endTime = iq.getEndTime();
                    projectListener.onProjectRequest(new UserInfo((String) values[2], 0L, (String) values[3]),
                            info, (String) values[1]);
                }
                break;
            case 73:
                SearchRequestListener searchListener = provider == null ? null : provider.getSearchRequestListener();
                if (searchListener != null) {
                    // obj is the JSON body of the message; fromJson falls back to the raw text
                    // when it is not valid JSON.
                    searchListener.onSearchRequest(SearchInfo.fromJson((String) msg.obj));
                }
                break;
            case 90: // bind status now arg1 (1 bound, 0 unbound, 2 none left)
            case 91: // the change to arg1 failed with code arg2
                Set<BindStatusChangeListener> listeners = provider == null ? null : provider.getBindStatusListeners();
                if (listeners != null) {
                    // For 90 the change succeeded, so listeners get 200; for 91 the failure code
                    // comes from arg2, while arg1 still names the status and obj the UserInfo.
                    int code = msg.what == 90 ? 200 : msg.arg2;
                    for (BindStatusChangeListener listener : listeners) {
                        listener.onBindStatusChange(msg.arg1, code, (UserInfo) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a String, or a String[] whose first entry is the id; anything else, null included,
     * gives null.
     */
    private static String cmdId(Object obj) {
        if (obj instanceof String[]) {
            return ((String[]) obj)[0];
        }
        return obj instanceof String ? (String) obj : null;
    }

    /**
     * The callback is removed before it runs, so a later message for the same request id finds
     * nothing and is ignored; a result with no registered callback is dropped.
     */
    private void finish(int requestId, int code, String cmdId, Object data) {
        MultiScreenManager manager = SmackSdkManager.getInstance().getConnection();
        ActionCallback callback = manager.getCallback(requestId);
        if (callback != null) {
            manager.removeCallback(requestId);
            callback.sendCallback(new ActionResult(code, cmdId, data));
        }
    }
}
