/*
 * Holds a channel's live URL and playback URL maps, each with a unicom variant, plus the time they
 * were last updated.
 */
package com.lanvezo.app.login;

import java.util.HashMap;

public class BestvTvInfo
{
	long lastUpdateTime;
	String liveUrl;
	String liveUrl_unicom;

	HashMap<String, String> playbackUrls;
	HashMap<String, String> playbackUrls_unicom;

	/**
	 * Copies references only, so both objects end up sharing the same two playback maps.
	 */
	public void updateValue(BestvTvInfo newone)
	{
		this.lastUpdateTime = newone.lastUpdateTime;
		this.liveUrl = newone.liveUrl;
		this.liveUrl_unicom = newone.liveUrl_unicom;

		this.playbackUrls = newone.playbackUrls;
		this.playbackUrls_unicom = newone.playbackUrls_unicom;
	}
}
