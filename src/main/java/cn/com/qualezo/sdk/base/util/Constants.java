/*
 * Public static, non-final settings: ad suffixes, screen ratios, a cache directory pattern and a
 * version string. Any code can reassign them for all callers.
 */
package cn.com.qualezo.sdk.base.util;

public final class Constants {
	public static String preRollSuffix = "_pre_roll";
	public static String pauseRollSuffix = "_pause_roll";

	public static double ratioX;
	public static double ratioY;

	/**
	 * The %s is filled through String.format; for example, "/data" gives "/data/mplus_m/cache2".
	 */
	public static String cacheDirFormat = "%s/mplus_m/cache2";

	public static String sdkVersion = "1.0";
}
