/*
 * Gathers device, OS, screen, network and app-package facts into a flat string map that the
 * trackers merge into their error records. colloectAppInfo calls each single-value getter and
 * stores the result under a short key. The getters read Android Build fields, system services,
 * helper utilities and the package manager, and most turn failures into empty or default strings.
 * Two static fields keep the last MAC and the cached IMEI between calls.
 */
package com.lanvezo.app.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.net.util.NetWorkUtil;
import com.lanvezo.app.util.Properties;
import com.lanvezo.app.util.ScreenUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class appinfoTool {

	/**
	 * Overwritten on every getMAC call, so it holds only the most recent normalized address.
	 */
	private static String MAC = "";
	/**
	 * Starts empty; getIMEI fills it and then keeps serving that cached value.
	 */
	private static String IMEI = "";

	/**
	 * Every getter runs before the first put, so an exception from any of them is printed and the
	 * returned map is empty rather than partly filled.
	 */
	public static HashMap<String, String> colloectAppInfo(Context context) {
		HashMap<String, String> m = new HashMap<String, String>();
		try {
			String bn = getBN();
			String mn = getMN();
			String os = getOS();
			String osv = getOSVersion();
			String sdk_int = getSdkInt();
			String cpu_bits = getCpuBits(context);
			String mac = getMAC(context);
			String imei = getIMEI(context);
			String rs = getRS(context);
			String anm = getANM(context);
			String pnm = getPNM(context);
			String avn = getAppVersion(context);
			String net = getNET(context);
			String mnc = getMNC(context);
			String lct = getLocation(context);
			m.put("bn", bn);
			m.put("mn", mn);
			m.put("os", os);
			m.put("osv", osv);
			m.put("sdk_int", sdk_int);
			m.put("cpu_bits", cpu_bits);
			m.put("mac", mac);
			m.put("imei", imei);
			m.put("rs", rs);
			m.put("anm", anm);
			m.put("pnm", pnm);
			m.put("avn", avn);
			m.put("net", net);
			m.put("mnc", mnc);
			m.put("lct", lct);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * Uses UTF-8 form encoding, e.g. "A B" becomes "A+B"; any exception yields an empty string
	 * instead of propagating.
	 */
	public static String URLEnc(String v) {
		String ret = "";
		try {
			ret = URLEncoder.encode(v, "UTF-8");
		} catch (Exception e) {
		}
		return ret;
	}

	public static String getANM(Context context) {
		return AndroidTool.getAppName(context);
	}

	public static String getPNM(Context context) {
		return AndroidTool.getPkgName(context);
	}

	public static String getBN() {
		// Only the brand is URL-encoded; the model and OS version are returned as they are.
		return URLEnc(Build.BRAND);
	}

	public static String getMN() {
		return Build.MODEL;
	}

	public static String getOS() {
		return "Android";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSdkInt() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getCpuBits(Context context) {
		return CPUTool.getArchType(context);
	}

	public static String getNET(Context context) {
		String typeName = "";
		try {
			ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null, this call throws, and the
			// catch leaves typeName empty.
			typeName = networkInfo.getTypeName();
		} catch (Exception e) {
			
		}
		// A null or empty type name falls back to "WIFI", so an offline device also reports WIFI.
		if (typeName == null || typeName.equals(""))
			typeName = "WIFI";
		return typeName;
	}

	public static String getMNC(Context context) {
		String t = "";
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			t = TelephonyMgr.getNetworkOperator();
		} catch (Exception e) {
		}
		return t;
	}

	public static String getUA(Context context) {
		return Properties.UA;
	}

	public static String getMAC(Context context) {
		MAC = NetWorkUtil.getMacAddress(context);
		// A null address becomes an all-zero placeholder before normalization.
		if (MAC == null) {
			MAC = "00-00-00-00-00-00";
		}
		// Both separator styles are stripped, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
		MAC = MAC.replace(":", "");
		MAC = MAC.replace("-", "");
		return MAC;
	}

	public static String getIMEI(Context context) {
		// The lookup runs only while the cache is empty; after a non-empty result, that value is
		// reused for the rest of the process.
		if (IMEI.length() == 0) {
			IMEI = NetWorkUtil.getImei(context);
		}
		return IMEI;
	}

	public static String getRS(Context context) {
		int h = ScreenUtil.getScreenHeight(context);
		int w = ScreenUtil.getScreenWidth(context);
		// Width comes first, e.g. 1080 wide by 1920 high gives "1080x1920".
		return w + "x" + h;
	}

	public static String getAppVersion(Context context) {
		String CurrentVersion = "";
		try {
			// A null context returns "" before getPackageManager is reached; a failed package
			// lookup also returns "".
			if (context == null) {
				return "";
			}

			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			CurrentVersion = packageInfo.versionName;
		} catch (Exception e) {
			return "";
		}
		return CurrentVersion;
	}

	public static String getLocation(Context context) {
		return ProfilesTool.readValue(context, "location", ",");
	}
}
