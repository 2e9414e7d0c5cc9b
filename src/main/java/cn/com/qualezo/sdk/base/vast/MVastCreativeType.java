package cn.com.qualezo.sdk.base.vast;

/**
 * The kinds of VAST creative the SDK reads.
 */
public enum MVastCreativeType {
    Linear_Ads,
    Companion_Ads
}
