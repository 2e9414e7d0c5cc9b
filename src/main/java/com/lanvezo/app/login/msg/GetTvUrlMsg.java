package com.lanvezo.app.login.msg;

import com.lanvezo.app.login.listener.OnGetBestvTvUrlListener;

/**
 * Carries a URL request for a tid with its URIs and the listener for the result.
 */
public class GetTvUrlMsg
{
	public String tid;
	public String uri;
	public String uri_unicom;
	public OnGetBestvTvUrlListener listener;
}
