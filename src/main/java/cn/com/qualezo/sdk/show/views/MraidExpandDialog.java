/*
 * Shows an ad's HTML material full screen in a black dialog. onCreate measures the screen, sizes a
 * centered WebView to the material's aspect ratio through calculateScale, loads the HTML, then
 * adds a hidden close button at the top right. When the WebView reports it has loaded, the expand
 * properties become a ViewStateHolder whose pendingTask either closes through the MRAID interface
 * or dismisses the dialog, and both the close button and the back key run that task. Detaching
 * sends a CustomClose track event, and dismiss destroys the WebView and restores the window
 * attributes saved in onCreate.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.ClickType;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.conListener.DismissListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.timer.AdTimer;
import cn.com.qualezo.sdk.show.jsbridge.MraidBridge;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil;
import cn.com.qualezo.sdk.show.util.ResourceLoader;

public class MraidExpandDialog extends BaseAdDialog {
	private RelativeLayout rootLayout; // 跟布局
	private DismissListener webLoadedListener;
	/**
	 * Pixel size of the WebView, written by calculateScale and read when the WebView's layout
	 * params are built.
	 */
	private int webWidth;
	private int webHeight;
	/**
	 * Null until the WebView's loaded callback fills it, so before then the close button and back
	 * key run no close task.
	 */
	private ViewStateHolder expandProperties;
	private int closeButtonHeight;
	private int closeButtonWidth;
	private ImageView closeButton;
	private RelativeLayout.LayoutParams closeLayoutParams;
	private RelativeLayout.LayoutParams webLayoutParams;
	private AdTimer adTimer;
	private AdTouchListener touchListener; 
	/**
	 * Handed to the WebView and used for the close track event sent when the dialog leaves the
	 * window.
	 */
	private AdTrackHandler eventHandler;

	public MraidExpandDialog(Context context, AdTrackHandler eventHandler, MAdEntity adEntity, MAdPod adPod,
			MMaterial material) {
		super(context, adEntity, adPod, material);
		this.eventHandler = eventHandler;
	}
	
	public void releaseAdTimer() {
		if(adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable background = new ColorDrawable(0xff000000);
		getWindow().setBackgroundDrawable(background);
		
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			getWindow().setFlags(0x01000000, 0x01000000);
		}
		// Metrics and screen size must be set before initWebView, because calculateScale reads
		// screenWidth and screenHeight.
		displayMetrics = context.getResources().getDisplayMetrics();
		Rect rect = new Rect();
		// rect.top is the top edge of the visible frame, taken from the host Activity's window
		// when the context is one, else from this dialog's own window.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		} else {
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		
		int btnBorder = (int) displayMetrics.density;
		closeButtonHeight = closeButtonHeight * btnBorder;
		closeButtonWidth = closeButtonWidth * btnBorder;
		
		screenWidth = displayMetrics.widthPixels;
		// Height below that edge, e.g. heightPixels 1920 with rect.top 72 gives 1848.
		screenHeight = displayMetrics.heightPixels - rect.top;

		Logger.debug("rect.top = " + rect.top + " mScreenWidth = " + screenWidth + "mScreenHeight = " + screenHeight);

		rootLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		rootLayout.setLayoutParams(lp);
		setContentView(rootLayout);

		Window localWindow = getWindow();
		WindowManager.LayoutParams windowParams = localWindow.getAttributes();

		layoutParams = new WindowManager.LayoutParams();
		// Copy taken before dimAmount is cleared, so dismiss can put the original attributes back.
		layoutParams.copyFrom(windowParams);
		windowParams.dimAmount = 0.0F;
		localWindow.setAttributes(windowParams);

		// The WebView is added before the close button, so the button is stacked above the page.
		initWebView();
		initCloseButton();
	}

	private void initWebView() {
		if (this.webView == null) {
			webView = new MplusWebView(context, eventHandler);
		}
		// Besides returning the scale, this sets webWidth and webHeight for the layout params
		// built below.
		int scale = calculateScale();

		try {
			// The initial scale is applied only below SDK 19; if the SDK string fails to parse,
			// the error is printed and no scale is set.
			if (Integer.valueOf(Build.VERSION.SDK) < 19) {
				webView.setInitialScale(scale);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		webView.setLoaded(false);
		Logger.debug("scale ==" + scale);
		// 对mPlus返回的参数进行判断，以便显示
		if (material != null) {
			if (material.ismTransparent()) {
				webView.setBackgroundColor(Color.TRANSPARENT);
			}
			webView.setIssupportMraid(material.ismMraid());
			webView.setIsTransparent(material.ismTransparent());
			webView.setPlacementType(MplusEnumUtil.PLACEMENT_TYPES.interstitial);
		}
		
		// Runs once the page reports loaded. Only MRAID material supplies an expand bundle;
		// otherwise the bundle stays null, buildExpandProperties keeps its defaults and
		// visibleFlag is false.
		webView.setAdWebLoadedListener(new DismissListener() {

			@Override
			public void onDismiss() {
				if (webLoadedListener != null) {
					webLoadedListener.onDismiss();
				}
				Bundle bundle = null;
				if(material.ismMraid()) {
					bundle = webView.getJavascriptInterface().getExpandBundle();
				}
				expandProperties = buildExpandProperties(bundle);

				// The built-in close image is shown only when visibleFlag is false, that is when
				// useCustomClose was absent or not "true".
				if (expandProperties != null && expandProperties.visibleFlag != null && !expandProperties.visibleFlag) {
					Bitmap bitmap = ResourceLoader.getBitmap(context, "mplus_mraid_close.png");
					closeButton.setVisibility(View.VISIBLE);
					closeButton.setImageBitmap(bitmap);
					closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
					closeButton.requestLayout();
				}
			}
		});
		
		// Touches reach dispatchTouch only when a touch listener is set; returning false leaves
		// the touch to the WebView's normal handling.
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(touchListener != null) {
					return dispatchTouch(touchListener, v, event);
				}
				return false;
			}
		});

		if(material.ismMraid()) {
			webView.getMessageHandler().setInterstitialDialog(this);
		}
		webLayoutParams = new RelativeLayout.LayoutParams(webWidth, webHeight);
		webLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		webView.setLayoutParams(webLayoutParams);

		rootLayout.addView(webView);
		String content = material.getcHtmlData();
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
	
	/**
	 * Returns false when any argument, the material or the pod is null; otherwise returns what the
	 * listener's onAdTouch returns.
	 */
	protected boolean dispatchTouch(AdTouchListener listener, View view, MotionEvent motionEvent) {
		if(view == null || motionEvent == null || listener == null || material == null || adPod == null) {
			return false;
		}
		
		String clickURL = material.getClickUrl();
		ClickType clickType = ClickType.cover(material.getCta());
		
		if(TextUtil.isEmpty(clickURL)) {
			clickURL = adPod.getClickUrl();
		}
		
		if(clickType == null) {
			clickType = ClickType.cover(adPod.getCta());
		}
		
		return listener.onAdTouch(view, motionEvent, adPod, material);
	}

	private void initCloseButton() {
		closeButton = new ImageView(context);
		initCloseLayoutParams();
		closeButton.setMinimumHeight(closeButtonHeight);
		closeButton.setMinimumWidth(closeButtonWidth);
 
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// A click runs the pending close task and does nothing before the page has loaded.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (expandProperties != null && expandProperties.pendingTask != null) {
					expandProperties.pendingTask.run();
				}
			}
		});

		// The button starts GONE and is made visible by the loaded callback.
		if (closeButton != null) {
			closeButton.setLayoutParams(closeLayoutParams);
			closeButton.setVisibility(View.GONE);
			rootLayout.addView(closeButton);
		}

	}

	protected void initCloseLayoutParams() {
		closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	}

	/**
	 * 计算缩放比
	 */
	private int calculateScale() {
		// With no material the scale is 100, and webWidth and webHeight are left unchanged.
		if(null == material) {
			return 100;
		}
		// 根据material宽高计算.
		int materialWidth = 0;
		int materialHeight = 0;
		if (material.getWidth() != 0) {
			materialWidth = material.getWidth();
		}
		if (material.getHeight() != 0) {
			materialHeight = material.getHeight();
		}
		// 对宽高比为0的情况特殊处理.
		if (materialWidth == 0 || materialHeight == 0) {
			// A zero width or height returns 1 and sizes the WebView to the screen.
			webWidth = screenWidth;
			webHeight = screenHeight;
			return 1;
		}
		// 根据流量广告的宽高比，强制缩放，以适应屏幕宽高.
		// 先按宽度放缩，然后和高度比较.高度超过则按高度放.
		int newScale = screenWidth;
		int newHeight = screenWidth * materialHeight / materialWidth;
		if (newScale > screenWidth) {
			newScale = screenWidth;
		}
		if (newHeight > screenHeight) {
			newHeight = screenHeight;
		}
		webWidth = newScale;
		webHeight = newHeight;

		newHeight = newScale * materialHeight / materialWidth;
		if (newHeight < webHeight) {
			webHeight = newHeight;
		} else {
			webWidth = webHeight * materialWidth / materialHeight;
		}

		// Scale is webWidth over materialWidth as a percentage rounded to two decimals, e.g.
		// 924/320 = 2.8875 gives "2.89" and 289. String.format uses the default locale, so where
		// it writes a decimal comma the parse fails, the error is logged and 100 is returned.
		int scale = 100;
		try {
			scale = (int) (Double.valueOf(String.format("%.2f", (double) webWidth / (double) materialWidth)) * 100);
		} catch (NumberFormatException e) {
			Logger.error("scale error =" + e.getMessage());
		}
		return scale;
	}

	public synchronized ViewStateHolder buildExpandProperties(Bundle savedHandle) {

		if (displayMetrics == null) {
			return null;
		}

		// Defaults are the full screen size and visibleFlag false.
		Integer flag = 0;
		Boolean visibleFlag = false;
		Integer widthCache = displayMetrics.widthPixels;
		Integer heightCache = displayMetrics.heightPixels;

		// Each property is read as a string, and an absent one keeps its default. A null bundle or
		// a non-numeric value throws; the catch logs it, and values read before the failure are
		// kept.
		try {
			String str = savedHandle.getString(MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.width));
			flag = (str != null) ? Integer.parseInt(str) : widthCache;
			widthCache = flag;

			str = savedHandle.getString(MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.height));
			flag = (str != null) ? Integer.parseInt(str) : heightCache;
			heightCache = flag;

			str = savedHandle.getString(MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.useCustomClose));
			visibleFlag = (str != null) ? str.equalsIgnoreCase("true") : visibleFlag;

		} catch (Exception e) {
			Logger.error("itst 未取到properties");
		}
		
		// A size below zero or above the screen falls back to the screen size, e.g. a width of
		// 2000 on a 1080-pixel screen becomes 1080.
		widthCache = (widthCache < 0 || widthCache > displayMetrics.widthPixels) ? displayMetrics.widthPixels : widthCache;
		heightCache = (heightCache < 0 || heightCache > displayMetrics.heightPixels) ? displayMetrics.heightPixels : heightCache;

		ViewStateHolder newState = new ViewStateHolder();

		newState.visibleFlag = visibleFlag;
		newState.heightCache = heightCache;
		newState.orientationCache = widthCache;
		// MRAID material closes through the WebView's MRAID interface; any other material
		// dismisses this dialog.
		if(material.ismMraid()) {
			newState.pendingTask = new Runnable() {
				public void run() {
					webView.getMraidInterface().close();
				}
			};
		} else {
			newState.pendingTask = new Runnable() {
				public void run() {
					MraidExpandDialog.this.dismiss();
				}
			};
		}
		return newState;
	}

	@Override
	public void onDetachedFromWindow() {
		// The event carries the pod's index in the entity's pod list and the material's index in
		// the pod's list; indexOf gives -1 for an item not found.
		if(!TextUtil.isEmpty(adEntity.getmAdPodList())) {
			AdTrackHandler.sendTrack(eventHandler, EtType.CustomClose.getValue(), adEntity.getmAdPodList().indexOf(adPod), adPod.getMaterialList().indexOf(material));
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void dismiss() {
		// Teardown order: the timer, then the child views, then the WebView, whose cache is
		// cleared before it is destroyed and the field nulled; the saved window attributes are
		// restored before the base dismiss.
		releaseAdTimer();
		rootLayout.removeAllViews();
		if (webView != null) {
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}
		if (layoutParams != null) {
			getWindow().setAttributes(layoutParams);
		}
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the pending close task, and the key event is still passed on to the base
		// dialog's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (expandProperties != null && expandProperties.pendingTask != null) {
				expandProperties.pendingTask.run();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
