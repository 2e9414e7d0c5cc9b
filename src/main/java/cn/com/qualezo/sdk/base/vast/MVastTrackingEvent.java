package cn.com.qualezo.sdk.base.vast;

/**
 * The VAST tracking events the SDK reports; the names are the "event" attribute values.
 */
public enum MVastTrackingEvent {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    closeLinear
}
