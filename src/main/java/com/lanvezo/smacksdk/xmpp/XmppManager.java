/*
 * Runs one XMPP session over Smack for a client whose stored type is compared against "phone" and
 * "stb". Connecting, registering and logging in are tasks posted to a worker Handler. After login,
 * stanza listeners handle presence, message and IQ traffic. A "bind" between two devices is a
 * mutual roster subscription whose bind time and nicknames travel in a "data"/"bestv:bind"
 * extension and are kept as JSON in the roster entry name. Results go to the UI Handler as
 * Messages carrying an operation code, a result code and the caller's callback id. Operations
 * asked for while offline are saved in the SDK connection and replayed after login, and outgoing
 * stanza ids are mapped to callback ids so later replies reach the right caller.
 */
package com.lanvezo.smacksdk.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanvezo.smacksdk.NetWorkUtil;
import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.IQ.ProgramIQProvider;
import com.lanvezo.smacksdk.xmpp.data.ActionResult;
import com.lanvezo.smacksdk.xmpp.data.AuthorityListener;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.lanvezo.smacksdk.xmpp.data.SearchInfo;
import com.lanvezo.smacksdk.xmpp.data.UserInfo;
import com.lanvezo.smacksdk.xmpp.task.BaseTask;
import com.lanvezo.smacksdk.xmpp.task.ConnectTask;
import com.lanvezo.smacksdk.xmpp.task.LoginTask;
import com.lanvezo.smacksdk.xmpp.task.RegisterTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.iqregister.packet.Registration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.util.XmppStringUtils;

/**
 * Holds at most one connection at a time in the connection field, replaced on each successful
 * ConnectTask run. Most public methods report through uiHandler without a null check, so
 * setUiHandler must be called before any of them run.
 */
public class XmppManager {

    private static final String TAG = "smack-XMPPManager";
    /**
     * Worker handler that receives the connect, register and login tasks; the tasks are removed
     * from it and re-posted so each runs once per request. It also receives remote_cmd1 message
     * bodies as what 72.
     */
    private Handler handler;
    /**
     * Receives every result message. what selects the operation, arg1 usually holds the result
     * code (200 for success, negative for errors), and arg2 holds the caller's callback id.
     */
    private Handler uiHandler;
    private Context context;

    private AbstractXMPPConnection connection;
    private String clientType;
    private ConnectionListener connectionListener;
    /**
     * Replaced by a new thread each time startReconnectThread actually starts one, because a Java
     * Thread can only be started once.
     */
    private ReconnectionThread reconnectThread;
    /**
     * Guards the check-then-start in startReconnectThread so two callers cannot both start a
     * reconnection thread.
     */
    private final Object reconnectLock = new Object();
    private ReconnectState reconnectState;
    /**
     * Set by quickLogin and consumed once by finishLogin. It decides whether loadRoster runs
     * checkStbBound.
     */
    private boolean firstBoot = false;
    /**
     * Credentials read by the register and login tasks through registerCallback and loginCallback.
     * hasRegisteredAccount compares account with the name stored by AccountStore.
     */
    private String account;
    private String password;
    /**
     * XMPP domain used to complete bare user names into JIDs for roster lookups and stanza
     * addresses.
     */
    private String serviceName;

    private String host;
    private int port;

    /**
     * Passed unchanged to ConnectTask; it defaults to 10000 when the "connect_time" preference is
     * absent.
     */
    private int connectTimeout;

    /**
     * Persists the name only when it is non-empty, so an empty account never overwrites a stored
     * one.
     */
    private void saveUsername(String account) {
        if (TextUtils.isEmpty(account)) return;
        Logger.verbose(TAG, "setUsername username=" + account);
        AccountStore.saveUsername(context, account);
    }

    private void savePassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) return;
        Logger.verbose(TAG, "password set");
        AccountStore.savePassword(context, pwd);
    }

    /**
     * Reads host, port (default 5222), service name and connect timeout from the private
     * "multi_screen_xmpp" preferences, and reads credentials from the SDK connection. The
     * connection listener and a reconnection thread are created here, but the thread is not
     * started; startReconnectThread starts a fresh one when needed.
     */
    public XmppManager(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        this.reconnectState = new ReconnectState();
        SharedPreferences sp = this.context.getSharedPreferences("multi_screen_xmpp", Context.MODE_PRIVATE);
        this.clientType = getClientType();
        Logger.error(TAG, "client type=" + this.clientType);
        this.host = sp.getString("xmpp_host", "");
        this.port = sp.getInt("xmpp_port", 5222);
        this.serviceName = sp.getString("xmpp_service", "");
        this.connectTimeout = sp.getInt("connect_time", 10000);
        this.account = SmackSdkManager.getInstance().getConnection().getUserName();
        this.password = SmackSdkManager.getInstance().getConnection().getPassword();
        this.connectionListener = new ConnectionEventListener();
        this.reconnectThread = new ReconnectionThread();
        this.reconnectThread.setListener(this.reconnectCallback);
    }

    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * Only changes the fields in memory. Credentials reach AccountStore when
     * registerStanzaListener sees a registration reply.
     */
    public void setAccount(String account, String password) {
        Logger.error(TAG, "setAccount=" + account);
        this.account = account;
        this.password = password;
    }

    /**
     * Reports on what 21. -303 means the user name or nickname is missing, -202 means there is no
     * network or the name change failed, and 200 means success. An existing connection is pinged
     * first; a failed ping disconnects it through pingFailedListener, so the second isConnected
     * check reflects the ping. When offline with a network, the call is queued with runOperation
     * and replayed by processPendingOps after login.
     */
    public void updateNickname(int callbackId, UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName()) || TextUtils.isEmpty(userInfo.getNickName())) {
            this.uiHandler.obtainMessage(21, -303, callbackId).sendToTarget();
            return;
        }
        if (this.isConnected()) {
            this.pingServer();
        }
        if (!this.isConnected()) {
            if (NetWorkUtil.isNetWorkEnable(context)) {
                startConnect(callbackId);
                runOperation(callbackId, Constants.OP_TYPE.updateNick, new Object[]{userInfo});
            } else {
                this.uiHandler.obtainMessage(21, -202, callbackId).sendToTarget();
            }
        } else {
            //注册新昵称
            int code = registerAccount(userInfo.getNickName());
            // registerAccount returns 200 on success (including when the name is already set) and
            // a negative code otherwise.
            if (code > 0) {
                this.uiHandler.obtainMessage(21, 200, callbackId).sendToTarget();
            } else {
                this.uiHandler.obtainMessage(21, -202, callbackId).sendToTarget();
            }
        }
    }

    /**
     * Reads the "name" attribute of this account through the in-band registration AccountManager.
     * It returns "" when the server does not answer, answers with an error, or the connection is
     * down.
     */
    private String fetchAccountName() {
        String accountName = "";
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountName = accountManager.getAccountAttribute("name");
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return accountName;
    }

    /**
     * Answers an ask_account_cmd only when both values are non-empty and the asker's roster
     * presence is available. The reply carries the name in the body under subject
     * answer_account_cmd.
     */
    private void sendAccountAnswer(String from, String acountName) {
        if (!TextUtils.isEmpty(acountName)
                && !TextUtils.isEmpty(from)) {
            String jidStr = this.completeJid(from);
            Presence into = this.getPresence2(jidStr);
            if (into.getType() == Presence.Type.available) {
                Message message = new Message();
                message.setBody(acountName);
                message.setSubject("answer_account_cmd");
                sendStanzaAndReport(message, jidStr, null);
            }
        }
    }

    /**
     * Rewrites the roster entry's name JSON with the new nickname and keeps its bind time. It does
     * nothing when there is no entry or the nickname is unchanged, which avoids a roster push.
     * Send errors are only printed.
     */
    private void updateRosterNickname(String from, String account) {
        if (!TextUtils.isEmpty(account) && connection != null) {
            Roster roster = Roster.getInstanceFor(connection);
            RosterEntry entry = roster.getEntry(from);
            if (entry == null) return;
            Object[] nickInfo = parseBindJson(entry.getName());
            String bindTime = (String) nickInfo[0];
            String nickName = (String) nickInfo[1];
            if (!account.equals(nickName)) {
                try {
                    entry.setName(buildBindJson(bindTime, account));
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called back by ConnectTask once a connection attempt ends, whether it succeeded or not.
     */
    public interface ConnectCallback {

        void onConnected(AbstractXMPPConnection connect, int callbackId, int code);

        boolean isConnectedForRetry();
    }

    /**
     * Receives the connection built by ConnectTask. On success it wires up stanza listeners and
     * the projectscreen IQ handling before login runs.
     */
    private ConnectCallback connectCallback = new ConnectCallback() {

        @Override
        public boolean isConnectedForRetry() {
            return XmppManager.this.isConnected();
        }

        @Override
        public void onConnected(AbstractXMPPConnection connection, int callbackId, int code) {
            // The connection is stored and the listener attached before the success check, so a
            // failed connection still becomes the current one and isConnected then reports false.
            XmppManager.this.connection = connection;
            XmppManager.this.connection.addConnectionListener(connectionListener);
            Logger.error(TAG, "connect=" + connection.isConnected());
            // On failure it reports what 30 with the task's code and drops any queued register and
            // login runs, which would otherwise run against a dead connection.
            if (!XmppManager.this.isConnected()) {
                XmppManager.this.uiHandler.obtainMessage(30, code, callbackId).sendToTarget();
                XmppManager.this.handler.removeCallbacks(XmppManager.this.registerTask);
                XmppManager.this.handler.removeCallbacks(XmppManager.this.loginTask);
                return;
            }
            setupListeners();

            // The provider is registered before the request handler so incoming projectscreen IQs
            // parse into ProgramIQ, which is the type the handler's instanceof check expects.
            ProviderManager.addIQProvider("projectscreen", "bestv:iq:projectscreen", new ProgramIQProvider());
            connection.registerIQRequestHandler(this.projectIqHandler);
        }
        // Handles incoming set IQs in namespace bestv:iq:projectscreen on Smack's async path. Each
        // request is acknowledged with an empty result IQ right away. A ProgramIQ is also handed
        // to the UI as what 62 with the IQ, its stanza id, the sender's local part and the
        // sender's roster nickname. That stanza id is what a later project_r_cmd reply is expected
        // to carry back.
        AbstractIqRequestHandler projectIqHandler = new AbstractIqRequestHandler("projectscreen",
                "bestv:iq:projectscreen", IQ.Type.set, IQRequestHandler.Mode.async) {
            @Override
            public IQ handleIQRequest(final IQ iqRequest) {
                Logger.error(TAG, "process iq....");
                if (iqRequest instanceof com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ) {
                    com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ iq = (com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ) iqRequest;
                    String from = XmppStringUtils.parseLocalpart(iqRequest.getFrom());
                    String nickName = XmppManager.this.getNickname(iqRequest.getFrom());
                    String projectVersion = iq.getVersion();
                    XmppManager.this.uiHandler.obtainMessage(62, new Object[]{iqRequest, iqRequest.getStanzaId(), from, nickName})
                            .sendToTarget();
                    Logger.error(TAG, "itemcode=" + iq.getItemCode());
                    Logger.error(TAG, "accept project phone's version=" + projectVersion);
                }
                return new org.jivesoftware.smack.packet.EmptyResultIQ(iqRequest);
            }
        };
    };

    /**
     * Only logs roster changes; binding state is driven by presenceListener and messageListener.
     */
    private RosterListener rosterListener = new RosterListener() {
        public void entriesAdded(Collection<String> addresses) {
            Logger.error(TAG, "entriesAdded===");
        }

        public void entriesUpdated(Collection<String> addresses) {
            Logger.error(TAG, "entriesUpdated===");
        }

        public void entriesDeleted(Collection<String> addresses) {
            Logger.error(TAG, "entriesDeleted===");
        }

        public void presenceChanged(Presence presence) {
            Logger.error(TAG, "presenceChanged===" + presence.toXML());
        }
    };
    private RosterLoadedListener rosterLoadedListener = new RosterLoadedListener() {
        @Override
        public void onRosterLoaded(Roster roster) {
            Logger.error(TAG, "----onRosterLoaded");
        }
    };

    /**
     * Converts a millisecond string from the bind JSON into a long and returns 0 for null or
     * non-numeric input. For example, "1500" gives 1500 and "" gives 0.
     */
    private long parseTimestamp(String br) {
        long l = 0l;
        try {
            l = Long.valueOf(br);
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * Unsubscribes every mutually subscribed roster contact except the one whose user string
     * equals stbId. Each success is reported as what 90, arg1 0 (unbound); each failure is
     * reported as what 91 with the error code in arg2.
     */
    private void removeOtherFriends(String stbId) {

        Set<RosterEntry> entries = getRosterEntries();
        if (entries == null || entries.isEmpty()) return;
        Logger.error(TAG, "removeOtherFriend " + "saved=" + stbId);
        for (RosterEntry entry : entries) {
            if (stbId != null && stbId.equals(entry.getUser())) {
                Logger.error(TAG, "removeOtherFriend " + "saved coninue" + entry.getUser());
                continue;
            }
            if (!isBothSubscribed(entry)) {
                Logger.error(TAG, "removeOtherFriend " + "not friend " + entry.getUser());
                continue;
            }
            Logger.error(TAG, "removeOtherFriend " + "delete friend " + entry.getUser());
            String username = XmppStringUtils.parseLocalpart(entry.getUser());
            int code = unsubscribeFriend(username);
            if (code == 200) {
                this.uiHandler.obtainMessage(90, 0, 0, new UserInfo(username)).sendToTarget();//0 未绑定
            } else {
                this.uiHandler.obtainMessage(91, 0, code, new UserInfo(username)).sendToTarget();
            }

        }
    }

    /**
     * Writes a roster item directly with a roster set IQ, so no subscription presence is sent by
     * this method. Null or blank group names are skipped. It throws NotLoggedInException when not
     * authenticated and IllegalStateException for anonymous sessions.
     */
    public void addRosterEntry(String jidStr, String nickName,
                               String[] groups) throws SmackException.NotLoggedInException,
            SmackException.NoResponseException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException {
        XMPPConnection connection = this.connection;
        if (!connection.isAuthenticated()) {
            throw new SmackException.NotLoggedInException();
        } else if (connection.isAnonymous()) {
            throw new IllegalStateException("Anonymous users can\'t have a roster.");
        } else {
            RosterPacket packet = new RosterPacket();
            packet.setType(IQ.Type.set);
            RosterPacket.Item item = new RosterPacket.Item(jidStr, nickName);
            if (groups != null) {
                String[] groupNames = groups;
                int groupCount = groups.length;

                for (int i = 0; i < groupCount; ++i) {
                    String group = groupNames[i];
                    if (group != null && group.trim().length() > 0) {
                        item.addGroupName(group);
                    }
                }
            }

            packet.addRosterItem(item);
            // Blocks until the server answers; an error reply or a timeout is thrown to the
            // caller.
            connection.createPacketCollectorAndSend(packet).nextResultOrThrow();
        }
    }

    /**
     * True when the entry for this JID is still waiting for an answer to an outgoing subscribe
     * request. presenceListener uses this to tell a refused bind apart from an unbind.
     */
    private boolean isSubscribePending(String info) {
        Roster roster = Roster.getInstanceFor(connection);
        RosterEntry entry = roster.getEntry(info);
        return entry != null && entry.getStatus() == RosterPacket.ItemStatus.subscribe;
    }

    /**
     * Returns {bindTime, nickName} from a roster entry name. Both are "" when the name is empty,
     * is not JSON, or lacks the keys. For example, {"bindTime":"1500","nickName":"Tom"} gives
     * {"1500","Tom"}, and a plain name "Tom" fails to parse and gives {"",""}.
     */
    private Object[] parseBindJson(String str) {
        Object[] result = new Object[]{"", ""};
        if (TextUtils.isEmpty(str)) return result;
        try {
            JSONObject jsonObject = new JSONObject(str);
            String bindTime = "";
            String nickName = "";
            if (jsonObject.has("bindTime")) {
                bindTime = (String) jsonObject.get("bindTime");
            }
            if (jsonObject.has("nickName")) {
                nickName = (String) jsonObject.get("nickName");
            }
            if (!TextUtils.isEmpty(bindTime) || !TextUtils.isEmpty(nickName)) {
                result[0] = bindTime;
                result[1] = nickName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inverse of parseBindJson. It produces the JSON string stored as a roster entry name, for
     * example {"bindTime":"1500","nickName":"Tom"}.
     */
    private String buildBindJson(String bindTime, String nickName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bindTime", bindTime);
            jsonObject.put("nickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Returns null when the JID has no roster entry and "" when the entry name is not bind JSON.
     */
    private String getNickname(String jidStr) {
        Roster roster = Roster.getInstanceFor(this.connection);
        RosterEntry entry = roster.getEntry(jidStr);
        if (entry != null) {
            Object[] objs = this.parseBindJson(entry.getName());
            return (String) objs[1];
        }
        return null;
    }

    /**
     * The stored type decides behaviour across the class; "phone" and "stb" are the two values the
     * code compares against.
     */
    private String getClientType() {
        return AccountStore.getClientType(context);
    }

    /**
     * Lets RegisterTask read the credentials and record its registration stanza id against a
     * callback id.
     */
    public interface RegisterCallback extends XmppManager.AccountProvider {

        void putPendingOp(String stanzaId, int callbackId);

        AbstractXMPPConnection getConnection();
    }

    /**
     * Lets LoginTask read the credentials and report its outcome. Failure and error are handled
     * differently by loginCallback.
     */
    public interface LoginCallback extends XmppManager.AccountProvider {

        void onLoginSuccess(int callbackId);

        void onLoginFailed(String err, int callbackId);

        void onLoginError(String err, int callbackId);

        AbstractXMPPConnection getConnection();
    }

    /**
     * Shared credential accessor for the register and login callbacks, both backed by the account
     * and password fields.
     */
    public interface AccountProvider {

        String getUserName();

        String getPassword();
    }

    /**
     * Watches the current connection. Only a close on error leads to action; the other events are
     * logged or ignored.
     */
    class ConnectionEventListener implements ConnectionListener {
        public ConnectionEventListener() {
        }

        public void connected(XMPPConnection connection) {
        }

        public void authenticated(XMPPConnection connection, boolean resumed) {
        }

        public void connectionClosed() {
            Logger.verbose(TAG, "connectionClosed()...");
        }

        /**
         * A stream conflict means another session logged in with the same address and replaced
         * this one. The manager releases instead of reconnecting, because reconnecting would in
         * turn displace that other session.
         */
        public void connectionClosedOnError(Exception e) {
            Logger.verbose(TAG, "connectionClosedOnError()...");
            if (e instanceof XMPPException.StreamErrorException) {
                XMPPException.StreamErrorException xee = (XMPPException.StreamErrorException) e;
                StreamError.Condition condition = xee.getStreamError().getCondition();
                if (StreamError.Condition.conflict.equals(condition)) {
                    Logger.verbose(TAG, "connectionClosedOnError() because conflict. NO RECONNECT.");
                    XmppManager.this.release();
                    return;
                }
            }
            // For any other error it closes what is left and starts this class's own reconnection
            // thread, which checks its own guards before retrying.
            XmppManager.this.disconnect();
            XmppManager.this.startReconnectThread();
        }

        public void reconnectingIn(int seconds) {
            Logger.verbose(TAG, "reconnectingIn()...");
        }

        public void reconnectionFailed(Exception e) {
            Logger.verbose(TAG, "reconnectionFailed()...");
        }

        public void reconnectionSuccessful() {
            Logger.verbose(TAG, "reconnectionSuccessful()...");
        }
    }

    /**
     * Bridges ReconnectionThread to this manager. A retry calls reconnect, which is startConnect
     * with callback id -1. Retries are allowed only while a network is present, "credentials"
     * means the SDK's auto-reconnect flag is on, and giving up turns that flag off.
     */
    private ReconnectionThread.ReconnectionListener reconnectCallback = new ReconnectionThread.ReconnectionListener() {

        @Override
        public void onRetry() {
            Logger.error(TAG, "self reconnect redo.");
            XmppManager.this.reconnect();
        }

        @Override
        public void onReconnectError(Exception error) {
            XmppManager.this.connectionListener.reconnectionFailed(error);
        }

        @Override
        public boolean isConnected() {
            return XmppManager.this.isConnected();
        }

        @Override
        public boolean isReconnectAllowed() {
            return NetWorkUtil.isNetWorkEnable(XmppManager.this.context);
        }

        @Override
        public boolean hasCredentials() {
            return SmackSdkManager.getInstance().getConnection().isAutoReconnectEnabled();
        }

        @Override
        public void onGiveUp() {
            SmackSdkManager.getInstance().getConnection().disableAutoReconnect();
        }
    };

    /**
     * Handles the reply to the registration IQ. Credentials are saved on both result and error, so
     * an account that already exists (error) is still recorded and hasRegisteredAccount becomes
     * true. On error the queued login run is also dropped.
     */
    private StanzaListener registerStanzaListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza stanza) {
            if (stanza instanceof IQ) {
                IQ result = (IQ) stanza;
                if (result.getType() == IQ.Type.error) {
                    if (result.getError().getCondition()
                            .equals(XMPPError.Condition.conflict)) {
                        Logger.error(TAG, "Unknown error while registering XMPP account! "
                                + result.getError().getCondition());
                    }
                    XmppManager.this.saveUsername(XmppManager.this.account);
                    XmppManager.this.savePassword(XmppManager.this.password);
                    XmppManager.this.handler.removeCallbacks(XmppManager.this.loginTask);
                } else if (result.getType() == IQ.Type.result) {
                    XmppManager.this.saveUsername(XmppManager.this.account);
                    XmppManager.this.savePassword(XmppManager.this.password);
                    Logger.verbose(TAG, "Account registered successfully");
                }
                XmppManager.this.getPendingOp(stanza.getStanzaId());
            }
        }
    };

    /**
     * Gives RegisterTask the current credentials and connection, and lets it map its stanza id to
     * a callback id.
     */
    private RegisterCallback registerCallback = new RegisterCallback() {

        @Override
        public String getUserName() {
            return XmppManager.this.account;
        }

        @Override
        public String getPassword() {
            return XmppManager.this.password;
        }

        @Override
        public void putPendingOp(String stanzaId, int callbackId) {
            XmppManager.this.putPendingOp(stanzaId, callbackId);
        }

        @Override
        public AbstractXMPPConnection getConnection() {
            return XmppManager.this.connection;
        }
    };

    /**
     * On success finishLogin configures the roster and replays queued operations. A failure that
     * looks like an authentication rejection triggers a register-then-login, and any other failure
     * restarts the connect sequence.
     */
    private LoginCallback loginCallback = new LoginCallback() {

        @Override
        public String getUserName() {
            return XmppManager.this.account;
        }

        @Override
        public String getPassword() {
            return XmppManager.this.password;
        }

        @Override
        public void onLoginSuccess(int callbackId) {
            XmppManager.this.finishLogin(callbackId);
        }

        // A 401 or not-authorized error is taken to mean the account does not exist yet. Register
        // is posted before login on the same handler, so it runs first.
        @Override
        public void onLoginFailed(String err, int callbackId) {
            Logger.error(TAG, "Failed to login to xmpp server. Caused by0: " + err);
            if (err != null && (err.contains("401") || err.contains("not-authorized"))) {
                XmppManager.this.startRegisterTask(callbackId);
                XmppManager.this.startLoginTask(callbackId);
            } else {
                XmppManager.this.startConnect(callbackId);
            }
        }

        // Treated as a broken connection: it disconnects and hands over to the reconnection
        // thread, which checks auto-reconnect, keep-alive and network first.
        @Override
        public void onLoginError(String err, int callbackId) {
            Logger.error(TAG, "Failed to login to xmpp server. Caused by1: " + err);
            XmppManager.this.disconnect();
            XmppManager.this.startReconnectThread();
        }

        @Override
        public AbstractXMPPConnection getConnection() {
            return XmppManager.this.connection;
        }
    };

    /**
     * One reusable instance per task. Each start method removes a still-queued run and re-posts
     * with the latest callback id.
     */
    private BaseTask connectTask;
    private BaseTask registerTask;
    private BaseTask loginTask;

    /**
     * Calling twice before the task runs yields a single run. For example, calls with ids 5 then 7
     * leave one queued run with id 7. host, port and serviceName are captured only when the task
     * is first created.
     */
    private void startConnectTask(int callbackId) {
        if (connectTask == null) {
            connectTask = new ConnectTask(host, port,
                    serviceName,
                    this.connectTimeout, connectCallback, callbackId);
        } else {
            handler.removeCallbacks(connectTask);
            connectTask.setCallbackId(callbackId);
        }
        handler.post(connectTask);
    }

    private void startRegisterTask(int callbackId) {
        Logger.verbose(TAG, "start register..");
        if (registerTask == null) {
            registerTask = new RegisterTask(registerStanzaListener, callbackId, registerCallback);
        } else {
            handler.removeCallbacks(registerTask);
            registerTask.setCallbackId(callbackId);
        }
        handler.post(registerTask);
    }

    private void startLoginTask(int callbackId) {
        Logger.verbose(TAG, "start authenticate..");
        if (loginTask == null) {
            loginTask = new LoginTask(loginCallback, callbackId);
        } else {
            handler.removeCallbacks(loginTask);
            loginTask.setCallbackId(callbackId);
        }
        handler.post(loginTask);
    }


    /**
     * Maps outgoing stanza ids (String) to caller callback ids (Integer), so replies that echo the
     * id can be routed back. Lookups do not remove entries.
     */
    private HashMap pendingOps = new HashMap(10);

    private void putPendingOp(String stanzaId, int callbackId) {
        if (TextUtils.isEmpty(stanzaId)) return;
        this.pendingOps.put(stanzaId, callbackId);
    }

    /**
     * Returns -1 when the id is empty or unknown. That value then goes out as arg2 of the UI
     * message.
     */
    private int getPendingOp(String stanzaId) {
        if (TextUtils.isEmpty(stanzaId)) return -1;
        Integer result = (Integer) this.pendingOps.get(stanzaId);
        return result != null ? result : -1;
    }

    /**
     * Runs after each successful connect. Messages and IQs go to an async listener, while presence
     * goes to a sync listener so subscription changes are handled in arrival order. It then tells
     * the SDK about auto-reconnect and resets the retry count and reconnect state, because a live
     * connection has been reached.
     */
    private void setupListeners() {

        this.connection.addAsyncStanzaListener(this.messageListener,
                new OrFilter(
                        new StanzaTypeFilter(IQ.class),
                        new StanzaTypeFilter(Message.class)
                )
        );

        // Accepts only subscription-related types and available. presenceListener acts on the four
        // subscription types, so available presence passes the filter but triggers no action.
        this.connection.addSyncStanzaListener(this.presenceListener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                if (stanza instanceof Presence) {
                    Presence.Type type = ((Presence) stanza).getType();
                    if (Presence.Type.subscribe.equals(type)
                            || Presence.Type.unsubscribe.equals(type)
                            || Presence.Type.subscribed.equals(type)
                            || Presence.Type.unsubscribed.equals(type)
                            || Presence.Type.available.equals(type)) {
                        return true;
                    }
                }
                return false;
            }
        });

        SmackSdkManager.getInstance().getConnection().switchAutoReconnect();
        if (this.reconnectThread != null) {
            this.reconnectThread.resetRetryCount();
        }
        if (this.reconnectState != null) {
            this.reconnectState.reset();
        }
    }

    /**
     * Reports what 30 with -202 when the connection has dropped. Otherwise it switches the roster
     * to manual subscription, so incoming subscribe requests reach presenceListener instead of
     * being auto-accepted, and waits for the roster. Only then does it report 200 and replay
     * queued operations, which need roster data. firstBoot is cleared before the roster loads so
     * the check runs once.
     */
    private void finishLogin(int callbackId) {
        Logger.error(TAG, "finishlogin ======= fistboot=" + firstBoot);
        if (!isConnected()) {
            uiHandler.obtainMessage(30, -202, callbackId).sendToTarget();
            return;
        }
        boolean fistboot = firstBoot;
        firstBoot = false;
        Roster roster = Roster.getInstanceFor(connection);
        roster.setRosterLoadedAtLogin(false);
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        roster.addRosterLoadedListener(rosterLoadedListener);
        roster.addRosterListener(rosterListener);

        loadRoster(fistboot);

        this.uiHandler.obtainMessage(30, 200, callbackId).sendToTarget();
        processPendingOps();

    }

    /**
     * Loops on reloadAndWait until the roster reports loaded. An interrupt ends the loop but keeps
     * loaded true; a login or connection failure marks it false. Only an stb on first boot with a
     * loaded roster goes on to checkStbBound.
     */
    private void loadRoster(boolean fistboot) {
        Roster roster = Roster.getInstanceFor(connection);
        boolean loaded = true;
        try {
            while (!roster.isLoaded()) {
                roster.reloadAndWait();
                Logger.error(TAG, "wait----onRosterLoaded");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (SmackException.NotLoggedInException e) {
            loaded = false;
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            loaded = false;
            e.printStackTrace();
        }
        Logger.error(TAG, "loadRoster end----" + "firstboot=" + fistboot + ",load=" + loaded);
        if ("stb".equals(this.clientType)) {
            if (fistboot && loaded)
                checkStbBound();
        }
    }

    /**
     * Non-blocking reload used to resync the local roster after the server reports that an entry
     * to remove does not exist.
     */
    private void reloadRoster() {
        Roster roster = Roster.getInstanceFor(connection);
        try {
            roster.reload();
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no roster entry is mutually subscribed, it tells the UI with what 90, arg1 2 and a
     * UserInfo named "reset".
     */
    private void checkStbBound() {
        Set<RosterEntry> entries = getRosterEntries();
        boolean have = false;
        if (entries != null && !entries.isEmpty()) {
            for (RosterEntry entry : entries) {
                if (isBothSubscribed(entry)) {
                    have = true;
                    break;
                }
            }
        }
        Logger.error(TAG, "checkSTBHaveNoBoundRelation boundsize=" + (have ? 1 : 0));
        if (!have) {
            this.uiHandler.obtainMessage(90, 2, 0, new UserInfo("reset")).sendToTarget();
        }

    }

    /**
     * The SDK keeps two parallel SparseArrays keyed by callback id: index 0 holds each operation's
     * argument array and index 1 its OP_TYPE. Nothing is replayed unless both exist, are non-empty
     * and have equal sizes. Each operation is re-invoked with its original callback id, so its
     * results reach the original caller. Walking from the last index keeps lower indexes valid if
     * removePending shrinks these arrays during the loop.
     */
    private void processPendingOps() {

        SparseArray[] pendingTypes = SmackSdkManager.getInstance().getConnection().getPendingArrays();
        if (pendingTypes == null || pendingTypes.length < 2) return;
        SparseArray pendingCmds = pendingTypes[0];
        SparseArray pendingOps = pendingTypes[1];
        if (pendingCmds == null || pendingCmds.size() == 0
                || pendingOps == null || pendingCmds.size() != pendingOps.size()) return;
        for (int i = pendingCmds.size() - 1; i >= 0; i--) {
            int key = pendingCmds.keyAt(i);
            Constants.OP_TYPE op = (Constants.OP_TYPE) pendingOps.get(key);
            Object[] values = (Object[]) pendingCmds.get(key);
            SmackSdkManager.getInstance().getConnection().removePending(key);
            if (op == Constants.OP_TYPE.project) {
                if (values != null && values.length >= 2) {
                    UserInfo userInfo = (UserInfo) values[0];
                    ProgramInfo cmd = (ProgramInfo) values[1];
                    this.projectScreen(key, userInfo, cmd);
                }
            } else if (op == Constants.OP_TYPE.getbindlist) {
                this.getBindList(key);
            } else if (op == Constants.OP_TYPE.bind) {
                if (values != null && values.length >= 2) {
                    UserInfo userInfo = (UserInfo) values[0];
                    // The bind flag was boxed into the Object[] by bindMachine and is unboxed
                    // here.
                    boolean isFirstBoot = (boolean) values[1];
                    this.bindMachine(key, userInfo, isFirstBoot);
                }
            } else if (op == Constants.OP_TYPE.unbind) {
                if (values != null && values.length >= 1) {
                    UserInfo userInfo = (UserInfo) values[0];
                    this.unbindMachine(key, userInfo);
                }
            } else if (op == Constants.OP_TYPE.updateNick) {
                if (values != null && values.length >= 1) {
                    UserInfo userInfo = (UserInfo) values[0];
                    this.updateNickname(key, userInfo);
                }
            }
        }

        SmackSdkManager.getInstance().getConnection().clearPending();
    }

    /**
     * Accepts a bind request with two presences: subscribed to grant the request, then subscribe
     * to ask for the reverse direction. Together they make the relation mutual. Both carry the
     * requester's stanza id and the same extension with bt (now, in epoch ms), bnk and pnk. The
     * requester can then match the reply to its pending bind through getPendingOp.
     */
    private void acceptAddFriend(String account, String stanzaId, String pnk, String bnk) {
        Logger.error(TAG, "acceptAddFriend =" + account + ",id=" + stanzaId);
        // Epoch milliseconds as a decimal string, later stored in the roster JSON and read back
        // through parseTimestamp.
        String bindTime = String.valueOf(System.currentTimeMillis());
        Presence presence = new Presence(Presence.Type.subscribed);
        presence.setTo(account);
        if (!TextUtils.isEmpty(stanzaId)) {
            presence.setStanzaId(stanzaId);
        }
        DefaultExtensionElement ext = new DefaultExtensionElement("data", "bestv:bind");
        ext.setValue("bt", bindTime);
        ext.setValue("bnk", (bnk == null ? "" : bnk));
        ext.setValue("pnk", pnk == null ? "" : pnk);
        presence.addExtension(ext);
        try {
            connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        Presence subscribeFrom = new Presence(Presence.Type.subscribe);
        subscribeFrom.setTo(account);
        if (!TextUtils.isEmpty(stanzaId)) {
            subscribeFrom.setStanzaId(stanzaId);
        }
        subscribeFrom.addExtension(ext);
        try {
            connection.sendStanza(subscribeFrom);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        // Reports the bind only if the roster already shows the contact as both or to at this
        // point.
        checkBindRelation(account, bindTime, pnk);

    }

    /**
     * When the entry's subscription is both or to, it reports what 90, arg1 1 (bound) with the
     * local part, bind time and nickname. An stb then unsubscribes every other mutual contact,
     * leaving this account as its only bound peer.
     */
    private void checkBindRelation(String account, String bindTime, String nickName) {
        Roster roster = Roster.getInstanceFor(connection);
        RosterEntry entry = roster.getEntry(account);
        if (entry != null) {
            Logger.error(TAG, "checkBindRelation:" + entry.getType());
            if (entry.getType() == RosterPacket.ItemType.both
                    || entry.getType() == RosterPacket.ItemType.to) {
                UserInfo info = new UserInfo(XmppStringUtils.parseLocalpart(account),
                        parseTimestamp(bindTime), nickName);
                uiHandler.obtainMessage(90, 1, 0, info)
                        .sendToTarget();//1 is bind
                if ("stb".equals(clientType)) {
                    removeOtherFriends(account);
                }
            }
        }
    }

    /**
     * Rejects a subscribe request with unsubscribed. It reuses the request's stanza id so the
     * requester's unsubscribed handler can look up its callback.
     */
    private void refuseAddFriend(String account, String stanzaId) {
        Logger.error(TAG, "refuseAddFriend =" + account + ",id=" + stanzaId);
        Presence presence = new Presence(Presence.Type.unsubscribed);
        presence.setTo(account);
        if (!TextUtils.isEmpty(stanzaId)) {
            presence.setStanzaId(stanzaId);
        }
        try {
            connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the binding handshake. A phone accepts incoming subscribe requests at once and
     * echoes the bind extension back. An stb asks the SDK's AuthorityListener and refuses when
     * there is none or it declines. unsubscribe is always confirmed. subscribed finishes a bind on
     * an stb. unsubscribed either refuses a pending bind or completes an unbind.
     */
    private StanzaListener presenceListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
            Logger.error(TAG, "processPacket presence " + stanza.toXML());
            Presence presence = (Presence) stanza;
            final String stanzaId = stanza.getStanzaId();
            if (Presence.Type.subscribe.equals(presence.getType())) {
                UserInfo userInfo = new UserInfo(XmppStringUtils.parseLocalpart(presence.getFrom()));
                if ("phone".equals(clientType)) {
                    Presence response = new Presence(Presence.Type.subscribed);
                    response.setTo(presence.getFrom());
                    response.setStanzaId(presence.getStanzaId());
                    //add bindtime in response
                    response.addExtension(presence.getExtension("data", "bestv:bind"));
                    connection.sendStanza(response);
                } else {//check project screen terminal
                    AuthorityListener listener = SmackSdkManager.getInstance().getConnection().getAuthorityListener();
                    String pnk = null;
                    ExtensionElement ext = presence.getExtension("data", "bestv:bind");
                    if (ext != null && ext instanceof DefaultExtensionElement) {
                        DefaultExtensionElement bindxt = (DefaultExtensionElement) ext;
                        pnk = bindxt.getValue("pnk");
                        String versionName = bindxt.getValue("version");
                        Logger.error(TAG, "accept bind phone's version is " + versionName);
                    }
                    // A refusal is reported as what 91 with arg1 1 and arg2 -402, together with
                    // the requester's local part and the pnk nickname taken from the request.
                    if (listener == null || !listener.allowBind(userInfo)) {//拒绝授权
                        XmppManager.this.refuseAddFriend(presence.getFrom(), presence.getStanzaId());
                        uiHandler.obtainMessage(91, 1, -402, new UserInfo(XmppStringUtils.parseLocalpart(presence.getFrom()), 0L, pnk))
                                .sendToTarget();//91 is bindrequest refused
                    } else {//立即授权
                        XmppManager.this.acceptAddFriend(presence.getFrom(), presence.getStanzaId(),
                                pnk, XmppManager.this.getDefaultAccount());
                    }
                }
            } else if (Presence.Type.unsubscribe.equals(presence.getType())) {
                // Confirms the peer's unbind immediately, reusing its stanza id. The roster entry
                // itself is removed later, when the peer's unsubscribed arrives.
                Presence response = new Presence(Presence.Type.unsubscribed);
                response.setTo(presence.getFrom());
                response.setStanzaId(presence.getStanzaId());
                connection.sendStanza(response);

                ExtensionElement ext = presence.getExtension("data", "bestv:bind");
                if (ext != null && ext instanceof DefaultExtensionElement) {
                    DefaultExtensionElement bindxt = (DefaultExtensionElement) ext;
                    String versionName = bindxt.getValue("version");
                    Logger.error(TAG, "accept unbind phone's version is " + versionName);
                }

            } else if (Presence.Type.subscribed.equals(presence.getType())) {
                // Only an stb acts on subscribed here. A phone finishes binding when it gets the
                // twice_confirm_bind_cmd message that the stb sends from handleBindConfirm.
                if ("stb".equals(clientType)) {
                    handleBindConfirm(presence);
                }
            } else if (Presence.Type.unsubscribed.equals(presence.getType())) {
                //取消
                if ("phone".equals(clientType) && isSubscribePending(presence.getFrom())) {
                    // A phone whose subscribe request is still pending treats unsubscribed as a
                    // refused bind and reports what 40 with -402. Every other case is treated as a
                    // completed unbind and reported as what 90 with arg1 0.
                    removeFriend(presence.getFrom());
                    //绑定被拒绝
                    uiHandler.obtainMessage(40, -402, getPendingOp(stanzaId), new String[]{stanzaId})
                            .sendToTarget();
                } else {
                    //解绑定成功
                    removeFriend(presence.getFrom());
                    // arg2 is the callback id stored for this stanza id, or -1 when no request
                    // with that id was recorded.
                    uiHandler.obtainMessage(90, 0, getPendingOp(stanzaId), new UserInfo(XmppStringUtils.parseLocalpart(presence.getFrom())))
                            .sendToTarget();//0为未绑定
                }
            }
        }
    };

    /**
     * Finishes a bind on either side. It first reports what 40 with 200 and the callback id found
     * for the presence's stanza id. The extension gives the bind time and the peer's nickname: a
     * phone reads bnk (set by the stb), an stb reads pnk (set by the phone). Without an extension
     * the time is now and the nickname is "". The peer is then written into the roster with bind
     * JSON and reported through checkBindRelation.
     */
    private void handleBindConfirm(Presence origin) {
        String stanzaId = origin.getStanzaId();
        //绑定成功
        uiHandler.obtainMessage(40, 200, getPendingOp(stanzaId), new String[]{stanzaId})
                .sendToTarget();
        try {
            String bindTime;
            String nickName;
            ExtensionElement ext = origin.getExtension("data", "bestv:bind");
            if (ext != null && ext instanceof DefaultExtensionElement) {
                bindTime = ((DefaultExtensionElement) ext).getValue("bt");
                if ("phone".equals(clientType)) {
                    nickName = ((DefaultExtensionElement) ext).getValue("bnk");
                } else {
                    nickName = ((DefaultExtensionElement) ext).getValue("pnk");
                }
            } else {
                bindTime = String.valueOf(System.currentTimeMillis());
                nickName = "";
            }
            //通知phone 绑定成功
            if ("stb".equals(clientType)) {
                // The stb forwards the same stanza id and extension to the phone as a message. The
                // phone's messageListener turns it back into a presence and runs this same method,
                // so both sides store the same bind time.
                Message message = new Message();
                message.setStanzaId(origin.getStanzaId());
                message.addExtension(origin.getExtension("data", "bestv:bind"));
                message.setSubject("twice_confirm_bind_cmd");
                sendStanzaAndReport(message, origin.getFrom(), null);
            }
            //add into roster
            addRosterEntry(origin.getFrom(),
                    buildBindJson(bindTime, nickName),
                    null);
            //check bind relation,notify UI
            this.checkBindRelation(origin.getFrom(), bindTime, nickName);
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches incoming messages by subject. Remote commands go to the worker handler (what 72).
     * Search requests go to the UI (what 73). Projection results go to the UI as what 60 with the
     * callback id stored for the echoed stanza id. The account-name question and answer update
     * roster nicknames, and a bind confirmation is handed to handleBindConfirm. IQ errors are only
     * logged.
     */
    private StanzaListener messageListener = new StanzaListener() {
        public void processPacket(Stanza packet) {
            Logger.error(TAG, "processPacket " + packet.toXML());
            if (packet instanceof IQ) {
                IQ iq = (IQ) packet;
                XMPPError error = iq.getError();
                if (error != null) {
                    Logger.error(TAG, "processPacket error=" + error.getCondition()
                            + ",id=" + iq.getStanzaId());
                }
            } else if (packet instanceof Message) {
                Message message = (Message) packet;
                String subj = message.getSubject();
                if ("remote_cmd1".equals(subj)) {
                    handler.obtainMessage(72, message.getBody()).sendToTarget();
                } else if ("remote_search_cmd".equals(subj)) {
                    uiHandler.obtainMessage(73, message.getBody()).sendToTarget();
                } else if ("project_r_cmd".equals(subj)) {
                    // The body is expected to be the decimal result id that sendProjectResult
                    // writes.
                    int resultCode = Integer.parseInt(message.getBody());
                    uiHandler.obtainMessage(60, resultCode, getPendingOp(packet.getStanzaId()), packet.getStanzaId())
                            .sendToTarget();
                } else if ("ask_account_cmd".equals(subj)) {//查询推送端昵称
                    String accountName = XmppManager.this.fetchAccountName();
                    sendAccountAnswer(packet.getFrom(), accountName);
                } else if ("answer_account_cmd".equals(subj)) {
                    //处理推送端昵称
                    updateRosterNickname(packet.getFrom(), message.getBody());
                } else if ("twice_confirm_bind_cmd".equals(subj)) {
                    Presence p = new Presence(Presence.Type.available);
                    p.setStanzaId(packet.getStanzaId());
                    p.addExtension(packet.getExtension("data", "bestv:bind"));
                    // The bare JID is used so the synthetic presence's sender carries no resource
                    // when handleBindConfirm uses it for roster writes and lookups.
                    p.setFrom(XmppStringUtils.parseBareJid(packet.getFrom()));
                    handleBindConfirm(p);
                }
            }
        }
    };

    /**
     * When cmdId is the stanza id of the received projectscreen IQ, the projecting side finds the
     * callback id that sendProgram stored under that same id and reports this result through
     * messageListener's project_r_cmd branch.
     */
    public void sendProjectResult(UserInfo userInfo, ActionResult result) {
        Message message = new Message();
        message.setBody(String.valueOf(result.resultId));
        message.setSubject("project_r_cmd");
        if (!TextUtils.isEmpty(result.cmdId)) {
            message.setStanzaId(result.cmdId);
        }
        sendStanzaAndReport(message, this.completeJid(userInfo.getUserName()), null);
    }

    /**
     * Uses callback id -1, so results of an automatic reconnect carry no caller id.
     */
    public void reconnect() {
        startConnect(-1);
    }

    /**
     * Connects only when the stored username matches the current account. firstBoot is set so the
     * stb bound check runs after this login.
     */
    public void quickLogin(int callbackId) {
        boolean regisit = hasRegisteredAccount();
        Logger.verbose(TAG, "doQuickLogin===isregist=" + regisit);
        if (!regisit) return;
        this.firstBoot = true;
        startConnect(callbackId);
    }

    /**
     * Synchronized so concurrent callers see a consistent connection state when choosing steps.
     * When disconnected, connect, register and login are queued in that order on the worker
     * handler; a failed connect drops the latter two. When connected, only the missing steps are
     * queued. When already logged in, finishLogin runs directly on the calling thread.
     */
    public synchronized void startConnect(int callbackId) {
        if (!isConnected()) {
            Logger.error(TAG, "start connect..");
            startConnectTask(callbackId);
            startRegisterTask(callbackId);
            startLoginTask(callbackId);
        } else {
            if (!hasRegisteredAccount()) {
                Logger.error(TAG, "start register..");
                startRegisterTask(callbackId);
                startLoginTask(callbackId);
            } else if (!isLoggedIn()) {
                Logger.error(TAG, "start login..");
                startLoginTask(callbackId);
            } else {
                finishLogin(callbackId);
            }
        }
    }

    /**
     * For example, stored "abc" with account "abc" gives true, while an empty or null account
     * always gives false.
     */
    private boolean hasRegisteredAccount() {
        return AccountStore.getUsername(context).equals(this.account) && !TextUtils.isEmpty(this.account);
    }

    protected boolean isConnected() {
        return this.connection != null && this.connection.isConnected();
    }

    private void disconnect() {
        Logger.error(TAG, "----smack---disconnect");
        if (isConnected()) {
            this.connection.disconnect();
        }
    }

    /**
     * Unregisters the ping-failure listener, removes the message listener and disconnects. Because
     * the conflict path calls this method, a conflict does not trigger the reconnection thread.
     */
    public void release() {
        Logger.verbose(TAG, "----smack---disConnected");
        PingManager pm = PingManager.getInstanceFor(this.connection);
        if (pm != null) {
            pm.unregisterPingFailedListener(this.pingFailedListener);
        }
        if (isConnected()) {
            this.connection.removeAsyncStanzaListener(this.messageListener);
            this.connection.disconnect();
        }

    }

    /**
     * Closing the connection on a failed ping makes isConnected false, so callers that ping first,
     * such as ensureConnected, then take their offline branch.
     */
    private PingFailedListener pingFailedListener = new PingFailedListener() {
        @Override
        public void pingFailed() {
            Logger.error(TAG, "ping Failed===" + Thread.currentThread().getName());
            disconnect();
        }
    };

    /**
     * Reports on what 41: -303 for a missing user name, -401 when the target is already mutually
     * subscribed, and otherwise the result of pingAndBind. On first boot other bound contacts are
     * unsubscribed in both the already-bound and new-bind paths.
     */
    public void bindMachine(int callbackId, UserInfo userInfo, boolean isFirstBoot) {
        Logger.error(TAG, "bindMachine");
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
            this.uiHandler.obtainMessage(41, -303, callbackId).sendToTarget();
            return;
        }
        if (!ensureConnected(callbackId, Constants.OP_TYPE.bind, 41, new Object[]{userInfo, isFirstBoot})) {
            return;
        }

        if (this.hasBoundRelation(userInfo.getUserName())) {
            this.uiHandler.obtainMessage(41, -401, callbackId).sendToTarget();
            Logger.error(TAG, "has bind yet.");
            removeOthersIfFirstBoot(isFirstBoot, userInfo.getUserName());
            return;
        }
        removeOthersIfFirstBoot(isFirstBoot, userInfo.getUserName());
        pingAndBind(userInfo, callbackId);
    }

    private void removeOthersIfFirstBoot(boolean isFirstBoot, String userName) {
        if (!isFirstBoot) return;
        this.removeOtherFriends(userName);
    }

    /**
     * Pings the target's full JID before binding. The one-time callback registered on the ping's
     * stanza id runs finishBind for any reply except a service-unavailable error, which is
     * reported as -301 (offline). No reply within 10000 ms also gives -301, and a dropped
     * connection gives -202. The temporary ping-failure listener is always unregistered in
     * finally.
     */
    private void pingAndBind(UserInfo userInfo, final int callbackId) {
        String jidStr = this.completeJid(userInfo.getUserName());
        PingFailedListener bindPingListener = new PingFailedListener() {
            @Override
            public void pingFailed() {
                Logger.error(TAG, "pingfailed");
                uiHandler.obtainMessage(41, -301, callbackId).sendToTarget();
            }
        };
        try {
            PingManager.getInstanceFor(this.connection).registerPingFailedListener(bindPingListener);
            final UserInfo info = userInfo;
            Ping into1 = new Ping(jidStr);
            String pingStanzaId = into1.getStanzaId();
            this.connection.addOneTimeSyncCallback(new StanzaListener() {
                public void processPacket(Stanza packet) {
                    IQ result = (IQ) packet;
                    XMPPError error = result.getError();
                    Logger.verbose(TAG, "OneTimeSyncCallback" + packet.toXML());
                    if (error != null) {
                        Logger.error(TAG, "]]]processPacket error=" + error.getCondition()
                                + ",id=" + result.getStanzaId());
                        if (error.getCondition().equals(XMPPError.Condition.service_unavailable)) {
                            Logger.error(TAG, "pingfailed service");
                            uiHandler.obtainMessage(41, -301, callbackId).sendToTarget();
                            return;
                        }
                    }
                    finishBind(info, callbackId);
                }
            }, new StanzaIdFilter(pingStanzaId));
            sendPingAndWait(jidStr, into1, 10000);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            this.uiHandler.obtainMessage(41, -202, callbackId).sendToTarget();
        } catch (SmackException.NoResponseException e) {

            Logger.error(TAG, "pingfailed");
            e.printStackTrace();
            this.uiHandler.obtainMessage(41, -301, callbackId).sendToTarget();
        } finally {
            PingManager.getInstanceFor(this.connection).unregisterPingFailedListener(bindPingListener);
        }
    }

    /**
     * Sends a subscribe with the trimmed nickname. On success the subscription's stanza id is
     * mapped to the callback id and sent with what 41 / 200. The peer echoes that id in its
     * subscribed presence or confirm message, so handleBindConfirm's what 40 reaches the same
     * caller. On failure the negative code goes out as arg1.
     */
    private void finishBind(final UserInfo userInfo, final int callbackId) {
        String account = userInfo.getUserName();
        Logger.error(TAG, "username=" + account);
        StringBuffer sb = new StringBuffer();
        String projectNickName = userInfo.getNickName();
        if (projectNickName == null) projectNickName = "";
        projectNickName = projectNickName.trim();
        int code = this.requestAddFriend(account, projectNickName, sb);
        if (code > 0) {
            this.putPendingOp(sb.toString(), callbackId);
            this.uiHandler.obtainMessage(41, 200, callbackId, sb.toString()).sendToTarget();
        } else {
            this.uiHandler.obtainMessage(41, code, callbackId, sb.toString()).sendToTarget();
        }
    }


    /**
     * Matches on the local part of each roster JID. For example, "abc" matches an entry
     * "abc@domain" only if that entry's subscription is both.
     */
    private boolean hasBoundRelation(String username) {
        Roster roster = Roster.getInstanceFor(connection);
        Set<RosterEntry> entries = roster.getEntries();
        Set<RosterEntry> coll = getRosterEntries();
        for (RosterEntry entry : coll) {
            if (XmppStringUtils.parseLocalpart(entry.getUser()).equals(username) && isBothSubscribed(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without any UI message for a missing user name. Otherwise it reports on what 51 once
     * connected, or queues the request through ensureConnected.
     */
    public void unbindMachine(int callbackId, UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
            return;
        }
        if (!ensureConnected(callbackId, Constants.OP_TYPE.unbind, 51, new Object[]{userInfo})) {
            return;
        }
        this.unbindFlow(userInfo, callbackId);
    }

    /**
     * Changes this account's "name" registration attribute rather than creating an account. It
     * returns 200 without sending when the name is already equal. Otherwise it copies every
     * current attribute, overrides name, adds a verification field and waits for the server's
     * reply. The codes are -303 for an empty name, -203 for no response and -202 for an error
     * reply or dropped connection.
     */
    private int registerAccount(String accountName) {
        if (TextUtils.isEmpty(accountName)) return -303;
        try {
            AccountManager accountManager;
            // Lets AccountManager run these operations even when the connection is not
            // TLS-secured.
            AccountManager.sensitiveOperationOverInsecureConnectionDefault(true);
            accountManager = AccountManager.getInstance(this.connection);
            String oldName = accountManager.getAccountAttribute("name");
            if (accountName.equals(oldName)) return 200;

            HashMap attributes = new HashMap();
            Set required = accountManager.getAccountAttributes();
            for (Object aRequired : required) {
                String attr = (String) aRequired;
                attributes.put(attr, accountManager.getAccountAttribute(attr));
            }
            attributes.put("name", accountName);
            attributes.put("verification", "bestv");
            Registration reg = new Registration(attributes);
            reg.setType(IQ.Type.set);
            reg.setFrom(connection.getUser());
            reg.setTo(connection.getServiceName());
            StanzaIdFilter filter = new StanzaIdFilter(reg.getStanzaId());
            connection.createPacketCollectorAndSend(filter, reg).nextResultOrThrow();
            return 200;
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
            return -203;
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        return -202;
    }

    /**
     * fid is generated locally and only sent to the UI; unsubscribeFriend does not put it on the
     * wire. On success the unbind is reported as done (what 50 and what 90 with arg1 0) without
     * waiting for the peer's unsubscribed. A failure is reported as what 91 with the code.
     */
    private void unbindFlow(final UserInfo userInfo, final int callbackId) {
        String fid = StanzaIdUtil.newStanzaId();
        int code = this.unsubscribeFriend(userInfo.getUserName());
        uiHandler.obtainMessage(51, code, callbackId, fid).sendToTarget();
        if (code == 200) {
            this.putPendingOp(fid, callbackId);
            this.uiHandler.obtainMessage(50, 200, callbackId, new String[]{fid}).sendToTarget();
            uiHandler.obtainMessage(90, 0, callbackId, userInfo).sendToTarget();
        } else {
            this.uiHandler.obtainMessage(91, 0, code, userInfo).sendToTarget();
        }
    }

    /**
     * Returns early when there is no logged-in user. The periodic ping is turned off (interval
     * -1), so liveness is checked only by these on-demand pings. A failed server ping notifies
     * pingFailedListener, which disconnects.
     */
    public void pingServer() {
        if (TextUtils.isEmpty(this.connection.getUser())) return;
        Logger.error(TAG, "send ping to server from user=" + this.connection.getUser());
        PingManager pingManager = PingManager.getInstanceFor(this.connection);
        pingManager.registerPingFailedListener(pingFailedListener);
        pingManager.setPingInterval(-1);
        try {
            pingManager.pingMyServer();
        } catch (SmackException.NotConnectedException e) {
            Logger.error(TAG, "sendPing2Server", e);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NotConnectedException when not authenticated. An XMPP error reply counts as success
     * only when the pinged JID is the server itself. pingAndBind ignores the returned value; its
     * one-time callback decides instead.
     */
    private boolean sendPingAndWait(String jid, Ping into, long timeout)
            throws SmackException.NotConnectedException, SmackException.NoResponseException {
        XMPPConnection con = this.connection;

        if (!con.isAuthenticated()) {
            throw new SmackException.NotConnectedException();
        } else {
            try {
                con.createPacketCollectorAndSend(into).nextResultOrThrow(timeout);
                return true;
            } catch (XMPPException e) {
                return jid.equals(con.getServiceName());
            }
        }
    }

    /**
     * Reports on what 71: -303 when no JID can be formed, -301 when the target's roster presence
     * is not available, 200 once the message is sent and -202 when sending fails. It does not go
     * through ensureConnected, so it neither reconnects nor queues.
     */
    public void remoteSearch(int callbackId, UserInfo userInfo, SearchInfo searchInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
            return;
        }
        String jidStr = this.completeJid(userInfo.getUserName());
        Logger.error(TAG, "sendRemoteSearch user=" + jidStr);
        if (TextUtils.isEmpty(jidStr)) {
            this.uiHandler.obtainMessage(71, -303, callbackId).sendToTarget();
            return;
        }
        Presence into = this.getPresence2(jidStr);
        Logger.error(TAG, "sendRemoteSearch user presence=" + into.getType());
        if (into.getType() != Presence.Type.available) {//已经下线
            this.uiHandler.obtainMessage(71, -301, callbackId).sendToTarget();
            return;
        }
        Message message = new Message();
        message.setSubject("remote_search_cmd");
        message.setBody(SearchInfo.jsonStr(searchInfo.text));
        boolean result = sendStanzaAndReport(message, jidStr, null);
        if (result) {//send succes
            this.uiHandler.obtainMessage(71, 200, callbackId).sendToTarget();
        } else {
            this.uiHandler.obtainMessage(71, -202, callbackId).sendToTarget();
        }

    }

    /**
     * Returns true only when the operation can run now. Every false path has already reported -202
     * on errorWhat or queued the operation for replay after login. A live connection that
     * reconnectState marks stale is dropped and rebuilt with the operation queued. While the
     * reconnection thread is alive, the request is rejected rather than queued, so it will not be
     * replayed.
     */
    private boolean ensureConnected(int callbackId, Constants.OP_TYPE opType, int errorWhat, Object[] data) {
        if (this.isConnected() && this.reconnectState.needReconnect()) {
            Logger.verbose(TAG, "need reconnect=true");
            if (NetWorkUtil.isNetWorkEnable(context)) {
                this.disconnect();
                this.startConnect(callbackId);
                this.runOperation(callbackId, opType, data);
            } else {
                this.uiHandler.obtainMessage(errorWhat, -202, callbackId).sendToTarget();
            }
            return false;
        }
        if (this.isConnected()) {
            this.pingServer();
        }
        if (!this.isConnected()) {
            if (NetWorkUtil.isNetWorkEnable(context)) {
                if (reconnectThread != null && this.reconnectThread.isAlive()) {
                    Logger.error(TAG, "is in reconnect.return.");
                    this.uiHandler.obtainMessage(errorWhat, -202, callbackId).sendToTarget();
                    return false;
                }
                this.startConnect(callbackId);
                this.runOperation(callbackId, opType, data);
            } else {
                this.uiHandler.obtainMessage(errorWhat, -202, callbackId).sendToTarget();
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the request in the SDK's pending arrays under callbackId; processPendingOps reads
     * them back after finishLogin.
     */
    private void runOperation(int callbackId, Constants.OP_TYPE op, Object[] data) {
        SmackSdkManager.getInstance().getConnection().savePending(callbackId, op, data);
    }

    /**
     * Sends what 81 with 200 to acknowledge, then what 80 with the bound users. The list is null
     * when the roster is empty.
     */
    public void getBindList(int callbackId) {
        if (!ensureConnected(callbackId, Constants.OP_TYPE.getbindlist, 81, null)) {
            return;
        }
        this.uiHandler.obtainMessage(81, 200, callbackId).sendToTarget();
        List<UserInfo> result = getBoundUsers();
        this.uiHandler.obtainMessage(80, 200, callbackId, result).sendToTarget();

    }

    public boolean isLoggedIn() {
        return this.connection != null && this.connection.isConnected() && this.connection.isAuthenticated();
    }


    /**
     * Returns null for an empty roster and an empty list when no entry is mutually subscribed. For
     * example, an entry named {"bindTime":"1500","nickName":"Tom"} becomes UserInfo(localpart,
     * 1500, "Tom").
     */
    private List<UserInfo> getBoundUsers() {
        Set<RosterEntry> entries = getRosterEntries();
        if (entries == null || entries.isEmpty()) return null;
        List<UserInfo> result = new ArrayList<UserInfo>(entries.size());
        for (RosterEntry entry : entries) {
            if (isBothSubscribed(entry)) {
                Object[] nickInfo = parseBindJson(entry.getName());
                String bindTime = (String) nickInfo[0];
                String nickName = (String) nickInfo[1];
                result.add(new UserInfo(XmppStringUtils.parseLocalpart(entry.getUser()),
                        parseTimestamp(bindTime), nickName));
            }
        }
        return result;
    }

    /**
     * Only subscription type both counts as bound here. checkBindRelation also accepts to when
     * reporting a new bind.
     */
    private boolean isBothSubscribed(RosterEntry entry) {
        if (entry != null) {
            Logger.verbose(TAG, "check bind relation=" + entry.getType()
                    + ",user=" + entry.getUser());
        }
        if (entry != null && entry.getType() == RosterPacket.ItemType.both) {
            return true;
        }
        return false;
    }

    /**
     * Starts nothing unless auto-reconnect and keep-alive are enabled in the SDK and a network is
     * present. Under the lock it leaves a live thread alone and otherwise starts a new one wired
     * to reconnectCallback.
     */
    public void startReconnectThread() {
        boolean autoRecon = SmackSdkManager.getInstance().getConnection().isAutoReconnectEnabled();
        boolean isKeepAlive = SmackSdkManager.getInstance().getConnection().isKeepAlive();
        Logger.error(TAG, "==startReconnectionThread==" + autoRecon + ",iskeepalive=" + isKeepAlive);
        if (!autoRecon) return;
        if (!isKeepAlive) return;
        if (!NetWorkUtil.isNetWorkEnable(this.context))
            return;
        synchronized (this.reconnectLock) {
            if (reconnectThread != null && reconnectThread.isAlive()) {
                Logger.error(TAG, "startReconnectionThread-- --isalive return.");
                return;
            }
            Logger.verbose(TAG, "startReconnectionThread-- --new thread");
            this.reconnectThread = new ReconnectionThread();
            this.reconnectThread.setListener(this.reconnectCallback);
            this.reconnectThread.setName("Xmpp Reconnection Thread");
            this.reconnectThread.start();
        }
    }

    private Set<RosterEntry> getRosterEntries() {
        Roster roster = Roster.getInstanceFor(connection);
        return roster.getEntries();
    }

    /**
     * Sends a subscribe request with pnk and version in the bind extension. An existing one-way
     * (to) entry is removed first. The subscription's stanza id goes into stanzaId before sending,
     * so the caller has it even on failure. The reply counted is any presence from the peer's bare
     * JID, because the filter ignores the resource. The codes are -303 for an empty name, -201
     * when not authenticated or anonymous, -203 for a timeout (the entry is removed again), -204
     * for an error reply and -202 for a dropped connection.
     */
    private int requestAddFriend(String acountname, String nickName, StringBuffer stanzaId) {
        Logger.verbose(TAG, "request add friend");
        if (TextUtils.isEmpty(acountname)) {
            return -303;
        }
        String jid = XmppStringUtils.completeJidFrom(acountname, serviceName, null);
        Logger.verbose(TAG, "username=" + jid
                + ";nickname=" + nickName);
        Roster roster = Roster.getInstanceFor(connection);
        RosterEntry entry = roster.getEntry(jid);
        if (entry != null && RosterPacket.ItemType.to.equals(entry.getType())) {
            Logger.error(TAG, "in roster yet ");
            removeRosterEntry(entry);
        }

        if (!this.connection.isAuthenticated()) {
            Logger.error(TAG, "Client is not logged in");
            return -201;
        } else if (this.connection.isAnonymous()) {
            Logger.error(TAG, "Anonymous users can\'t have a roster.");
            return -201;
        } else {
            Presence subscription = new Presence(Presence.Type.subscribe);
            subscription.setTo(jid);
            DefaultExtensionElement ext = new DefaultExtensionElement("data",
                    "bestv:bind");
            ext.setValue("pnk", nickName);
            ext.setValue("version", "2.1");
            subscription.addExtension(ext);
            StanzaFilter filter = new AndFilter(
                    new StanzaTypeFilter(Presence.class),
                    new FromMatchesFilter(jid, true)
            );
            if (stanzaId != null) {
                stanzaId.append(subscription.getStanzaId());
            }

            try {
                this.connection.createPacketCollectorAndSend(filter, subscription)
                        .nextResultOrThrow(connection.getPacketReplyTimeout());
                return 200;
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
                removeRosterEntry(entry);
                return -203;
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
                return -204;
            } catch (SmackException.NotConnectedException e) {
                Logger.error(TAG, "requestAddFriend", e);
                return -202;
            }
        }
    }

    /**
     * Removes the entry with a roster set IQ whose item type is remove. It does nothing for a null
     * entry or an unauthenticated or anonymous connection, and prints server errors without
     * passing them on.
     */
    public void removeRosterEntry(RosterEntry entry) {
        if (entry == null) {
            return;
        }
        XMPPConnection connection = this.connection;
        if (!connection.isAuthenticated()) {
            return;
        }
        if (connection.isAnonymous()) {
            return;
        }
        RosterPacket packet = new RosterPacket();
        packet.setType(IQ.Type.set);

        RosterPacket.Item item = new RosterPacket.Item(entry.getUser(), entry.getName());
        item.setItemType(entry.getType());
        item.setItemStatus(entry.getStatus());
        item.setItemType(RosterPacket.ItemType.remove);
        packet.addRosterItem(item);

        try {
            connection.createPacketCollectorAndSend(packet).nextResultOrThrow();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the Smack Roster API. When the server says the item does not exist, the local
     * roster is reloaded so it stops listing the stale entry.
     */
    private void removeFriend(String userName) {
        Roster roster = Roster.getInstanceFor(connection);
        RosterEntry entry = roster.getEntry(userName);
        if (entry == null) return;
        try {
            roster.removeEntry(entry);
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
            XMPPError error = e.getXMPPError();
            if (error != null) {
                if (XMPPError.Condition.item_not_found.equals(error.getCondition())) {
                    this.reloadRoster();
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -302 when the user is not in the roster and -202 when sending fails. 200 only means
     * the unsubscribe presence was sent; the peer's unsubscribed arrives later in
     * presenceListener.
     */
    private int unsubscribeFriend(String userName) {
        int resultCode = 200;
        try {
            Roster roster = Roster.getInstanceFor(connection);
            String jid = XmppStringUtils.completeJidFrom(userName, serviceName, null);
            RosterEntry entry = roster.getEntry(jid);
            if (entry == null) {
                resultCode = -302;
            } else {
                Presence subscription = new Presence(Presence.Type.unsubscribe);
                DefaultExtensionElement dee = new DefaultExtensionElement("data", "bestv:bind");
                dee.setValue("version", "2.1");
                subscription.addExtension(dee);
                subscription.setTo(jid);
                connection.sendStanza(subscription);
            }
        } catch (SmackException.NotConnectedException e) {
            resultCode = -202;
            Logger.error(TAG, "deleteFriend", e);
        }
        return resultCode;
    }

    /**
     * Addresses and sends a stanza without waiting for a reply. The stanza id is appended to sb
     * only after a successful send. It returns false only when not connected.
     */
    private boolean sendStanzaAndReport(Stanza message, String jid, StringBuffer sb) {
        message.setTo(jid);
        try {
            connection.sendStanza(message);
            if (sb != null) {
                sb.append(message.getStanzaId());
            }
            Logger.error(TAG, "sendmessage stanza id =" + message.getStanzaId());
            return true;
        } catch (SmackException.NotConnectedException e) {
            Logger.error(TAG, "sendMessage", e);
            return false;
        }
    }

    /**
     * Blocks for the reply up to the connection's reply timeout. It returns 200 for a result, -204
     * for an error reply, -203 for a timeout and -202 for a dropped connection. The id is appended
     * to sb only on success, so the other results leave sb empty.
     */
    private int sendIqAndWait(IQ iq, String jid, StringBuffer sb) {
        try {
            iq.setTo(jid);
            this.connection.createPacketCollectorAndSend(iq).nextResultOrThrow(connection.getPacketReplyTimeout());
            if (sb != null) {
                sb.append(iq.getStanzaId());
            }
            Logger.error(TAG, "sendiq stanza id =" + iq.getStanzaId());
            return 200;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return -202;
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
            return -204;
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        }
        return -203;
    }


    /**
     * Reports on what 61: -303 for missing input, -302 when the target is not mutually subscribed,
     * -301 when its presence is not available, otherwise the result of sendProgram. When
     * disconnected, ensureConnected queues the request.
     */
    public void projectScreen(int callbackId, UserInfo userInfo, ProgramInfo programInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName()) || programInfo == null) {
            this.uiHandler.obtainMessage(61, -303, callbackId).sendToTarget();
            return;
        }
        Logger.error(TAG, "project screen user=" + userInfo.getUserName());
        if (!ensureConnected(callbackId, Constants.OP_TYPE.project, 61, new Object[]{userInfo, programInfo})) {
            return;
        }
        Roster roster = Roster.getInstanceFor(this.connection);
        RosterEntry entry = roster.getEntry(XmppStringUtils.completeJidFrom(userInfo.getUserName(), serviceName, null));
        if (!isBothSubscribed(entry)) {//未绑定
            this.uiHandler.obtainMessage(61, -302, callbackId).sendToTarget();
            return;
        }
        String jidStr = this.completeJid(userInfo.getUserName());
        Presence into = this.getPresence2(jidStr);
        Logger.error(TAG, "project screen user presence=" + into.getType());
        if (into.getType() != Presence.Type.available) {//已经下线
            this.uiHandler.obtainMessage(61, -301, callbackId).sendToTarget();
            return;
        }
        sendProgram(jidStr, programInfo, callbackId);

    }

    /**
     * Completes a bare user name with serviceName and resource "Smack" when the domain or resource
     * is missing. For example, "abc" becomes "abc@" + serviceName + "/Smack".
     */
    private String completeJid(String userName) {
        if (TextUtils.isEmpty(XmppStringUtils.parseDomain(userName))
                || TextUtils.isEmpty(XmppStringUtils.parseResource(userName))) {// 域名split
            userName = XmppStringUtils.completeJidFrom(userName, this.serviceName, "Smack");
        }
        return userName;
    }

    /**
     * Callers treat any presence type other than available as offline.
     */
    private Presence getPresence2(String jidStr) {
        Roster roster = Roster.getInstanceFor(connection);
        return roster.getPresence(jidStr);
    }

    /**
     * Copies the program fields into a set-type ProgramIQ marked version 2.1 and waits for the
     * peer's acknowledgement. On 200 the IQ's stanza id is mapped to the callback id so a later
     * project_r_cmd result reaches the caller. A timeout is reported as -301 (offline), and any
     * other failure as -202.
     */
    private void sendProgram(String jidStr, ProgramInfo programInfo, int callbackId) {
        com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ iq = new com.lanvezo.smacksdk.xmpp.IQ.ProgramIQ();
        iq.setPlayIndex(programInfo.playIndex);
        iq.setItemCode(programInfo.itemCode);
        iq.setItemType(programInfo.itemType);
        iq.setSeekTime(programInfo.seekTime);
        iq.setPlayTitle(programInfo.playTitle);
        iq.setStartTime(programInfo.startTime);
        iq.setEndTime(programInfo.endTime);
        iq.setVersion("2.1");
        Logger.error(TAG, "sendproject---sendPing2Server over");
        iq.setType(IQ.Type.set);
        StringBuffer sb = new StringBuffer();
        int responseCode = this.sendIqAndWait(iq, jidStr, sb);
        if (responseCode == 200) {
            this.putPendingOp(sb.toString(), callbackId);
            this.uiHandler.obtainMessage(61, 200, callbackId, sb.toString()).sendToTarget();
        } else if (responseCode == -203) {
            this.uiHandler.obtainMessage(61, -301, callbackId).sendToTarget();
        } else {
            this.uiHandler.obtainMessage(61, -202, callbackId, sb.toString()).sendToTarget();
        }
    }


    /**
     * Supplies the bnk value that acceptAddFriend sends to a phone when accepting a bind.
     */
    public String getDefaultAccount() {
        return "";
    }

}
