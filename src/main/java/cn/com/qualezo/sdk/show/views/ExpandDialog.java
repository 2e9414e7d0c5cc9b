/*
 * Shows an MPlus web view in a non-cancelable, titleless dialog, with a close image in the top
 * right corner. The dialog is sized to the display width and to the display height minus the
 * visible frame's top. Clicking the close image or pressing back runs the holder's pendingTask.
 * That holder is the one last passed to the constructor, setAdInfo or refreshCloseButton. When the
 * web view reports an orientation change, the sizes of the root, the container, the web view and
 * the window are recomputed under a lock. dismiss restores the copied window attributes, detaches
 * the orientation listener and empties the container.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.IntCallback;
import cn.com.qualezo.sdk.show.util.ResourceLoader;
import cn.com.qualezo.sdk.common.Logger;

/**
 * mraid 广告展开 Dialog
 */
public class ExpandDialog extends Dialog {

	private MplusWebView webView;
	private RelativeLayout rootLayout;
	private RelativeLayout.LayoutParams webViewParams;
	private RelativeLayout webContainer;
	private ImageView closeButton;
	

	private ViewStateHolder adInfo;
	private AdTrackHandler handler;

	private Context context;
	private WindowManager.LayoutParams windowParams;
	private int screenWidth;
	private int screenHeight;
	/**
	 * These are unscaled sizes until onCreate multiplies them by the integer part of the density;
	 * for example, density 2.75 becomes 2, which gives 100 pixels.
	 */
	private int closeMinHeight = 50;
	private int closeMinWidth = 50;
	private int adWidth;
	private int adHeight;
	private DisplayMetrics metrics;

	/**
	 * Serialises the orientation callback, so that two resize passes never interleave their writes
	 * to the screen size and the layout params.
	 */
	private Object lock = new Object();// 锁

	public ExpandDialog(Context context, MplusWebView webView,
			ViewStateHolder adInfo, AdTrackHandler handler) {
		super(context);
		this.context = context;
		this.webView = webView;
		this.adInfo = adInfo;
		this.handler = handler;

	}

	public void setAdInfo(ViewStateHolder adInfo) {
		this.adInfo = adInfo;
	}

	/**
	 * This also replaces adInfo. The close image is set only when visibleFlag is false, cleared
	 * when it is true, and left unchanged when the holder or the flag is null. It needs onCreate
	 * to have run, because closeButton is created there.
	 */
	public void refreshCloseButton(ViewStateHolder adInfo) {
		this.adInfo = adInfo;

		if (adInfo == null || adInfo.visibleFlag == null)
			return;

		if (adInfo.visibleFlag == false) {

			Bitmap bitmap = ResourceLoader.getBitmap(context,
					"mplus_mraid_close.png");
			closeButton.setImageBitmap(bitmap);
			closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else
			closeButton.setImageBitmap(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ColorDrawable cd = new ColorDrawable(0xFF000000);
		getWindow().setBackgroundDrawable(cd);
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11) {
			getWindow().setFlags(0x1000000, 0x1000000);
		}
		setCancelable(false);

		metrics = context.getResources().getDisplayMetrics();
		Rect outRect = new Rect();
		// When context is not an Activity, outRect stays empty, so top is 0 and the full display
		// height is used.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(outRect);
		}

		screenWidth = metrics.widthPixels;
		// For example, a heightPixels of 1920 with a visible frame top of 72 gives 1848.
		screenHeight = metrics.heightPixels - outRect.top;

		int density = (int) metrics.density;

		closeMinHeight *= density;
		closeMinWidth *= density;
		// A missing or non-positive cached value falls back to the screen width; the height below
		// follows the same rule.
		if (adInfo.orientationCache == null || adInfo.orientationCache <= 0) {
			adWidth = screenWidth;
		} else {
			adWidth = adInfo.orientationCache;
		}
		if (adInfo.heightCache == null || adInfo.heightCache <= 0) {
			adHeight = screenHeight;
		} else {
			adHeight = adInfo.heightCache;
		}

		// Set root view
		rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
		setContentView(rootLayout);

		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		// The copy is taken before dimAmount is cleared, so dismiss can restore the original
		// attributes.
		windowParams = new android.view.WindowManager.LayoutParams();
		windowParams.copyFrom(lp);
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		getWindow().setLayout(screenWidth, screenHeight);

		// Web view container setup
		webContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams wContainerLP = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		wContainerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		webContainer.setLayoutParams(wContainerLP);
		rootLayout.addView(webContainer);

		context.getResources().getConfiguration();

		// A null web view is replaced by a new one built with the track handler.
		if (webView == null) {
			webView = new MplusWebView(context, handler);
		}

		if (webView.isTransparent()) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}

		// Figure out size params.
		webViewParams = new RelativeLayout.LayoutParams(screenWidth,
				screenHeight);
		// -1 is RelativeLayout.TRUE, so the web view is centred in the container.
		webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		webView.setLayoutParams(webViewParams);
		webContainer.addView(webView);

		// Create and add Close button to view
		closeButton = new ImageView(context);
		closeButton.setMinimumHeight(closeMinHeight);
		closeButton.setMinimumWidth(closeMinWidth);

		closeButton.setBackgroundColor(Color.TRANSPARENT);
		if (adInfo != null && adInfo.visibleFlag != null
				&& adInfo.visibleFlag == false) {

			Bitmap bitmap = ResourceLoader.getBitmap(context,
					"mplus_mraid_close.png");
			closeButton.setImageBitmap(bitmap);
			closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// adInfo is read at click time, so a holder set later through setAdInfo is the one
				// used; with no pendingTask the click does nothing.
				if (adInfo != null && adInfo.pendingTask != null)
					adInfo.pendingTask.run();
			}
		});
		if (closeButton != null) {
			closeButton.setLayoutParams(createCloseParams());
			webContainer.addView(closeButton);
		}

		webView.setAdOrientationChangeListener(new IntCallback() {

			@Override
			public void onValue(int value) {
				synchronized (lock) {
					Logger.info("expandDialog onOrientationChanged");
					if (rootLayout == null || webContainer == null
							|| webView == null) {
						return;
					}

					Rect outRect = new Rect();
					if (context instanceof Activity) {
						((Activity) context).getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(outRect);
					}

					// This repeats the size calculation from onCreate and writes the result into
					// the existing layout params of all three views and into the window.
					screenWidth = metrics.widthPixels;
					screenHeight = metrics.heightPixels - outRect.top;

					rootLayout.getLayoutParams().width = screenWidth;
					rootLayout.getLayoutParams().height = screenHeight;
					webContainer.getLayoutParams().width = screenWidth;
					webContainer.getLayoutParams().height = screenHeight;
					webView.getLayoutParams().width = screenWidth;
					webView.getLayoutParams().height = screenHeight;

					getWindow().setLayout(screenWidth, screenHeight);
				}
			}
		});
	}

	protected RelativeLayout.LayoutParams createCloseParams() {
		RelativeLayout.LayoutParams closeParams = null;

		closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		return closeParams;
	}

	@Override
	public void dismiss() {

		if (windowParams != null) {
			getWindow().setAttributes(windowParams);
		}
		// The listener is cleared so that no resize pass runs on a dialog being closed;
		// removeAllViews then detaches the web view and the close image.
		webView.setAdOrientationChangeListener(null);
		webContainer.removeAllViews();
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs pendingTask and then still falls through to the default handling;
		// setCancelable(false) in onCreate keeps that default from cancelling the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adInfo != null && adInfo.pendingTask != null)
				adInfo.pendingTask.run();
		}

		return super.onKeyDown(keyCode, event);
	}
}
