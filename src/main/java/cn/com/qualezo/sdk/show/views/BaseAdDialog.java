/*
 * Base dialog that holds what ad dialogs share. The four-argument constructor stores the context
 * and the ad entity, pod and material for subclasses to read. Display metrics, screen size, layout
 * parameters and the web view are left for subclasses to fill.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;

public class BaseAdDialog extends Dialog {

	protected DisplayMetrics displayMetrics;
	protected int screenWidth;
	protected int screenHeight;
	public MplusWebView webView;
	protected WindowManager.LayoutParams layoutParams;
	protected Context context;
	protected MAdEntity adEntity;
	protected MAdPod adPod;
	protected MMaterial material;

	/**
	 * Passes a null context to Dialog and leaves every field unset.
	 */
	protected BaseAdDialog() {
		super(null);
	}

	protected BaseAdDialog(Context context, MAdEntity adEntity, MAdPod adPod, MMaterial material) {
		super(context);
		this.context = context;
		this.adEntity = adEntity;
		this.adPod = adPod;
		this.material = material;
	}

}
