/*
 * Click listener that closes a PayVideoDialog and then opens the activity's payment-type dialog to
 * create an order for the current video.
 */
package com.lanvezo.app.pluginplayer.player.activity;

import android.view.View;

import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginplayer.dialog.PayVideoDialog;

import java.util.TreeMap;

class VideoShowActivity$11 implements View.OnClickListener {

	VideoShowActivity$11 (VideoShowActivity activity, PayVideoDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		// The order parameters are the user token and the activity's mVid; the TreeMap keeps the
		// keys sorted as token, then vid.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("token", TokenInfo.getToken());
		params.put("vid", this.activity.mVid);
		this.activity.showPayTypeDialog("/vod/createOrder", params);
	}
	
	final VideoShowActivity activity;
	final PayVideoDialog dialog;
}
