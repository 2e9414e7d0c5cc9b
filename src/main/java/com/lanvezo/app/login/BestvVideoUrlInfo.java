/*
 * Holds one video URL variant: bitrate, description, two URIs, dtk and VIP requirement.
 */
package com.lanvezo.app.login;

public class BestvVideoUrlInfo
{
	public int bitrate;
	public String description;
	public String uri;
	public String uri_unicom;
	public String dtk;
	public boolean needVip;
}
