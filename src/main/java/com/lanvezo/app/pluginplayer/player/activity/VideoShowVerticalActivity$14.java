/*
 * Click listener for the vertical video screen that closes a PayVideoDialog and opens the
 * payment-type dialog for the current video.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.view.View;

import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.dialog.PayVideoDialog;

import java.util.TreeMap;

class VideoShowVerticalActivity$14 implements View.OnClickListener {

	VideoShowVerticalActivity$14 (VideoShowVerticalActivity activity, PayVideoDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		// The order parameters are the token and the activity's mVid, and the path matches
		// UrlPay.CREATE_ORDER.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("token", TokenInfo.getToken());
		params.put("vid", this.activity.mVid);
		this.activity.showPayTypeDialog("/vod/createOrder", params);
	}
	
	final VideoShowVerticalActivity activity;
	final PayVideoDialog dialog;
}
