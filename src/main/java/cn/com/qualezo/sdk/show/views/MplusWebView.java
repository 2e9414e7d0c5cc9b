/*
 * WebView that hosts an MRAID ad and its script bridges. The constructor applies settings, builds
 * MraidBridge and MraidMessageHandler, exposes the handler to the page through JsBridge as
 * "mplussdk", and installs the chrome and view clients. When a page finishes loading with MRAID
 * enabled, it pushes features, sizes, position, state, ready and viewable events into the page,
 * then fires the loaded listeners once. loadAdInfo, fireBlowEvent and injectJavascript send script
 * into the page. Attaching and detaching switch an orientation listener that forwards
 * configuration orientation changes to a callback.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.util.Constants;
import cn.com.qualezo.sdk.common.DeviceInfo2;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.show.conListener.DismissListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.EventTracker;
import cn.com.qualezo.sdk.show.jsbridge.JsBridge;
import cn.com.qualezo.sdk.show.jsbridge.MraidBridge;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil;
import cn.com.qualezo.sdk.show.util.OrientationSensorUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MplusWebView extends WebView {

	protected Context context;
	protected boolean loaded = false;
	protected int sdkVersion = 0;
	/**
	 * Passed to the bridge in onPageFinished, so it must be set before the page finishes loading
	 * to take effect.
	 */
	private MplusEnumUtil.PLACEMENT_TYPES placementType = MplusEnumUtil.PLACEMENT_TYPES.inline;
	/**
	 * Gates injectJavascript, the MRAID setup in onPageFinished and the position updates in
	 * onSizeChanged.
	 */
	private boolean supportMraid = false;
	/**
	 * Keeps registerSensor and unregisterSensor paired, so repeated calls do not register or
	 * unregister twice.
	 */
	private boolean sensorRegistered = false;
	private boolean transparent = true;
	/**
	 * Width and height must be decimal integer strings, because onPageFinished parses them with
	 * Integer.valueOf. All three values must be non-null to replace the screen size as expand
	 * defaults.
	 */
	private String fixedWidth = null;
	private String fixedHeight = null;
	private String fixedFlag = "false";
	/**
	 * Holds a Configuration orientation value; the listener compares against it to notice a real
	 * change.
	 */
	private int lastOrientation = -1;
	private MAdPod adPod;

	/**
	 * Both listeners fire only on the first finished load; a non-null second listener also makes
	 * the page start in the expanded state.
	 */
	private DismissListener adWebLoadedListener;
	private DismissListener adOtherWebLoadedListener;
	private cn.com.qualezo.sdk.show.jsbridge.MraidBridge mraidInterface;
	private cn.com.qualezo.sdk.show.jsbridge.JsBridge javascriptInterface;
	private MraidMessageHandler messageHandler;
	private DisplayMetrics displayMetrics;
	private OrientationEventListener orientationListener;
	private cn.com.qualezo.sdk.show.jsbridge.IntCallback orientationChangeListener;
	
	private String currentUrl;
	
	/**
	 * Applied at the next onPageFinished, not to a page that has already loaded.
	 */
	public void setFixedSize(String width, String height, String fixFlag) {
		fixedWidth = width;
		fixedHeight = height;
		fixedFlag = fixFlag;
	}
	

	public MplusWebView(Context context, AdTrackHandler adTrackHandler) {
		super(context);
		this.context = context;
		initSettings();
		// mraid
		mraidInterface = new MraidBridge(context, this);
		messageHandler = new MraidMessageHandler(context, this, adTrackHandler);
		javascriptInterface = new JsBridge(messageHandler, context);
		addJavascriptInterface(javascriptInterface, "mplussdk");

		displayMetrics = context.getResources().getDisplayMetrics();
		// Seeded here so the first listener callback only reports a change from the starting
		// orientation.
		this.lastOrientation = context.getResources().getConfiguration().orientation;
		initClients();
	}

	/**
	 * Each of these six methods sends one tagged message through AdTrackHandler, with true for the
	 * pause ("Parse") variants and false for the resume variants.
	 */
	public void handleExpandParse(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, true, "expandParse");
	}

	public void handleExpandResume(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, false, "expandResume");
	}

	public void handleResizeParse(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, true, "resizeParse");
	}

	public void handleResizeResume(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, false, "resizeResume");
	}

	public void handlePlayVideoParse(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, true, "playVideoParse");
	}

	public void handlePlayVideoResume(AdTrackHandler adTrackHandler) {
		AdTrackHandler.sendParse(adTrackHandler, false, "playVideoResume");
	}
	
	public void setAdWebOldSdkListener(EventTracker eventTracker) {
		if (this.javascriptInterface != null) {
			this.javascriptInterface.setListener(eventTracker);
		}
	}

	public void setIssupportMraid(boolean supportMraid) {
		this.supportMraid = supportMraid;
	}

	public void setIsTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public boolean isTransparent() {
		return this.transparent;
	}

	public void injectJavascript(String js) {
		try {
			// Script runs through a javascript: URL only while MRAID is enabled; otherwise it is
			// logged and dropped.
			if (this.supportMraid) {
				loadUrl("javascript:" + js);
			} else {
				Logger.warn("injectJavascript disabled, skipping");
			}
		} catch (Exception e) {
			Logger.warn("injectJavascript - exception " + e.getMessage());
		}
	}

	public MplusEnumUtil.PLACEMENT_TYPES getPlacementType() {
		return this.placementType;
	}

	public void setPlacementType(MplusEnumUtil.PLACEMENT_TYPES type) {
		this.placementType = type;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void setAdWebLoadedListener(DismissListener adWebLoadedListener) {
		this.adWebLoadedListener = adWebLoadedListener;
	}

	public void setAdOtherWebLoadedListener(DismissListener adOtherWebLoadedListener) {
		this.adOtherWebLoadedListener = adOtherWebLoadedListener;
	}

	public MraidBridge getMraidInterface() {
		return mraidInterface;
	}

	public JsBridge getJavascriptInterface() {
		return javascriptInterface;
	}

	public MraidMessageHandler getMessageHandler() {
		return messageHandler;
	}

	protected void initSettings() {
		try {
			// A parse failure here jumps to the catch and leaves every later setting at the
			// WebView default.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			getSettings().setJavaScriptEnabled(true);
			getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			getSettings().setDefaultTextEncodingName("utf-8");

			getSettings().setSupportZoom(false);
			// The wide viewport is enabled only on API 19 and above.
			if (sdkVersion < 19) {
				getSettings().setUseWideViewPort(false);
			} else {
				getSettings().setUseWideViewPort(true);
			}
			getSettings().setLoadWithOverviewMode(true); // Overview page
			setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);

			getSettings().setAllowFileAccess(true);
			getSettings().setAllowFileAccess(true);

			getSettings().setDomStorageEnabled(true);
			getSettings().setGeolocationEnabled(true);

			getSettings().setDatabaseEnabled(true);// Whether or not you need
			// to use database storage
			// API
			setScrollbarFadingEnabled(true);
			getSettings().setPluginState(WebSettings.PluginState.ON);// Plugins support

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initClients() {
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Shows the alert text as the title of a dialog that cannot be cancelled, so the
				// page's alert returns only when its one button confirms.
				AlertDialog.Builder builder2 = new AlertDialog.Builder(context).setTitle(message).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});

				builder2.setCancelable(false);
				builder2.create();
				builder2.show();
				// Returning true tells the WebView the alert was handled here, so no default
				// dialog appears.
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Answers every request with allow false and retain false, so each location
				// request is refused and not remembered.
				callback.invoke(origin, false, false);
			}

		});
		setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is decoded first so encoded schemes are recognised; for example,
				// "tel%3A123" becomes "tel:123" and goes to the dialer.
				String decodeUrl = null;
				try {
					decodeUrl = URLDecoder.decode(url, "UTF-8");
				} catch (Exception e) {
					// If decoding fails, the raw URL loads inside this view and the scheme checks
					// are skipped.
					decodeUrl = url;
					view.loadUrl(decodeUrl);
					return true;
				}

				try {
					Uri uri = Uri.parse(decodeUrl);
					if (uri.getScheme().equalsIgnoreCase("mailto")) {
						StreamUtil.sendMail(context, decodeUrl);
						return true;
					}
					if (uri.getScheme().equalsIgnoreCase("sms")) {
						StreamUtil.sendSms(context, decodeUrl);
						return true;
					}
					if (uri.getScheme().equalsIgnoreCase("tel")) {
						StreamUtil.dial(context, uri);
						return true;
					}
					// Other pages open outside the ad, away from its script bridge and file access.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
					return true;
				} catch (Exception e) {
				}

				// Reached when parsing fails, the scheme is null, or no activity accepts the
				// intent; the original URL then loads in this view.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				
				Logger.debug("onPageStarted issupportMraid = " + supportMraid);
			}

			public void onPageFinished(WebView view, String url) {
				if (supportMraid) {

					// Placement type and features are pushed before the ready event, so the page
					// sees full state when it is told it is ready.
					mraidInterface.setPlacementType(placementType);
					mraidInterface.injectSupports();
					if (mraidInterface.getFeatureSupport().isFeatureSupported(MplusEnumUtil.FEATURES.inlineVideo)) {
						if (context instanceof Activity) {
							((Activity) context).getWindow().setFlags(0x1000000, 0x1000000);
						} else {
							Logger.debug("onPageFinished Video support enabled, but context is not an activity, so " + "cannot adjust web view window properties for hardware " + "acceleration");
						}
					}
					// For a non-Activity context the rect stays empty, so the full display height
					// is used; on a 1920-pixel display with a 72-pixel top offset, the height
					// becomes 1848.
					Rect rect = new Rect();
					if (context instanceof Activity) {
						((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					}
					int screenWidth = displayMetrics.widthPixels;
					int screenHeight = displayMetrics.heightPixels - rect.top;

					if (fixedWidth != null && fixedHeight != null && fixedFlag != null) {
						mraidInterface.setDefaultExpandProperties(Integer.valueOf(fixedWidth), Integer.valueOf(fixedHeight), fixedFlag);
					} else {
						mraidInterface.setDefaultExpandProperties(screenWidth, screenHeight, "false");
					}
					mraidInterface.setScreenSize(screenWidth, screenHeight);
					mraidInterface.setMaxSize(screenWidth, screenHeight);
					int w = getWidth();
					int h = getHeight();
					// Default and current positions start equal, taken from where the view sits on
					// screen and its laid-out size.
					int[] locationOnScreen = new int[] { 0, 0 };
					getLocationOnScreen(locationOnScreen);
					int x = locationOnScreen[0];
					int y = locationOnScreen[1];
					mraidInterface.setDefaultPosition(x, y, w, h);
					mraidInterface.setCurrentPosition(x, y, w, h);
					if (adOtherWebLoadedListener == null) {
						mraidInterface.updateState(MplusEnumUtil.STATES.DEFAULT);
					} else {
						mraidInterface.updateState(MplusEnumUtil.STATES.expanded);
					}
					mraidInterface.fireReadyEvent();
					mraidInterface.setViewable(true);
					mraidInterface.fireViewableChangeEvent(true);
				}

				// Listeners fire once per loaded cycle; later navigations do not refire them
				// unless setLoaded(false) is called.
				if (!loaded) {
					if (adWebLoadedListener != null) {
						adWebLoadedListener.onDismiss();
					}

					if (adOtherWebLoadedListener != null) {
						adOtherWebLoadedListener.onDismiss();
					}
					loaded = true;
				}
				Logger.debug("webview onPageFinish");
			}

		});
	}

	private void registerSensor() {
		if (!this.sensorRegistered) {
			Logger.debug("webview registerSensor");
			OrientationSensorUtil.register(this.context, this);
			this.sensorRegistered = true;
		}
	}

	private void unregisterSensor() {
		if (this.sensorRegistered) {
			Logger.debug("webview unregisterSensor");
			OrientationSensorUtil.unregister(this.context, this);
			this.sensorRegistered = false;
		}
	}

	/**
	 * Unlike registerSensor, this has no guard and runs on each call.
	 */
	public void bindSensor() {
		OrientationSensorUtil.bind(this.context, (WebView) this);
	}

	/**
	 * Template with 24 %s slots filled in order by loadAdInfo; the typeof guard makes it do
	 * nothing on pages without sdkDeviceInfo. sysV is embedded when the field is initialised, not
	 * formatted.
	 */
	String deviceInfoScript = "javascript:if(typeof sdkDeviceInfo !='undefined')sdkDeviceInfo.setSDKInfo(" + "{display:'android',sensor:1," +
			"sysV:'" + Build.VERSION.SDK_INT + "',sdkV:'3.0.1',lbs:'%s',mpp:'%s'," + "sdkParam:{sysV:'%s',sensor:1,sdkV:'%s'," +
			"display:'android',lbs:{lat:'%s',lng:'%s',dst:'%s',},adInfo:{mid:'%s',cid:'%s',aid:'%s',at:'%s',mpp:'%s',guid:'%s',mpid:'%s'}," + "deviceID:{ut:'%s',muid:'%s',imei:'%s',mac:'%s',aaid:'%s'}," + "deviceInfo:{net:'%s',bn:'%s',mnc:'%s',mn:'%s',pad:'%s'}" + "}});";

	/**
	 * Passes SDK, ad and device information to the page's sdkDeviceInfo object.
	 */
	public synchronized void loadAdInfo() {

		try {

			// Defaults come from Constants and are replaced by the pod's values when those are
			// non-empty. setmAdPod must be called first: with no pod, the first access throws and
			// the catch drops the whole call.
			String latitude = String.valueOf(Constants.ratioY);
			String longitude = String.valueOf(Constants.ratioX);
			if (!TextUtils.isEmpty(adPod.getLat())) {
				latitude = adPod.getLat();
			}
			if (!TextUtils.isEmpty(adPod.getLng())) {
				longitude = adPod.getLng();
			}
			// For example, lat 31.2, lng 121.5 and dst 500 give "lat=31.2&lng=121.5&dfn=500".
			String lbs = "lat=" + latitude + "&lng=" + longitude + "&dfn=" + adPod.getDst();

			String mac = URLEncoder.encode(DeviceInfo2.getMac(context), "utf-8");

			String imei = URLEncoder.encode(DeviceInfo2.getImei(context), "utf-8");
			String aaid = URLEncoder.encode(DeviceInfo2.getAaid(context), "utf-8");
			String flag = "mac";
			String imeiMac = mac;

			// The identifier falls back from MAC to IMEI to AAID, and flag names which one was
			// used; an empty MAC with an IMEI present gives flag "imei".
			if (TextUtils.isEmpty(mac)) {
				flag = "imei";
				imeiMac = imei;

			}

			if (TextUtils.isEmpty(imeiMac)) {
				flag = "aaid";
				imeiMac = aaid;
			}
			// Sent as the "at" value, always 0 here.
			int type = 0;

			// Brand and model have their spaces removed before URL-encoding; the argument order
			// must match the slot order in deviceInfoScript.
			String js = String.format(deviceInfoScript, lbs, adPod.getMpp(), Build.VERSION.SDK_INT, "3.0.1", latitude, longitude, adPod.getDst(), adPod.getAdMid(), adPod.getAdCid(), adPod.getAid(), String.valueOf(type), adPod.getMpp(), adPod.getGuid(),
					String.valueOf("200"), flag, imeiMac, imei, mac, aaid,
					URLEncoder.encode(DeviceInfo2.getNetType(context), "utf-8"), URLEncoder.encode(android.os.Build.BRAND.replaceAll(" ", ""), "utf-8"),
					URLEncoder.encode(DeviceInfo2.getMnc(context), "utf-8"), URLEncoder.encode(Build.MODEL.replaceAll(" ", ""), "utf-8"), adPod.getIspad());

			loadUrl(js);
			Logger.debug("js=" + js);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public MAdPod getmAdPod() {
		return adPod;
	}

	public void setmAdPod(MAdPod mAdPod) {
		this.adPod = mAdPod;
	}

	public void fireBlowEvent(String value) {
		// The value is placed inside single quotes in the script and reaches the page only if
		// sdkDeviceInfo is defined.
		String url = String.format("javascript:if(typeof sdkDeviceInfo !='undefined'){sdkDeviceInfo.fireEvent('blow'," + "{type:'blow',value:'%s'})}",value);
		loadUrl(url);
	}

	public void setAdOrientationChangeListener(cn.com.qualezo.sdk.show.jsbridge.IntCallback orientationChangeListener) {
		this.orientationChangeListener = orientationChangeListener;
	}

	/**
	 * 屏幕旋转监听
	 */
	private void enableOrientationListener() {
		// The listener is created once and reused; each attach only re-enables it.
		if (orientationListener == null) {
			orientationListener = new OrientationEventListener(context) {

				@Override
				public void onOrientationChanged(int orientation) {

					// The sensor angle is ignored; only a change in configuration orientation,
					// such as portrait to landscape, triggers a callback, not every degree of
					// rotation.
					int nowOrientation = context.getResources().getConfiguration().orientation;
					if (nowOrientation != lastOrientation) {
						// This locks the anonymous listener object, not the web view.
						synchronized (this) {
							lastOrientation = nowOrientation;
							notifyOrientationChanged(nowOrientation);
						}
					}
				}
			};
		}
		orientationListener.enable();
	}

	/**
	 * 屏幕旋转禁止
	 */
	private void disableOrientationListener() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	/**
	 * 屏幕旋转回调通知
	 * 
	 * @param orientation
	 */
	public void notifyOrientationChanged(int orientation) {
		if (orientationChangeListener != null)
			orientationChangeListener.onValue(orientation);
	}

	public void resumeSensor() {
		this.registerSensor();
	}

	public void pauseSensor() {
		this.unregisterSensor();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching turns off both the orientation listener and the sensor, but attaching restores
		// only the orientation listener, so the sensor needs resumeSensor again.
		disableOrientationListener();
		release();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 屏幕旋转监听
		enableOrientationListener();
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		Logger.debug("adwebview onsizeChanged new w,h=" + w + "," + h);

		if (this.supportMraid) {
			int[] locationOnScreen = new int[] { 0, 0 };
			this.getLocationOnScreen(locationOnScreen);
			int x = locationOnScreen[0];
			int y = locationOnScreen[1];
			if (mraidInterface != null)
				this.mraidInterface.setCurrentPosition(x, y, w, h);

			// The size change event is sent only while the ad is expanded or resized; in other
			// states only the current position is updated.
			if ((this.mraidInterface.getState() == MplusEnumUtil.STATES.expanded) || (this.mraidInterface.getState() == MplusEnumUtil.STATES.resized)) {

				Logger.debug("mraid.fireSizeChangeEvent wh=" + w + "," + h);
				this.mraidInterface.fireSizeChangeEvent(w, h);
			}

		}
		super.onSizeChanged(w, h, ow, oh);
	}

	private View.OnTouchListener touchListener;

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// A null listener is passed on to the view but not stored, so getL keeps returning the
		// previous listener.
		if (l != null)
			this.touchListener = l;
		super.setOnTouchListener(l);
	}

	public View.OnTouchListener getL() {
		return this.touchListener;
	}

	/**
	 * 释放广告
	 */
	public void release() {
		// Only the sensor is released; the orientation listener is handled separately in
		// onDetachedFromWindow.
		unregisterSensor();

	}

	public String getcUrl() {
		return currentUrl;
	}

	public void setcUrl(String cUrl) {
		this.currentUrl = cUrl;
	}

}
