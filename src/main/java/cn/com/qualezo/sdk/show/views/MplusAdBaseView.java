/*
 * Shared FrameLayout base for the ad views. It holds the current entity, pod and material set from
 * outside, and the screen size from the default display. It computes layoutWidth and layoutHeight,
 * which fit the material's aspect ratio inside the smallest of the screen, the view's own params
 * and any given maximum. getScale turns the fitted width into a percentage zoom, initAdLabel
 * builds the label that layoutAdLabel adds, and dispatchTouch hands touches to an AdTouchListener
 * with the current pod and material.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.common.DeviceInfo;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.AdPodCallback;
import cn.com.qualezo.sdk.show.util.SizeUtil;

import java.util.Locale;

/**
 * Base class for the ad views.
 */
public class MplusAdBaseView extends FrameLayout {

	//basic element
	protected MAdPod mAdPod;
	protected MMaterial mAdMaterial;
	protected int adIndex;
	protected MAdEntity mAdEntity;
	
	protected boolean sizeResolved = false;
	/**
	 * These stay WRAP_CONTENT (negative) until fitSize or fitMaterialSize assigns fitted pixel
	 * sizes.
	 */
	protected int layoutWidth = LayoutParams.WRAP_CONTENT;
	protected int layoutHeight = LayoutParams.WRAP_CONTENT;
	protected int baseScale = 100;
	
	//screen info
	protected int screenWidth;
	protected int screenHeight;
	protected Display display;
	
	protected TextView adLabel;

	//context and adhandler
	protected Context context;
	protected AdTrackHandler adHandler;
	protected AdPodCallback mAdPlayQueueListener;
	
	public MplusAdBaseView(Context context, AdTrackHandler adhandler) {
		super(context);
		// The application context is kept and used for child views and the window service.
		this.context = context.getApplicationContext();
		this.adHandler = adhandler;
		initDisplay();
	}

	public void setmAdEntity(MAdEntity mAdEntity) {
		this.mAdEntity = mAdEntity;
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * init screen info
	 */
	private void initDisplay() {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * In raw mode it keeps the display's dimensions; otherwise it orders them so width is the
	 * shorter side, e.g. 1920x1080 becomes width 1080 and height 1920.
	 */
	protected void setScreenWH(final boolean isVertical) {
		if (DeviceInfo.useRawDisplaySize()) {
			this.screenWidth = display.getWidth();
			this.screenHeight = display.getHeight();
		} else {
			if (display.getWidth() >= display.getHeight()) {
				this.screenWidth = display.getHeight();
				this.screenHeight = display.getWidth();
			} else {
				this.screenWidth = display.getWidth();
				this.screenHeight = display.getHeight();
			}
		}
	}

	/**
	 * get Scale 
	 * @return scale in percent
	 */
	protected int getScale() {
		// Returns 100 when there is no material, the material width is 0, or layoutWidth is not
		// positive, e.g. still WRAP_CONTENT.
		int scale = 100;
		try {
			if (null == mAdMaterial) {
				return 100;
			} else if (mAdMaterial.getWidth() == 0) {
				return scale;
			} else {
				int width = mAdMaterial.getWidth();
				if (layoutWidth > 0 && width > 0) {
					// The ratio is rounded to two decimals, with Locale.US giving a '.' that
					// Double.valueOf can parse, then scaled and truncated; 480 over 640 gives
					// "0.75" and then 75.
					scale = (int) (Double.valueOf(String.format(Locale.US, "%.2f", (double) layoutWidth/width)) * 100);
					return scale;
				}
			}
		} catch (NumberFormatException e) {
			Logger.error("scale error ="+e.getMessage());
		}
		return 100;
	}

	/**
	 * set webview size
	 * @param maxWidth
	 * @param maxHeight
	 */
	protected void fitSize(int maxWidth, int maxHeight) {
		// Reloads the raw display size, replacing what setScreenWH stored.
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		if (null == mAdMaterial) {
			return;
		}
		int width = mAdMaterial.getWidth()==0 ? 0:mAdMaterial.getWidth();
		int height = mAdMaterial.getHeight()==0 ? 0:mAdMaterial.getHeight();
		if(width==0||height==0){
			return;
		}
		int layoutW = this.screenWidth;
		int layoutH = this.screenHeight;
		// Needs layout params to be set; non-positive values such as MATCH_PARENT or WRAP_CONTENT
		// don't narrow the box.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int width2 = layoutParams.width;
		int height2 = layoutParams.height;
		if (width2 > 0) {
			layoutW = Math.min(width2, layoutW);
		}
		if (height2 > 0) {
			layoutH = Math.min(height2, layoutH);
		}
		if (maxWidth > 0) {
			layoutW = Math.min(maxWidth, layoutW);
		}
		if (maxHeight > 0) {
			layoutH = Math.min(maxHeight, layoutH);
		}
		this.layoutWidth = layoutW;
		this.layoutHeight = layoutH;
		// Keeps the aspect ratio. In a 1080x300 box, 640x100 material gives 1080*100/640 = 168 <
		// 300, so the height becomes 168. In a 1080x150 box the width becomes 150*640/100 = 960.
		int fitWidth = layoutW*height/width;
		if (fitWidth < layoutH) {
			this.layoutHeight = fitWidth;
		} else {
			int fitHeight = layoutH*width/height;
			this.layoutWidth = fitHeight;
		}
	}

	/**
	 * with mMaterial
	 * @param mmaterial
	 * @param maxWidth
	 * @param maxHeight
	 */
	protected void fitMaterialSize(MMaterial mmaterial, int maxWidth, int maxHeight) {
		// Same fitting as fitSize but for the given material, using the stored screen fields
		// without reloading them.
		if (null == mmaterial) {
			return;
		}
		int width = mmaterial.getWidth()==0 ? 0:mmaterial.getWidth();
		int height = mmaterial.getHeight()==0 ? 0:mmaterial.getHeight();
		if(width==0||height==0){
			return;
		}
		int layoutW = this.screenWidth;
		int layoutH = this.screenHeight;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int width2 = layoutParams.width;
		int height2 = layoutParams.height;
		if (width2 > 0) {
			layoutW = Math.min(width2, layoutW);
		}
		if (height2 > 0) {
			layoutH = Math.min(height2, layoutH);
		}
		if (maxWidth > 0) {
			layoutW = Math.min(maxWidth, layoutW);
		}
		if (maxHeight > 0) {
			layoutH = Math.min(maxHeight, layoutH);
		}
		this.layoutWidth = layoutW;
		this.layoutHeight = layoutH;
		int fitWidth = layoutW*height/width;
		if (fitWidth < layoutH) {
			this.layoutHeight = fitWidth;
		} else {
			int fitHeight = layoutH*width/height;
			this.layoutWidth = fitHeight;
		}
	}

	protected void removeFromParent(View view) {
		// Detaches the view only if its parent is a ViewGroup.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	/**
	 * init bottom left title label
	 */
	protected void initAdLabel() {
		// Rounded translucent badge with a 1 px border, placed bottom-left with 4 px margins.
		adLabel = new TextView(this.context);		
		LayoutParams lp = new LayoutParams(
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.leftMargin = 4;
		lp.bottomMargin = 4;
		adLabel.setLayoutParams(lp);
		
		int strokeColor = Color.parseColor("#7EC0EE");
		int fillColor = Color.parseColor("#80FFFFFF");
		int textColor = Color.parseColor("#7EC0EE");
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor); //背景色 
		gd.setCornerRadius(16); //角度 
		gd.setStroke(1, strokeColor);//边框 
		adLabel.setTextColor(textColor);
		adLabel.setBackgroundDrawable(gd);
		adLabel.setText("广告");
	}

	/**
	 * layout ad label
	 */
	protected void layoutAdLabel() {		 
		// The label is added at most once, so its padding and text size come from the first fitted
		// size.
		if(adLabel.getParent()!=null){
			return;
		}
		int min = Math.min(layoutWidth, layoutHeight);
		// Vertical padding is half the horizontal padding, both scaled from the smaller fitted
		// side.
		adLabel.setPadding(SizeUtil.paddingFor(min), SizeUtil.paddingFor(min)/2, SizeUtil.paddingFor(min), SizeUtil.paddingFor(min)/2);
		adLabel.setTextSize(SizeUtil.textSizeFor(min));				
		addView(adLabel);	
	}

	/**
	 * set mMaterial
	 * @param mAdMaterial
	 */
	public void setmAdMaterial(MMaterial mAdMaterial) {
		this.mAdMaterial = mAdMaterial;
	}

	/**
	 * set mAdPodData
	 * @param mAdPod
	 */
	public void setmAdPod(MAdPod mAdPod) {
		this.mAdPod = mAdPod;
	}

	public void setMplusAdPlayQueueListener(AdPodCallback mAdPlayQueueListener){
		this.mAdPlayQueueListener = mAdPlayQueueListener;
	}
	
	protected boolean dispatchTouch(AdTouchListener mAdOnTouchListener, View v, MotionEvent event) {
		// Returns false when the view, event or listener is missing; otherwise the listener's
		// answer is returned.
		if (v == null || event == null) {
			return false;
		}
		
		if (null == mAdOnTouchListener) {
			return false;
		}
		return mAdOnTouchListener.onAdTouch(v, event, mAdPod, mAdMaterial);
	}
	
}
