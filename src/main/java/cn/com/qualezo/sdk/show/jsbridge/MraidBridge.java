/*
 * Drives the MRAID JavaScript object in a MplusWebView by building call strings and passing them
 * to injectJavascript. A local copy of state and placement type starts at loading and inline and
 * is read and written under the instance lock, so the getters return the last values set here.
 * Pixel sizes and positions are converted to dips with the web view's scale before injection.
 * fireErrorEvent escapes its free-text arguments with escapeJs; the other methods inject numbers,
 * booleans or enum-derived names. Static helpers turn protocol enums into strings and parse
 * strings back, falling back to a default when nothing matches.
 */
package cn.com.qualezo.sdk.show.jsbridge;

import android.content.Context;

import cn.com.qualezo.sdk.show.util.AdUtil;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.CALENDAR_EVENT_PARAMETERS;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.EVENTS;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.EXPAND_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.FEATURES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.FORCE_ORIENTATION_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.ORIENTATION_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.PLACEMENT_TYPES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.RESIZE_CUSTOM_CLOSE_POSITION;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.RESIZE_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.STATES;
import cn.com.qualezo.sdk.show.views.FeatureSupportChecker;
import cn.com.qualezo.sdk.show.views.MplusWebView;

import java.util.Locale;

/**
 * Injects MRAID state, properties and events into a MplusWebView as javascript calls.
 */
public final class MraidBridge {

    /**
     * Every call below reaches the page only through this view's injectJavascript.
     */
    private final MplusWebView webView;

    private final Context context;

    /**
     * Changed only through updateState, so it always holds the last state injected.
     */
    private STATES state;

    private PLACEMENT_TYPES placementType;

    /**
     * Null until injectSupports runs.
     */
    private FeatureSupportChecker featureSupport;

    public MraidBridge(final Context context, final MplusWebView webView) {
        this.webView = webView;
        this.context = context;
        this.state = STATES.loading;
        this.placementType = PLACEMENT_TYPES.inline;
    }

    /**
     * Builds a new checker on each call and injects one setSupports call per FEATURES constant,
     * with a bare true or false, as in mraid.setSupports("<name>", true).
     */
    public synchronized void injectSupports() {
        featureSupport = new FeatureSupportChecker(context);

        for (final FEATURES f : FEATURES.values()) {
            String supportStr = MraidBridge.featureName(f);
            String injectJs = "mraid.setSupports(\"" + supportStr + "\", " + featureSupport.isFeatureSupported(f) + ");";
            webView.injectJavascript(injectJs);
        }
    }

    /**
     * Returns null if injectSupports has not run yet.
     */
    public synchronized FeatureSupportChecker getFeatureSupport() {
        return featureSupport;
    }

    public STATES getState() {
        synchronized (this) {
            return state;
        }
    }

    private void setState(final STATES state) {
        synchronized (this) {
            this.state = state;
        }
    }

    /**
     * Both arguments go through escapeJs; a null argument arrives as the text null.
     */
    public void fireErrorEvent(final String action, final String message) {
        String injectJs = "mraid.fireErrorEvent(\"" + escapeJs(action) + "\",\"" + escapeJs(message) + "\");";
        webView.injectJavascript(injectJs);
    }

    public void fireReadyEvent() {
        // The ready event is always fired with an empty-string argument.
        webView.injectJavascript("mraid.fireReadyEvent(\"\");");
    }

    private static String escapeJs(final String value) {
        final String s = String.valueOf(value);
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void fireViewableChangeEvent(final boolean viewable) {
        // Passes a bare boolean, whereas setViewable passes a quoted string.
        String injectJs = "mraid.fireViewableChangeEvent(" + viewable + ");";
        webView.injectJavascript(injectJs);
    }

    public void fireSizeChangeEvent(int width, int height) {
        // Width and height are converted to dips separately with the same scale.
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        String injectJs = "mraid.fireSizeChangeEvent(" + pWidth + ", " + pHeight + ");";
        webView.injectJavascript(injectJs);
    }

    public void firePictureAdded(final Boolean flag) {
        // The flag is sent as a quoted string, and a null Boolean throws NullPointerException at
        // toString.
        final String injectJs = "mraid.firePictureAdded(\"" + flag.toString() + "\");";
        eventName(EVENTS.pictureAdded);
        webView.injectJavascript(injectJs);
    }

    public void fireCalendarAddedEvent(final Boolean flag) {
        final String injectJs = "mraid.fireCalendarAddedEvent(\"" + flag.toString() + "\");";
        eventName(EVENTS.calendarAddedEvent);
        webView.injectJavascript(injectJs);
    }

    public void setPlacementType(final PLACEMENT_TYPES placementType) {
        // Storing and injecting under one lock keeps the stored value and the injected calls in
        // the same order across threads.
        synchronized (this) {
            this.placementType = placementType;
            String placementString = MraidBridge.placementTypeName(placementType);
            String injectJs = "mraid.setPlacementType(\"" + placementString + "\");";
            webView.injectJavascript(injectJs);
        }
    }

    public PLACEMENT_TYPES getPlacementType() {
        synchronized (this) {
            return this.placementType;
        }
    }

    public void updateState(final STATES nextState) {
        // Injects first and then records the state locally; unlike fireStateChangeEvent, this
        // changes what getState returns.
        String state = MraidBridge.stateName(nextState);
        String injectJs = "mraid.setState(\"" + state + "\");";
        webView.injectJavascript(injectJs);
        setState(nextState);
    }

    public void fireStateChangeEvent(final STATES nextState) {
        // Only fires the event, leaving the stored state unchanged, so callers that want both must
        // also call updateState.
        String state = MraidBridge.stateName(nextState);
        String injectJs = "mraid.fireStateChangeEvent(\"" + state + "\");";
        webView.injectJavascript(injectJs);
    }

    public void setViewable(Boolean isShow) {
        // Sent as the quoted text "true" or "false"; a null argument throws NullPointerException.
        String state = isShow.toString();
        String injectJs = "mraid.setViewable(\"" + state + "\");";
        webView.injectJavascript(injectJs);
    }

    public synchronized void setDefaultViewport() {
        String injectJs = "mraid.setDefaultVP();";
        webView.injectJavascript(injectJs);

    }

    public synchronized void setDefaultExpandProperties(int width, int height, String useCustomClose) {
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        // Sizes become dips and are sent as single-quoted strings; useCustomClose is inserted
        // exactly as given.
        String injectJs = "mraid.setDefaultExpandProperties('" + pWidth + "','" + pHeight + "','" + useCustomClose + "');";
        webView.injectJavascript(injectJs);
    }

    public synchronized void setMaxSize(int width, int height) {
        // Same dip conversion and single-quoted format as the default expand properties.
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        String injectJs = "mraid.setMaxSize('" + pWidth + "','" + pHeight + "');";
        webView.injectJavascript(injectJs);
    }

    public synchronized void setScreenSize(int width, int height) {
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        String injectJs = "mraid.setScreenSize('" + pWidth + "','" + pHeight + "');";
        webView.injectJavascript(injectJs);
    }

    public synchronized void setDefaultPosition(int x, int y, int width, int height) {
        // The x and y offsets are converted to dips too, not just the size.
        int pX = AdUtil.pxToDip(x, webView.getScale());
        int pY = AdUtil.pxToDip(y, webView.getScale());
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        String injectJs = "mraid.setDefaultPosition('" + pX + "','" + pY + "','" + pWidth + "','" + pHeight + "');";
        webView.injectJavascript(injectJs);
    }

    public synchronized void setCurrentPosition(int x, int y,
                                                int width, int height) {
        // Same conversion as setDefaultPosition, but it sets the current frame.
        int pX = AdUtil.pxToDip(x, webView.getScale());
        int pY = AdUtil.pxToDip(y, webView.getScale());
        int pWidth = AdUtil.pxToDip(width, webView.getScale());
        int pHeight = AdUtil.pxToDip(height, webView.getScale());
        String injectJs = "mraid.setCurrentPosition('" + pX + "','" + pY + "','" + pWidth + "','" + pHeight + "');";
        webView.injectJavascript(injectJs);
    }

    public void close() {
        String injectJs = "mraid.close();";
        webView.injectJavascript(injectJs);
    }

    // Protocol enum helpers

    public static String featureName(final MplusEnumUtil.FEATURES feature) {
        // Each helper here uses the enum constant's own name unless it states otherwise.
        return feature.toString();
    }

    public static String stateName(final MplusEnumUtil.STATES state) {
        // Lower-cases with the device's default locale.
        return state.toString().toLowerCase(Locale.getDefault());
    }

    public static String eventName(final EVENTS event) {
        return event.toString();
    }

    public static String placementTypeName(final MplusEnumUtil.PLACEMENT_TYPES placementType) {
        return placementType.toString();
    }

    public static String forceOrientationName(final FORCE_ORIENTATION_PROPERTIES forceOrientation) {
        return forceOrientation.toString();
    }

    public static String orientationName(final ORIENTATION_PROPERTIES orientation) {
        return orientation.toString();
    }

    /**
     * Matches ignoring case; null or unknown text yields none.
     */
    public static MplusEnumUtil.FORCE_ORIENTATION_PROPERTIES parseForceOrientation(final String forceOrientation) {
        if (forceOrientation != null) {
            for (final FORCE_ORIENTATION_PROPERTIES c : FORCE_ORIENTATION_PROPERTIES.values()) {
                if (forceOrientationName(c).equalsIgnoreCase(forceOrientation)) {
                    return c;
                }
            }
        }
        return FORCE_ORIENTATION_PROPERTIES.none;
    }

    public static String expandPropertiesName(final EXPAND_PROPERTIES expandProperties) {
        return expandProperties.toString();
    }

    /**
     * Matches case-sensitively against hyphenated names, so "TOP-RIGHT", null or any unknown text
     * falls back to top_right.
     */
    public static RESIZE_CUSTOM_CLOSE_POSITION parseCustomClosePosition(final String customClosePosition) {
        if (customClosePosition != null) {
            for (final RESIZE_CUSTOM_CLOSE_POSITION p : RESIZE_CUSTOM_CLOSE_POSITION.values()) {
                if (MraidBridge.customClosePositionName(p).equals(customClosePosition)) {
                    return p;
                }
            }
        }
        return RESIZE_CUSTOM_CLOSE_POSITION.top_right;
    }

    public static String customClosePositionName(final RESIZE_CUSTOM_CLOSE_POSITION position) {
        // Maps underscores to hyphens: top_right becomes "top-right".
        return position.toString().replace("_", "-");
    }

    public static String resizePropertiesName(final RESIZE_PROPERTIES property) {
        return property.toString();
    }

    public static String calendarParameterName(final CALENDAR_EVENT_PARAMETERS parameter) {
        return parameter.toString();
    }
}
