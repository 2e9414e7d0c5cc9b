/*
 * Click listener for a PayVideoDialog in the vertical video screen that only dismisses the dialog
 * and triggers nothing else.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.view.View;

import com.lanvezo.app.pluginplayer.dialog.PayVideoDialog;

class VideoShowVerticalActivity$12 implements View.OnClickListener {

	VideoShowVerticalActivity$12 (VideoShowVerticalActivity activity, PayVideoDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
	
	final VideoShowVerticalActivity activity;
	final PayVideoDialog dialog;
}
