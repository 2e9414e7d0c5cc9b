/*
 * Reports whether the device can perform MRAID features, caching each answer in a nullable Boolean
 * so each lookup runs at most once per instance. isFeatureSupported maps the feature enum to one
 * check and returns false for any other value. The sms and tel checks both test for a ready SIM.
 * The calendar check needs both calendar permissions, store picture is always true, and inline
 * video needs API 11 or later plus an Activity context.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.qualezo.sdk.show.util.MplusEnumUtil;

import java.text.SimpleDateFormat;

/**
 * 检测手机是否支持mraid指定的功能
 */
public final class FeatureSupportChecker {

	private final Context context;
	/**
	 * Null means not yet checked; the first call stores the result and later calls reuse it.
	 */
	private Boolean simReady = null;
	private Boolean telAvailable = null;
	private Boolean calendarPermission = null;
	private Boolean storePictureSupported = null;
	private Boolean inlineVideoSupported = null;
	private Boolean cachedFlag1 = null;
	private Boolean cachedFlag2 = null;
	private Boolean cachedFlag3 = null;
	private Boolean cachedFlag4 = null;
	private Boolean cachedFlag5 = null;
	private Boolean cachedFlag6 = null;
	private Boolean cachedFlag7 = null;
	private SimpleDateFormat dateFormat = null;

	public FeatureSupportChecker(Context context) {
		this.context = context;
	}

	/**
	 * 检测手机是否支持mraid规定的操作
	 * 
	 * @param featureName
	 */
	public boolean isFeatureSupported(final MplusEnumUtil.FEATURES featureName) {
		boolean support = false;
		switch (featureName) {
		case sms:
			support = isSmsSupported();
			break;
		case tel:
			support = isTelSupported();
			break;
		case calendar:
			support = isCalendarSupported();
			break;
		case storePicture:
			support = isStorePictureSupported();
			break;
		case inlineVideo:
			support = isInlineVideoSupported();
			break;
		// Any feature without a case here is reported as unsupported.
		default:
			support = false;

		}
		return support;
	}

	public boolean isSmsSupported() {
		if (simReady == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts, so absent, locked or unknown SIM states all cache
			// false.
			if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
				simReady = true;
			} else {
				simReady = false;
			}
		}
		return simReady.booleanValue();
	}

	public boolean isTelSupported() {
		if (telAvailable == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
				telAvailable = true;
			} else {
				telAvailable = false;
			}
		}
		return telAvailable.booleanValue();
	}

	public boolean isCalendarSupported() {
		// If the permission check throws, nothing is cached, so the next call tries again.
		if (calendarPermission == null)
			try {
				// Both write and read must be granted; either one denied caches false.
				calendarPermission = PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_CALENDAR) && PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CALENDAR);
			} catch (Exception e) {
				return false;
			}

		return calendarPermission.booleanValue();
	}

	public boolean isStorePictureSupported() {
		if (storePictureSupported == null) {
			// Always true; no device or permission check is made.
			storePictureSupported = true;
		}
		return storePictureSupported.booleanValue();
	}

	public boolean isInlineVideoSupported() {
		if (inlineVideoSupported == null) {

			// Application or service contexts cache false even on new API levels.
			if ((Build.VERSION.SDK_INT >= 11) && (context instanceof Activity)) {
				inlineVideoSupported = true;
			} else {
				inlineVideoSupported = false;
			}
		}

		return inlineVideoSupported.booleanValue();
	}

}
