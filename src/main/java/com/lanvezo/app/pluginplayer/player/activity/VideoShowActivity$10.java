/*
 * Click listener for a PayVideoDialog button that only dismisses the dialog and starts no payment
 * or other action.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.view.View;

import com.lanvezo.app.pluginplayer.dialog.PayVideoDialog;

class VideoShowActivity$10 implements View.OnClickListener {

	VideoShowActivity$10 (VideoShowActivity activity, PayVideoDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
	
	final VideoShowActivity activity;
	final PayVideoDialog dialog;
}
