/*
 * Public entry points that forward unchanged to the protected builders in AdRequestBuilder, so
 * code outside this package can get the base and ad request strings.
 */
package cn.com.qualezo.sdk.request.builder;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;

public class AdRequestHelper {
	public static String buildBaseRequest(Context context, String aid) {
		return AdRequestBuilder.buildBaseRequest(context,aid);
	}
	
    public static String buildAdRequest(Context context, MAdType adType,
            String pk, int adWidth, int adHeight, String channel,
            int maxDuration, int minDuration, NativeLayoutType[] layoutType) {
		return AdRequestBuilder.buildAdRequest(context, adType, pk, adWidth,
				adHeight, channel, maxDuration, minDuration, layoutType);
	}
}
