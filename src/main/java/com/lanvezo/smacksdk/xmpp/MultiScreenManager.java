/*
 * Acts as the client-side front end to a bound MultiScreenService. Each operation (login, bind,
 * unbind, project, sendSearch, getBindList) takes a fresh request id, registers the caller's
 * ActionCallback under it, and then either calls the service directly or starts binding and
 * records the operation. Deferred operations sit in two SparseArrays keyed by request id and
 * guarded by pendingLock. When the connection arrives, onServiceConnected hands the service the
 * listener provider and replays a pending login. Credentials come from the in-memory fields first,
 * then from MultiScreenPrefs.
 */
package com.lanvezo.smacksdk.xmpp;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.log.Logger;
import com.lanvezo.smacksdk.xmpp.data.ActionCallback;
import com.lanvezo.smacksdk.xmpp.data.ActionResult;
import com.lanvezo.smacksdk.xmpp.data.AuthorityListener;
import com.lanvezo.smacksdk.xmpp.data.BindStatusChangeListener;
import com.lanvezo.smacksdk.xmpp.data.ProgramInfo;
import com.lanvezo.smacksdk.xmpp.data.ProjectRequestListener;
import com.lanvezo.smacksdk.xmpp.data.SearchInfo;
import com.lanvezo.smacksdk.xmpp.data.SearchRequestListener;
import com.lanvezo.smacksdk.xmpp.data.UserInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiScreenManager {

	/**
	 * Lets the service read whichever listeners are set on this manager at call time, so later
	 * setter calls take effect without registering again.
	 */
	public interface ListenerProvider {
		ProjectRequestListener getProjectRequestListener();

		Set<BindStatusChangeListener> getBindStatusListeners();

		SearchRequestListener getSearchRequestListener();
	}

	private boolean bindPending = false;
	private boolean keepAlive = false;
	/**
	 * Holds the extras array of each deferred operation by request id, kept entry-for-entry in
	 * step with pendingOpTypes.
	 */
	private SparseArray<Object> pendingParams = new SparseArray<Object>(10);
	private SparseArray<Constants.OP_TYPE> pendingOpTypes = new SparseArray<Constants.OP_TYPE>(
			10);
	/**
	 * Created lazily by the first registerCallback; until then getCallback returns null for every
	 * id.
	 */
	private SparseArray<ActionCallback> callbacks;
	private boolean autoReconnect = false;
	private String userName = null;
	private String password = null;
	/**
	 * Holds the request id of a login issued while no service was bound; onServiceConnected passes
	 * it and forceLogin to service.login.
	 */
	private int pendingLoginId;
	private boolean forceLogin;
	private static final Object stateLock = new Object();
	private static final Object pendingLock = new Object();

	private ProjectRequestListener projectRequestListener;
	private Set<BindStatusChangeListener> bindStatusListeners;
	private SearchRequestListener searchListener;
	private AuthorityListener authorityListener;
	private MultiScreenService service;

	/**
	 * Static, so ids stay unique across every manager instance in the process; the first id handed
	 * out is 1.
	 */
	private static final AtomicInteger requestIds = new AtomicInteger();

	private ListenerProvider listenerProvider = new ListenerProvider() {

		@Override
		public ProjectRequestListener getProjectRequestListener() {
			return projectRequestListener;
		}

		@Override
		public Set<BindStatusChangeListener> getBindStatusListeners() {
			return bindStatusListeners;
		}

		@Override
		public SearchRequestListener getSearchRequestListener() {
			return searchListener;
		}

	};

	private int nextRequestId() {
		return requestIds.incrementAndGet();
	}

	public void savePending(int requestId, Constants.OP_TYPE opType,
			Object[] extras) {
		synchronized (pendingLock) {
			pendingParams.put(requestId, extras);
			pendingOpTypes.put(requestId, opType);
		}

	}

	/**
	 * Returns the live arrays rather than copies, with extras at index 0 and op types at index 1;
	 * the lock covers only building the wrapper, not later reads.
	 */
	public SparseArray[] getPendingArrays() {
		synchronized (pendingLock) {
			SparseArray[] sArrays = new SparseArray[2];
			sArrays[0] = pendingParams;
			sArrays[1] = pendingOpTypes;
			return sArrays;
		}
	}

	public void removePending(int requestId) {
		synchronized (pendingLock) {
			pendingParams.remove(requestId);
			pendingOpTypes.remove(requestId);
		}
	}

	public void clearPending() {
		synchronized (pendingLock) {
			pendingParams.clear();
			pendingOpTypes.clear();
		}
	}

	public void registerCallback(int requestId, ActionCallback callback) {
		if (callbacks == null) {
			callbacks = new SparseArray<ActionCallback>();
		}

		synchronized (callbacks) {
			callbacks.put(requestId, callback);
		}
	}

	public void removeCallback(int requestId) {
		if (callbacks != null) {
			synchronized (callbacks) {
				callbacks.remove(requestId);
			}
		}
	}

	public ActionCallback getCallback(int requestId) {
		if (callbacks != null) {
			synchronized (callbacks) {
				ActionCallback callback = callbacks.get(requestId);
				return callback;
			}
		}

		return null;
	}

	public AuthorityListener getAuthorityListener() {
		return authorityListener;
	}

	/**
	 * Both getters fall back to stored prefs, so this is true after a restart as long as prefs
	 * still hold an account.
	 */
	public boolean hasCredentials() {
		return !TextUtils.isEmpty(getUserName())
				&& !TextUtils.isEmpty(getPassword());
	}

	public synchronized void enableAutoReconnect() {
		Logger.verbose("smack-MultiManager", "--enableAutomaticReconnection --");
		if (autoReconnect) {
			return;
		}

		autoReconnect = true;

	}

	/**
	 * Mirrors keepAlive into autoReconnect; setKeepAlive calls this after updating the field.
	 */
	public synchronized void switchAutoReconnect() {
		Logger.verbose("smack-MultiManager",
				"--switchAutomaticReconnection --");
		if (keepAlive) {
			enableAutoReconnect();
		} else {
			disableAutoReconnect();
		}
	}

	public synchronized void disableAutoReconnect() {
		Logger.verbose("smack-MultiManager",
				"--disableAutomaticReconnection --");
		if (!autoReconnect) {
			return;
		}

		autoReconnect = false;

	}

	public boolean isAutoReconnectEnabled() {
		return autoReconnect;
	}

	/**
	 * Reads the persisted keep-alive flag so ensureServiceRunning behaves the same after a process
	 * restart.
	 */
	public MultiScreenManager(Context context) {
		keepAlive = MultiScreenPrefs.isKeepAlive(context);
		Logger.verbose("smack-MultiManager", "init multiscreenmanager mkeepalive = " + keepAlive);
	}

	public void login(UserInfo userInfo, ActionCallback callback,
			boolean forcelogin) {
		// Fails fast with code -205, before any callback is registered, when the bound service is
		// logged in under a different stored user name.
		if (service != null) {
			String oriUserName = MultiScreenPrefs.getUserName(SmackSdkManager.getInstance().getContext());
			if (service.isLoggedIn() && !TextUtils.isEmpty(oriUserName)
					&& !oriUserName.equals(userInfo.getUserName())) {
				Logger.error("smack-MultiManager",
						"userid not same ,login fail return.");
				callback.sendCallback(new ActionResult(
						-205, null,
						null));
				return;
			}
		}

		setAccount(userInfo.getUserName(), "XMPP_PASSWORD_PLACEHOLDER");
		int requestId = nextRequestId();
		registerCallback(requestId, callback);

		// With no bound service, the id and force flag are kept so onServiceConnected can issue
		// the login once binding completes.
		if (service != null) {
			Logger.error("smack-MultiManager", "service is not null, connect." + forcelogin);
			service.login(requestId, forcelogin);
		} else {
			Logger.error("smack-MultiManager", "service is null, bind.");
			bindPending = true;
			bindService();
			pendingLoginId = requestId;
			this.forceLogin = forcelogin;
		}
	}

	private void resetAccount() {
		Logger.error("smack-MultiManager", "resetAccount");
		MultiScreenPrefs.clearAccount(SmackSdkManager.getInstance().getContext());
		setAccount((String) null, (String) null);
	}

	/**
	 * Clears the stored account and keep-alive before asking the service to log out; with no bound
	 * service the callback gets code 200 at once.
	 */
	public void logoutCurrentAccount(ActionCallback callback) {
		if (service != null) {

			Logger.error("smack-MultiManager", "logoutCurAccount");
			resetAccount();
			setKeepAlive(false, false);
			service.logoutAccount(callback);
		} else {
			if (callback != null)
				callback.sendCallback(new ActionResult(
						200, null,
						null));
		}
	}

	public void logout(ActionCallback callback) {
		// Listeners are dropped first so no events reach the caller while the service is being
		// torn down.
		setAuthorityListener(null);

		setProjectRequestListener(null);

		setSearchRequestListener(null);

		clearBindStatusListeners();

		if (service != null) {

			resetAccount();
			setKeepAlive(false, false);
			service.logout(callback);
			// Nulls the reference so later operations start a fresh bind instead of using the
			// stopped service.
			unbindAndStop();

			service = null;
			Logger.error("smack-MultiManager", "logout");

		}else{
			if (callback != null)
				callback.sendCallback(new ActionResult(
						200, null,
						null));
		}

	}

	/**
	 * Returns false before registering anything when no credentials exist; when the service is
	 * bound but not connected it returns false after the callback is already registered. The flag
	 * b is forwarded unchanged, or saved as a Boolean in the pending extras.
	 */
	public boolean bind(UserInfo userInfo, boolean b, ActionCallback callback) {
		if (!hasCredentials()) {
			return false;
		}

		int requestId = nextRequestId();
		registerCallback(requestId, callback);

		if (service != null) {
			if (!service.isConnected()) {
				return false;
			}

			service.bind(requestId, userInfo, b);
		} else {
			bindService();
			bindPending = true;
			savePending(requestId, Constants.OP_TYPE.bind, new Object[] {
					userInfo, Boolean.valueOf(b) });
		}
		return true;
	}

	public boolean unbind(UserInfo userInfo, ActionCallback callback) {
		if (!hasCredentials()) {
			return false;
		}

		int requestId = nextRequestId();
		registerCallback(requestId, callback);

		if (service != null) {
			if (!service.isConnected()) {
				return false;
			}

			service.unbind(requestId, userInfo);
		} else {
			bindService();
			bindPending = true;
			savePending(requestId, Constants.OP_TYPE.unbind,
					new Object[] { userInfo });
		}
		return true;
	}

	public boolean project(UserInfo userInfo, ProgramInfo programInfo,
			ActionCallback callback) {
		if (!hasCredentials()) {
			return false;
		}

		int requestId = nextRequestId();
		registerCallback(requestId, callback);

		if (service != null) {
			if (!service.isConnected()) {
				return false;
			}

			service.project(requestId, userInfo, programInfo);
		} else {
			bindService();
			bindPending = true;
			savePending(
					requestId,
					Constants.OP_TYPE.project,
					new Object[] {
							userInfo,
							programInfo });
		}
		return true;
	}

	/**
	 * Unlike the other operations, this one checks neither credentials nor connection state and
	 * returns no result.
	 */
	public void sendSearch(UserInfo userInfo, SearchInfo searchInfo,
			ActionCallback searchCallback) {
		int requestId = nextRequestId();
		registerCallback(requestId, searchCallback);
		if (service != null) {
			service.sendSearch(requestId, userInfo, searchInfo);
		} else {
			bindService();
			bindPending = true;
			savePending(
					requestId,
					Constants.OP_TYPE.sendSearch,
					new Object[] {
							userInfo,
							searchInfo });
		}
	}

	public boolean getBindList(ActionCallback callback) {
		if (!hasCredentials()) {
			return false;
		}

		int requestId = nextRequestId();
		registerCallback(requestId, callback);
		if (service != null) {
			if (!service.isConnected()) {
				return false;
			}
			
			service.getBindList(requestId);
		} else {
			bindService();
			bindPending = true;
			// Extras are null because this operation takes no arguments.
			savePending(requestId, Constants.OP_TYPE.getbindlist, null);
		}
		return true;
	}

	/**
	 * Does nothing without a context, a stored account, or keep-alive. Otherwise it either asks
	 * the bound service to reconnect or starts a bind, after which onServiceConnected connects
	 * because bindPending is false.
	 */
	public void ensureServiceRunning() {
		Context appContext = SmackSdkManager.getInstance().getContext();
		if (appContext == null) {
			return;
		}

		if (!MultiScreenPrefs.hasAccount(appContext)) {
			Logger.error("smack-MultiManager", "has no account.");
			return;
		}

		if (!keepAlive) {
			return;
		}

		if (service != null) {
			service.ensureConnected();
		} else {
			bindService();
		}
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	/**
	 * Persists the flag first. Only an off-to-on switch with a logged-in service triggers
	 * connectIfNeeded, and that test reads the old field value, so the field is assigned
	 * afterwards.
	 */
	public void setKeepAlive(boolean keepAlive, boolean mac) {
		Logger.error("smack-MultiManager", "setKeepAlive " + keepAlive + ",immediately="+mac);
		MultiScreenPrefs.setKeepAlive(SmackSdkManager.getInstance().getContext(), keepAlive);
		if (service != null && keepAlive && !this.keepAlive) {
			if(service.isLoggedIn()){
				service.connectIfNeeded(mac);
			}
		}
		this.keepAlive = keepAlive;
		switchAutoReconnect();
	}

	/**
	 * Throws Error when the SDK context is absent; a bound service is updated too, so it uses the
	 * new account.
	 */
	private void setAccount(String userName, String password) {
		if (SmackSdkManager.getInstance().getContext() == null) {
			throw new Error("please init multiscreenApp context!");
		}

		this.userName = userName;
		this.password = password;
		if (service != null) {
			Logger.error("smack-MultiManager", "setAccout xmppmanager");
			service.setAccount(this.userName, this.password);
		}
	}

	public String getUserName() {
		// A null or empty in-memory name falls back to the stored one.
		if (!TextUtils.isEmpty(userName)) {
			return userName;
		}

		return MultiScreenPrefs.getUserName(SmackSdkManager.getInstance().getContext());
	}

	public String getPassword() {
		if (!TextUtils.isEmpty(password)) {
			return password;
		}

		return MultiScreenPrefs.getPassword(SmackSdkManager.getInstance().getContext());
	}

	/**
	 * Unbinds before stopping the service; a null service makes this a no-op apart from the
	 * context check.
	 */
	public void unbindAndStop() {
		Context appContext = SmackSdkManager.getInstance().getContext();
		if (appContext == null) {
			throw new Error("please init multiscreenApp context!");
		}

		if (service != null) {
			appContext.unbindService(serviceConnection);
			service.stopSelf();
			service = null;
		}
	}

	public void forwardResult(UserInfo userInfo, ActionResult result) {
		if( service != null ) {
			service.forwardResult(userInfo, result);
		}
	}

	public void setProjectRequestListener(
			ProjectRequestListener projectRequestListener) {
		this.projectRequestListener = projectRequestListener;
	}

	public void setSearchRequestListener(
			SearchRequestListener searchRequestListener) {
		this.searchListener = searchRequestListener;
	}

	public void setAuthorityListener(AuthorityListener listener) {
		this.authorityListener = listener;
	}

	private void clearBindStatusListeners() {
		if (bindStatusListeners != null) {
			bindStatusListeners.clear();
			bindStatusListeners = null;
		}
	}

	public void addBindStatusListener(
			BindStatusChangeListener bindStatusChangeListener) {
		if (bindStatusChangeListener != null) {
			if (bindStatusListeners == null) {
				bindStatusListeners = new CopyOnWriteArraySet<BindStatusChangeListener>();
			}
			bindStatusListeners.add(bindStatusChangeListener);
		}
	}

	public void removeBindStatusListener(
			BindStatusChangeListener bindStatusChangeListener) {
		if (bindStatusChangeListener != null && bindStatusListeners != null) {
			bindStatusListeners.remove(bindStatusChangeListener);
		}
	}

	private void bindService() {
		Context appContext = SmackSdkManager.getInstance().getContext();
		if (appContext == null) {
			throw new Error("please init multiscreenApp context!");
		}

		// BIND_AUTO_CREATE creates the service if it is not running; the binder arrives
		// asynchronously in serviceConnection.
		appContext.bindService(
				MultiScreenService.createIntent(appContext), this.serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName componentName,
				IBinder iBinder) {
			Logger.error("smack-MultiManager", "onServiceConnected");
			// Only an in-process binder is accepted; any other binder leaves service null.
			if (!(iBinder instanceof MultiScreenService.MultiScreenBinder)) {
				Logger.error("smack-MultiManager",
						"onServiceConnected multi-process client not support.");
				return;
			}

			MultiScreenService.MultiScreenBinder binder = (MultiScreenService.MultiScreenBinder) iBinder;
			MultiScreenManager.this.service = binder.getService();

			MultiScreenManager.this.service.setListenerProvider(listenerProvider);

			Logger.error("smack-MultiManager", "old application="
					+ SmackSdkManager.getInstance().getContext() + ",service applicaton="
					+ MultiScreenManager.this.service.getApplication());

			// Passes true for plain binds such as those from ensureServiceRunning, and false when
			// a login is pending, since service.login follows directly.
			MultiScreenManager.this.service.connectIfNeeded(!bindPending);
			if (bindPending) {
				Logger.error("smack-MultiManager", "onServiceConnected forcelogin="+MultiScreenManager.this.forceLogin);
				MultiScreenManager.this.service.login(pendingLoginId, MultiScreenManager.this.forceLogin);
				
				
				bindPending = false;
			}
		}

		// Detaches the provider so the service no longer reads this manager's listeners.
		public void onServiceDisconnected(ComponentName componentName) {
			Logger.error("smack-MultiManager", "onServiceDisconnected");
			if (MultiScreenManager.this.service != null) {
				MultiScreenManager.this.service.setListenerProvider(null);
			}

			service = null;

		}
	};
}
