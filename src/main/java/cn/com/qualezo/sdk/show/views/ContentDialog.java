/*
 * Shows a given view full screen in a titleless dialog with a black background and no dimming, and
 * closes the dialog when that view is removed from its container. onCreate copies the window
 * attributes before clearing the dim, and dismiss puts that copy back. The back key is consumed,
 * so it never closes the dialog.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

public class ContentDialog extends Dialog {
	private Context context;
	private View contentView;
	private RelativeLayout container;
	private android.view.WindowManager.LayoutParams windowParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ColorDrawable cd = new ColorDrawable(0xFF000000);
		getWindow().setBackgroundDrawable(cd);
		
		// Set root view; removing the content view closes the dialog
		container = new RelativeLayout(context) {
			@Override
			public void onViewRemoved(View child) {
				super.onViewRemoved(child);
				// The check uses equals, so only removing the supplied content view dismisses the
				// dialog; removing any other child leaves it open.
				if (child.equals(contentView)) {
					dismiss();
				}
			}
		};
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(container);

		// With a null content view the container stays empty and the dialog shows only the black
		// window.
		if (contentView != null) {
			contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(contentView);
		}
		
		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		// The copy is taken before dimAmount is changed, so dismiss can restore the original dim
		// value.
		windowParams = new android.view.WindowManager.LayoutParams();
		windowParams.copyFrom(lp);
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected ContentDialog(Context context, View contentView) {
		super(context);
		this.context = context;
		this.contentView = contentView;
	}

	@Override
	public void dismiss() {
		if (windowParams != null) {
			getWindow().setAttributes(windowParams);
		}
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the dialog closes only through dismiss or by removing
		// the content view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
