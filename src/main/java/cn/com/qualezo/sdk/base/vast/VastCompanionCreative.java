/*
 * Creative subtype whose type tag is always Companion_Ads.
 */
package cn.com.qualezo.sdk.base.vast;

/**
 * Companion创意
 */
public class VastCompanionCreative extends VastCreative {
	public VastCompanionCreative() {
		super(MVastCreativeType.Companion_Ads);
	}
}
