/*
 * Shows one ad material's HTML in a full-screen dialog, with a skip label in the top right that
 * counts seconds down. onCreate builds the root layout, sizes and loads the web view, and then
 * adds the label. The countdown starts only when the page finishes loading. If the countdown ends
 * while the dialog is showing, an AutoClose track is sent and the dialog dismisses. If the dialog
 * detaches with seconds still left, a CustomClose track is sent instead. dismiss releases the
 * tracker, destroys the web view and restores the window attributes copied before the dim was
 * cleared.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.ClickType;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.conListener.DismissListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.timer.AdTimer;
import cn.com.qualezo.sdk.tools.BaseCountDownTimer;
import cn.com.qualezo.sdk.common.Logger;

/**
 * 插屏dialog
 */
public class InterstitialDialog extends BaseAdDialog {

	/**
	 * Drives secondsLeft, which onDetachedFromWindow reads to tell an automatic close (0) from a
	 * user close (above 0).
	 */
	class SkipCountDown extends BaseCountDownTimer {

		public SkipCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}


		@Override
		public void onFinish() {
			Logger.info("AdCountDownTimer onFinish");
			if(isShowing()){
				// The track indexes are this pod's position in the entity's pod list and this
				// material's position in the pod's material list.
				if(!TextUtil.isEmpty(adEntity.getmAdPodList())){

					AdTrackHandler.sendTrack(adHandler, EtType.AutoClose.getValue(),
							adEntity.getmAdPodList().indexOf(adPod),adPod.getMaterialList().indexOf(material));
				}
				// Zeroed before dismiss, so the detach handler sees no time left and sends no
				// CustomClose track.
				secondsLeft = 0;

				dismiss();
			}
		}


		@Override
		public void onTick(long millisUntilFinished, int countdownInterval) {
			// Rounds up to whole seconds, e.g. 4001 ms gives 5, so any remaining time stays above 0.
			secondsLeft = (int) ((millisUntilFinished + 999) / 1000);
			if(skipLabel != null){
				// The label text is rebuilt on each tick from the fixed prefix plus the rounded
				// seconds.
				skipLabel.setText(" 跳过广告 ");
				skipLabel.append(secondsLeft + " ");
			}
	        

	        Logger.info("倒计时 onTick = "+secondsLeft);
		}

	}


	private RelativeLayout.LayoutParams webViewParams;
	private RelativeLayout rootLayout;
	private TextView skipLabel;
	private BaseCountDownTimer countDownTimer;
	private int secondsLeft;

	private AdTouchListener touchListener;
	private DismissListener pageListener;

	private int webWidth;
	private int webHeight;

	private AdTimer tracker;

	private AdTrackHandler adHandler;

	/**
	 * Shows the material of the pod, with a skip label that counts down the given seconds.
	 */
	public InterstitialDialog(Context context, AdTrackHandler adHandler, MAdEntity adEntity, MAdPod adPod,
			MMaterial material, int seconds) {
		super(context, adEntity, adPod, material);
		this.adHandler = adHandler;
		// seconds also sets the timer length: onCreate builds a timer of seconds*1000 ms that
		// ticks every 1000 ms.
		this.secondsLeft = seconds;
	}

	public void releaseTracker() {
		if (tracker != null) {
			tracker.stop();
			tracker = null;
		}
	}

	public void cancelTimer(){
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable cd = new ColorDrawable(0xFF000000);
		getWindow().setBackgroundDrawable(cd);

		// The timer is built only once; cancelTimer nulls it, and after that a later onCreate
		// would build a new one from the current secondsLeft.
		if(countDownTimer == null){
			countDownTimer = new SkipCountDown(secondsLeft*1000,1000);
		}

		displayMetrics = context.getResources().getDisplayMetrics();
		Rect outRect = new Rect();
		// Without an Activity, the dialog's own decor view supplies the visible frame.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView()
			.getWindowVisibleDisplayFrame(outRect);
		}else{
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		}

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels - outRect.top;

		// Set root view
		rootLayout = new RelativeLayout(context);

		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


		setContentView(rootLayout);


		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		// layoutParams is the base class field that dismiss restores, so it is copied before
		// dimAmount is cleared.
		layoutParams = new android.view.WindowManager.LayoutParams();
		layoutParams.copyFrom(lp);
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);


		// setupWebView must run after the screen size is set, because computeScale reads it. The
		// skip label is added afterwards, so it is drawn above the web view.
		setupWebView();

		setupSkipLabel();

	}

	private void setupWebView() {
		if (webView == null) {
			webView = new MplusWebView(context, adHandler);
		}

		// Software layer, set via reflection
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11) {
			try {
				webView.getClass().getMethod("setLayerType", int.class,Paint.class)
				.invoke(webView,View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class), null);
			} catch (Exception e1) {
			}

		}

		// The material's transparency and MRAID flags are copied onto the web view.
		if ( material != null) {

			if (material.ismTransparent()) {
				webView.setBackgroundColor(Color.TRANSPARENT);
			}

			webView.setIssupportMraid(material.ismMraid());
			webView.setIsTransparent(material.ismTransparent());

		}
		// Figure out size params.
		int scale = computeScale();

		try {
			// The initial scale is a percentage from computeScale, for example 150 for one and a
			// half times the size, and it is applied only below SDK 19.
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 19) {
				webView.setInitialScale(scale);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		webView.setLoaded(false);


		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);


				// Page finish notifies pageListener and then starts the countdown, so the skip
				// seconds run from the moment the content has loaded.
				if (pageListener != null) {
					pageListener.onDismiss();
				}
				countDownTimer.start();
			}
		});


		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {


				// Without a touch listener this returns false, so the web view handles the touch
				// itself.
				if (touchListener != null) {
					return handleTouch(touchListener, v, event);
				}

				return false;
			}
		});



		// webWidth and webHeight were set by computeScale above, so the web view is centred at the
		// fitted size.
		webViewParams = new RelativeLayout.LayoutParams(webWidth,
				webHeight);

		webViewParams.addRule(
				RelativeLayout.CENTER_IN_PARENT);

		webView.setLayoutParams(webViewParams);
		rootLayout.addView(webView);


		String html = material.getcHtmlData();
		// The HTML is loaded as text with a null base URL and UTF-8 encoding.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);


	}

	private void setupSkipLabel() {
		skipLabel = new TextView(context);
		applySkipStyle((View) skipLabel);
		skipLabel.setPadding(4,4,4,4);
		skipLabel.setTextColor(Color.WHITE);
		skipLabel.setText(" 跳过广告 ");
		skipLabel.append(secondsLeft+" ");
		skipLabel.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				// Skip closes the dialog at once; while the countdown is still running secondsLeft
				// is above 0, so detaching sends a CustomClose track.
				dismiss();
			}
		});

		RelativeLayout.LayoutParams createCloseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		createCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		createCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

		// The margin is in raw pixels, not scaled by density.
		createCloseParams.rightMargin = 20;

		skipLabel.setLayoutParams(createCloseParams);

		rootLayout.addView(skipLabel);
	}

	protected boolean handleTouch(AdTouchListener adTouchListener, View view,
			MotionEvent event) {
		// Returns false unless the view, event, listener, material and pod are all non-null;
		// otherwise the listener's result decides whether the touch is consumed.
		if (view != null && event != null && adTouchListener != null &&  material != null && adPod != null) {

			String clickURL =  material.getClickUrl();	
			ClickType adClickType = ClickType.cover( material.getCta());

			if(TextUtil.isEmpty(clickURL)){
				clickURL = adPod.getClickUrl();
			}
			if(adClickType == null){
				adClickType = ClickType.cover(adPod.getCta());
			}

			return 	adTouchListener.onAdTouch(view, event, adPod,material);
		} else {
			return false;
		}
	}

	private void applySkipStyle(View view) {

		// set foreground color and background color.
		int foregroundColor = Color.argb(127, 220, 220, 220); /*** Foreground  **/
		int backgroundColor = Color.argb(127, 220, 220, 220); /*** Background  **/

		// create shape drawable.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(backgroundColor);
		// The radius is 16 pixels and the stroke is 1 pixel, both in the same half-transparent
		// light grey.
		gd.setCornerRadius(16);
		gd.setStroke(1, foregroundColor);

		view.setBackgroundDrawable(gd);
	}

	/**
	 * Fits the material to the screen width and clamps the height. Example: a 1080x1800 screen
	 * with a 300x900 material gives fitHeight 3240, clamped to 1800. webWidth is then 1800*300/900
	 * = 600, so the scale is 2.00, i.e. 200. Returns 1, with the WebView at screen size, when either
	 * material dimension is 0.
	 */
	private int computeScale() {
		int width = 0;
		if ( material.getWidth() != 0)
			width =  material.getWidth();
		int height = 0;
		if ( material.getHeight() != 0)
			height =  material.getHeight();
		if (width != 0 && height != 0) {
			int fitWidth = screenWidth;
			int fitHeight = screenWidth * height / width;
			if (fitWidth > screenWidth)
				fitWidth = screenWidth;
			if (fitHeight > screenHeight)
				fitHeight = screenHeight;

			webWidth = fitWidth;
			webHeight = fitHeight;

			// tmpHeight is the material height at fitWidth; when fitHeight has been clamped, the
			// else branch narrows webWidth to keep the aspect ratio.
			int tmpHeight = fitWidth * height / width;

			// 如果webView自适应宽度高度还是很有可能超出屏幕，因为高度被经过处理小于或者等于屏幕当前高度
			// 那么就需要取高度自适应宽度来做最终的webView的高度和宽度，这个时候宽度肯定小于等于上一次
			//所以上一次的宽度是符合条件的
			if(tmpHeight<fitHeight)
				webHeight = tmpHeight;
			else{
				//上次的高度使用自适应所带来的高度也就是符合条件的
				webWidth = fitHeight * width / height;
			}

			int scale = 100;
			try {
				// The ratio is rounded to two decimals as text before it becomes a percentage. For
				// example, a 1080x1800 screen with a 720x1080 material keeps webWidth 1080, giving
				// "1.50" and a scale of 150. If the text does not parse, the scale stays 100.
				scale = (int) (Double.valueOf(String.format("%.2f", ((double) webWidth / (double) width))) * 100);

			} catch (NumberFormatException e) {
				Logger.error("scale error ="+e.getMessage());
			}
			return scale;

		}
		webWidth = screenWidth;
		webHeight = screenHeight;
		return 1;
	}


	@Override
	public void onDetachedFromWindow() {

		if(!TextUtil.isEmpty(adEntity.getmAdPodList())){
			cancelTimer();

			// secondsLeft above 0 means the dialog left before the countdown ended, and that is
			// tracked as a custom close.
			if(secondsLeft > 0){

				AdTrackHandler.sendTrack(adHandler, EtType.CustomClose.getValue(),
						adEntity.getmAdPodList().indexOf(adPod),adPod.getMaterialList().indexOf(material));
			}
		}
		super.onDetachedFromWindow();
	}
	@Override
	public void dismiss() {
		releaseTracker();

		// rootLayout is created in onCreate, so dismiss needs onCreate to have run. The web view
		// is destroyed and nulled before super.dismiss.
		rootLayout.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		if (layoutParams != null) {
			getWindow().setAttributes(layoutParams);
		}

		super.dismiss();
	}


}
