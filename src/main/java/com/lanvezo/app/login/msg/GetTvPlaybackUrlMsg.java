package com.lanvezo.app.login.msg;

import com.lanvezo.app.login.listener.OnGetBestvTvPlaybackUrlListener;

/**
 * Carries a playback URL request for a tid, day and time, with the listener for the result.
 */
public class GetTvPlaybackUrlMsg
{
	public String tid;
	public String day;
	public String time;
	public String uri;
	public String uri_unicom;
	public OnGetBestvTvPlaybackUrlListener listener;
}
