/*
 * Exposes native actions to page JavaScript: each @JavascriptInterface call parses its string
 * argument, packs the values as strings into a Bundle and posts a numbered Message to the Handler
 * given to the constructor, so the real work runs on that Handler's thread instead of the
 * WebView's bridge thread. Orientation, expand and resize properties are first stored by setter
 * calls and read later when expand, resize or getExpandBundle build their messages, each store
 * behind its own lock. Most failures become message 1010 with error.Message and error.Action. The
 * remaining calls forward tracking events to an optional EventTracker set through setListener.
 */
package cn.com.qualezo.sdk.show.jsbridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.show.util.DeviceUtils;
import cn.com.qualezo.sdk.show.util.HttpUtils;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调native接口
 *
 */
public final class JsBridge {

    /**
     * Receiver for the tracking calls at the end of the class; it may stay null, and those calls
     * then only log.
     */
    private EventTracker listener;

    /**
     * Handler,用于回传消息
     */
    private Handler handler;
    /**
     * context
     */
    private Context context;

    /**
     * Orientation属性
     */
    private String orientationProperties = null;
    /**
     * 锁
     */
    private final Object orientationLock = new Object();

    /**
     * Expand属性
     */
    private String expandProperties = null;
    /**
     * 锁
     */
    private final Object expandLock = new Object();

    /**
     * Resize属性
     */
    private String resizeProperties = null;
    /**
     * 锁
     */
    private final Object resizeLock = new Object();

    /**
     * 构造方法
     *
     * @param handler {@link #handler}
     * @param context {@link #context}
     */
    public JsBridge(Handler handler, Context context) {
        // The handler must be non-null before any bridge call arrives, since every message-posting
        // path dereferences it without a check.
        this.handler = handler;
        // Used for display metrics in expand defaults, the RECORD_AUDIO permission check in
        // startblow, and saving pictures in storePicture.
        this.context = context;
    }

    /**
     * JavascriptInterface open
     *
     * @param s 含url的json字符串
     */
    @JavascriptInterface
    public void open(String s) {
        // Logging happens before the null check, so a null argument still logs "open url = null".
        Logger.debug("open url = " + s);
        // open, close, createCalendarEvent, playVideo and storePicture all lock on this instance,
        // so their messages are built one at a time; the property calls use the separate
        // orientation, expand and resize locks instead.
        synchronized (this) {
            // A null argument returns silently without posting any message, error or otherwise.
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing "url" key gives "" from getJsonString, which decodes to ""; an escaped
                // value such as "a%20b+c" decodes to "a b c". A malformed escape sequence throws
                // and lands in the catch below.
                String url = URLDecoder.decode(getJsonString(jsonObject, "url"), "utf-8");
                // The issystem value is passed on as raw text without decoding, and is "" when the
                // key is absent.
                String urlType = getJsonString(jsonObject, "issystem");

                // Message 1006 carries the two values under open.Url and open.Type for the handler
                // to act on.
                Message message = handler.obtainMessage(1006);
                Bundle bundle = new Bundle();
                bundle.putString("open.Url", url);
                bundle.putString("open.Type", urlType);

                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception ex) {
                // Bad JSON and decode failures both end here with only a log line; unlike most
                // other calls, open posts no 1010 error message.
                Logger.error("open arg url is not json or has no url key");
            }
        }
    }

    /**
     * JavascriptInterface close
     */
    @JavascriptInterface
    public void close() {
        synchronized (this) {
            // close carries no data; the 1001 code alone tells the handler what to do.
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * JavascriptInterface setOrientationProperties
     *
     * @param properties 参数json字符串
     */
    @JavascriptInterface
    public void setOrientationProperties(String properties) {
        Logger.debug("setOrientationProperties = " + properties);
        synchronized (orientationLock) {
            try {
                // The raw string is stored before any parsing, so even invalid JSON is kept and
                // later read by expand, which ignores orientation parse failures.
                orientationProperties = properties;
                Message message = handler.obtainMessage(1011);
                // Parsing happens inside buildOrientationBundle; invalid JSON throws there and
                // falls into the catch, so message 1011 is sent only for parseable input.
                message.setData(buildOrientationBundle(orientationProperties));
                handler.sendMessage(message);
            } catch (Exception ex) {
                String errorMessage = "Exception creating setOrientationProperties event javascript: " + ex.getMessage();
                // Message 1010 is the shared error report: error.Message holds the text and
                // error.Action names the bridge call that failed, here setOrientationProperties.
                Message message = handler.obtainMessage(1010);
                Bundle bundle = new Bundle();
                bundle.putString("error.Message", errorMessage);
                bundle.putString("error.Action", "setOrientationProperties");
                message.setData(bundle);
                handler.sendMessage(message);
                Logger.error("setOrientationProperties error " + errorMessage);
            }
        }
    }

    /**
     * 构建setOrientationProperties参数
     *
     * @param properties 参数json字符串
     * @return 参数
     * @throws Exception 参数构造异常
     */
    private Bundle buildOrientationBundle(String properties) throws Exception {
        Bundle bundle;
        bundle = new Bundle();
        // Unparseable text throws JSONException here, which setOrientationProperties turns into a
        // 1010 error.
        JSONObject props = new JSONObject(properties);
        if (props != null) {
            // handle allow_orientation_change (bool)
            String allowOrientationChange = MraidBridge.orientationName(MplusEnumUtil.ORIENTATION_PROPERTIES.allowOrientationChange);
            // Key names come from MraidBridge.orientationName; the same name is used both to read
            // the JSON and to key the Bundle, and a missing key is stored as "".
            bundle.putString(allowOrientationChange, getJsonString(props, allowOrientationChange));
            // handle force_orientation (string enumeration)
            String forceOrientation = MraidBridge.orientationName(MplusEnumUtil.ORIENTATION_PROPERTIES.forceOrientation);
            bundle.putString(forceOrientation, getJsonString(props, forceOrientation));
        }
        return bundle;
    }

    /**
     * JavascriptInterface setExpandProperties
     *
     * @param properties 参数json字符串
     */
    @JavascriptInterface
    public void setExpandProperties(String properties) {
        Logger.debug("setExpandProperties = " + properties);
        synchronized (expandLock) {
            // Only stored; nothing is parsed or sent until expand or getExpandBundle reads it, so
            // invalid JSON surfaces only at that point.
            expandProperties = properties;
        }
    }

    /**
     * JavascriptInterface getExpandProperties
     *
     * @return properties 参数json字符串
     */
    @JavascriptInterface
    public String getExpandProperties() {
        // Returns the last string passed to setExpandProperties exactly as given, or null if none
        // was set.
        return expandProperties;
    }

    /**
     * 获取ITST数据方法
     *
     * @return Bundle
     */
    public Bundle getExpandBundle() {
        // Meant for native callers: builds the expand Bundle from the stored properties, or
        // returns null after posting a 1010 error with action "itst" when they cannot be parsed,
        // so callers must handle null.
        Bundle bundle;
        try {
            bundle = buildExpandBundle(expandProperties);
        } catch (Exception ex) {
            String errorMessage = "Exception getItst event javascript: " + ex.getMessage();
            Message message = handler.obtainMessage(1010);
            Bundle _bundle = new Bundle();
            _bundle.putString("error.Message", errorMessage);
            _bundle.putString("error.Action", "itst");
            message.setData(_bundle);
            handler.sendMessage(message);
            Logger.error("itst error " + errorMessage);
            bundle = null;
        }
        return bundle;
    }

    /**
     * JavascriptInterface expand
     *
     * @param s 含url的json字符串
     */
    @JavascriptInterface
    public void expand(String s) {
        // expand holds expandLock and then orientationLock; code that needs both locks should take
        // them in this same order to avoid a deadlock.
        synchronized (expandLock) {
            try {
                // s must be a JSON object; null or invalid text throws and becomes a 1010 error
                // with action expand.
                JSONObject props = new JSONObject(s);
                String url = URLDecoder.decode(getJsonString(props, "url"), "utf-8");
                Message message = handler.obtainMessage(1004);
                // Starts from the stored expand properties, or from screen-size defaults when none
                // are set; a failure here aborts the whole expand with a 1010 error.
                Bundle bundle = buildExpandBundle(expandProperties);
                synchronized (orientationLock) {
                    try {
                        // Orientation properties are optional for expand: when set they add the
                        // two orientation keys to the same Bundle, and any parse failure is
                        // swallowed so the expand message still goes out.
                        if (orientationProperties != null) {
                            JSONObject orientProps = new JSONObject(orientationProperties);
                            if (props != null) {
                                // handle allow_orientation_change (bool)
                                String allowOrientationChange = MraidBridge.orientationName(MplusEnumUtil.ORIENTATION_PROPERTIES.allowOrientationChange);
                                bundle.putString(allowOrientationChange, getJsonString(orientProps, allowOrientationChange));
                                // handle force_orientation (string enumeration)
                                String forceOrientation = MraidBridge.orientationName(MplusEnumUtil.ORIENTATION_PROPERTIES.forceOrientation);
                                bundle.putString(forceOrientation, getJsonString(orientProps, forceOrientation));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Only a non-empty decoded url is added, so a missing "url" key sends message 1004
                // without an expand.Url entry.
                if (url != null && url.length() > 0) {
                    bundle.putString("expand.Url", url);
                }
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception ex) {
                String errorMessage = "Exception creating expand event javascript: " + ex.getMessage();
                Message message = handler.obtainMessage(1010);
                Bundle bundle = new Bundle();
                bundle.putString("error.Message", errorMessage);
                bundle.putString("error.Action", "expand");
                message.setData(bundle);
                handler.sendMessage(message);
                Logger.error("expand error " + errorMessage);
            }
        }
    }

    /**
     * 构建expand参数
     *
     * @param properties properties 参数json字符串
     * @return Bundle
     */
    private Bundle buildExpandBundle(String properties) throws Exception {
        String heightStr;
        String widthStr;
        String useCustomCloseStr;
        String isModalStr;
        // All four key names come from MraidBridge.expandPropertiesName and serve both as JSON
        // keys and as Bundle keys.
        String heightProp = MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.height);
        String widthProp = MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.width);
        String useCustomCloseProp = MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.useCustomClose);
        String isModalProp = MraidBridge.expandPropertiesName(MplusEnumUtil.EXPAND_PROPERTIES.isModal);
        Bundle bundle = new Bundle();
        // Empty or null properties fall back to full-screen defaults: on a 1080 by 1920 pixel
        // display this yields width "1080", height "1920", useCustomClose "false" and isModal
        // "true".
        if (TextUtils.isEmpty(properties)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            widthStr = String.valueOf(metrics.widthPixels);
            heightStr = String.valueOf(metrics.heightPixels);
            useCustomCloseStr = "false";
            isModalStr = "true";
            bundle.putString(widthProp, widthStr);
            bundle.putString(heightProp, heightStr);
            bundle.putString(useCustomCloseProp, useCustomCloseStr);
            bundle.putString(isModalProp, isModalStr);
        } else {
            JSONObject props = new JSONObject(properties);
            if (props != null) {
                heightStr = getJsonString(props, heightProp);
                // The Integer round trip normalises the text, so "0320" becomes "320"; a missing
                // key ("") or a non-integer such as "320.5" throws NumberFormatException, which
                // the callers report as an error.
                heightStr = String.valueOf(Integer.valueOf(heightStr));
                widthStr = getJsonString(props, widthProp);
                widthStr = String.valueOf(Integer.valueOf(widthStr));
                // useCustomClose and isModal are copied as text without validation, "" when
                // absent.
                useCustomCloseStr = getJsonString(props, useCustomCloseProp);
                isModalStr = getJsonString(props, isModalProp);
                bundle.putString(heightProp, heightStr);
                bundle.putString(widthProp, widthStr);
                bundle.putString(useCustomCloseProp, useCustomCloseStr);
                bundle.putString(isModalProp, isModalStr);
            }
        }
        return bundle;
    }

    /**
     * JavascriptInterface setResizeProperties
     *
     * @param properties 参数json字符串
     */
    @JavascriptInterface
    public void setResizeProperties(String properties) {
        Logger.debug("setResizeProperties = " + properties);
        synchronized (resizeLock) {
            // Only stored; resize reads it later, so invalid JSON is reported by resize rather
            // than here.
            resizeProperties = properties;
        }
    }

    /**
     * JavascriptInterface resize
     */
    @JavascriptInterface
    public void resize() {
        Logger.debug("resize");
        synchronized (resizeLock) {
            // A null or empty resize string is reported as the error "Resize parameters not set"
            // without attempting a parse.
            if (resizeProperties == null || resizeProperties.length() == 0) {
                Message message = handler.obtainMessage(1010);
                Bundle bundle = new Bundle();
                bundle.putString("error.Message", "Resize parameters not set");
                bundle.putString("error.Action", "resize");
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                try {
                    Message message = handler.obtainMessage(1000);
                    // Message 1000 is sent only when buildResizeBundle succeeds; parse or number
                    // failures are reported below as a 1010 error with action resize.
                    Bundle bundle = buildResizeBundle(resizeProperties);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception ex) {
                    String errorMessage = "Exception creating resize event javascript: " + ex.getMessage();
                    Message message = handler.obtainMessage(1010);
                    Bundle bundle = new Bundle();
                    bundle.putString("error.Message", errorMessage);
                    bundle.putString("error.Action", "resize");
                    message.setData(bundle);
                    handler.sendMessage(message);
                    Logger.error("resize error " + errorMessage);
                }
            }
        }
    }

    /**
     * 构建相应参数
     *
     * @param properties properties 参数json字符串
     * @return Bundle
     * @throws Exception 构建参数的异常
     */
    private Bundle buildResizeBundle(String properties) throws Exception {
        String widthStr;
        String heightStr;
        String offsetXStr;
        String offsetYStr;
        String customClosePositionStr;
        String allowOffscreenStr;
        Bundle bundle = new Bundle();
        JSONObject props = new JSONObject(properties);
        if (props != null) {
            // Key names come from MraidBridge.resizePropertiesName and are reused as Bundle keys.
            String widthProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.width);
            widthStr = getJsonString(props, widthProp);
            // Same Integer round trip as in expand: width, height, offsetX and offsetY must be
            // whole numbers, so offsetX "-10" stays "-10" while a missing value ("") throws.
            widthStr = String.valueOf(Integer.valueOf(widthStr));
            bundle.putString(widthProp, widthStr);

            String heightProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.height);
            heightStr = getJsonString(props, heightProp);
            heightStr = String.valueOf(Integer.valueOf(heightStr));
            bundle.putString(heightProp, heightStr);

            String offsetXProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.offsetX);
            offsetXStr = getJsonString(props, offsetXProp);
            offsetXStr = String.valueOf(Integer.valueOf(offsetXStr));
            bundle.putString(offsetXProp, offsetXStr);

            String offsetYProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.offsetY);
            offsetYStr = getJsonString(props, offsetYProp);
            offsetYStr = String.valueOf(Integer.valueOf(offsetYStr));
            bundle.putString(offsetYProp, offsetYStr);

            String customClosePositionProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.customClosePosition);
            // customClosePosition and allowOffscreen are passed through as text, "" when missing.
            customClosePositionStr = getJsonString(props, customClosePositionProp);
            bundle.putString(customClosePositionProp, customClosePositionStr);

            String allowOffscreenProp = MraidBridge.resizePropertiesName(MplusEnumUtil.RESIZE_PROPERTIES.allowOffscreen);
            allowOffscreenStr = getJsonString(props, allowOffscreenProp);
            bundle.putString(allowOffscreenProp, allowOffscreenStr);
        }
        return bundle;
    }

    /**
     * JavascriptInterface createCalendarEvent
     *
     * @param eventJSON 日历事件json字符串
     */
    @JavascriptInterface
    public void createCalendarEvent(String eventJSON) {
        synchronized (this) {
            try {
                // Invalid or null eventJSON throws here; the error text below also appends the raw
                // input after "using:" to aid diagnosis.
                JSONObject event = new JSONObject(eventJSON);
                // buildCalendarBundle parses nothing, so once the JSON is valid it does not fail
                // over missing keys; each absent field simply becomes "".
                Bundle bundle = buildCalendarBundle(event);
                Message message = handler.obtainMessage(1008);
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception ex) {
                String errorMessage = "Exception creating calendar event javascript: " + ex.getMessage() + " using: " + eventJSON;
                Message message = handler.obtainMessage(1010);
                Bundle bundle = new Bundle();
                bundle.putString("error.Message", errorMessage);
                bundle.putString("error.Action", "createCalendarEvent");
                message.setData(bundle);
                handler.sendMessage(message);
                Logger.error("createCalendarEvent error " + errorMessage);
            }
        }
    }

    /**
     * 构建Calendar参数
     *
     * @param event 参数json对象
     * @return 参数
     * @throws Exception 参数构造异常
     */
    private Bundle buildCalendarBundle(JSONObject event) throws Exception {
        String descriptionStr;
        String summaryStr;
        String locationStr;
        String startStr;
        String endStr;
        Bundle bundle = new Bundle();
        if (event != null) {
            String descriptionProp = MraidBridge.calendarParameterName(MplusEnumUtil.CALENDAR_EVENT_PARAMETERS.description);
            // All five fields are copied as raw strings; start and end are not parsed or checked
            // here, leaving their format to whatever handles message 1008.
            descriptionStr = getJsonString(event, descriptionProp);
            bundle.putString(descriptionProp, descriptionStr);

            String summaryProp = MraidBridge.calendarParameterName(MplusEnumUtil.CALENDAR_EVENT_PARAMETERS.summary);
            summaryStr = getJsonString(event, summaryProp);
            bundle.putString(summaryProp, summaryStr);

            String locationProp = MraidBridge.calendarParameterName(MplusEnumUtil.CALENDAR_EVENT_PARAMETERS.location);
            locationStr = getJsonString(event, locationProp);
            bundle.putString(locationProp, locationStr);

            String startProp = MraidBridge.calendarParameterName(MplusEnumUtil.CALENDAR_EVENT_PARAMETERS.start);
            startStr = getJsonString(event, startProp);
            bundle.putString(startProp, startStr);

            String endProp = MraidBridge.calendarParameterName(MplusEnumUtil.CALENDAR_EVENT_PARAMETERS.end);
            endStr = getJsonString(event, endProp);
            bundle.putString(endProp, endStr);
        }
        return bundle;
    }

    /**
     * JavascriptInterface playVideo
     *
     * @param properties 含url的json字符串
     */
    @JavascriptInterface
    public void playVideo(String properties) {
        synchronized (this) {
            try {
                JSONObject props = new JSONObject(properties);
                // The decoded url goes out as playback.Url in message 1007; a missing key sends
                // "".
                String url = URLDecoder.decode(getJsonString(props, "url"), "utf-8");
                Message message = handler.obtainMessage(1007);
                Bundle bundle = new Bundle();
                bundle.putString("playback.Url", url);
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception ex) {
                // Unlike most other error paths, this one posts the 1010 message but writes no log
                // line.
                String errorMessage = "Exception playVideo event javascript: " + ex.getMessage();
                Message message = handler.obtainMessage(1010);
                Bundle bundle = new Bundle();
                bundle.putString("error.Message", errorMessage);
                bundle.putString("error.Action", "playVideo");
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 在后台线程下载图片并保存为jpg
     */
    @JavascriptInterface
    public boolean storePicture(final String properties) {
        synchronized (this) {
            // The download and save run on a new thread so the JavaScript caller is not blocked;
            // the lock on this covers only creating and starting that thread, not the work itself.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        /*下载文件*/
                        JSONObject json = new JSONObject(properties);
                        String url = getJsonString(json, "url");
                        // Decoding happens on the worker thread, so a bad escape here is reported
                        // through the catch below rather than to the caller.
                        url = URLDecoder.decode(url, "utf-8");
                        // A null result from HttpUtils.download counts as failure and is reported
                        // as message 1009 with storePicture false.
                        byte[] data = HttpUtils.download(url);
                        if (data != null) {
                            Bitmap bitmap = StreamUtil.toBitmap(data);
                            // The current time in milliseconds gives each saved file a distinct
                            // name of the form picture-<millis>.jpg.
                            String filename = "picture-" + System.currentTimeMillis() + ".jpg";
                            DeviceUtils.savePicture(context, bitmap, filename);
                            Message message = handler.obtainMessage(1009);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("storePicture", true);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(1009);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("storePicture", false);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (Exception ex) {
                        // On any exception two messages go out: 1009 with storePicture false, then
                        // a 1010 error with action storePicture.
                        Message message = handler.obtainMessage(1009);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("storePicture", false);
                        message.setData(bundle);
                        handler.sendMessage(message);
                        String errorMessage = "Exception storePicture event javascript: " + ex.getMessage();
                        Message message1 = handler.obtainMessage(1010);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("error.Message", errorMessage);
                        bundle1.putString("error.Action", "storePicture");
                        message1.setData(bundle1);
                        handler.sendMessage(message1);
                        Logger.error(errorMessage);
                    }
                }
            };
            thread.setName("[JavascriptInterface] storePicture");
            thread.start();
            // The true result only means the worker thread was started; the real outcome arrives
            // later through message 1009.
            return true;
        }
    }

    /**
     * Missing keys map to "" instead of throwing, which is why absent fields appear as "" in every
     * Bundle and why URLDecoder.decode never gets null from this helper.
     */
    private static String getJsonString(JSONObject object, String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Passing null turns all the tracking calls below into logging only.
     */
    public void setListener(EventTracker listener) {
        this.listener = listener;
    }

    /**
     * This and each following call forward to exactly one listener method, for example openvideo
     * to trackDownloadUrl, passing the argument through untouched.
     */
    @JavascriptInterface
    public void openvideo(String eventJSON) {
        Logger.debug("js openvideo");
        if (listener != null) {
            listener.trackDownloadUrl(eventJSON);
        }
    }

    @JavascriptInterface
    public void adclick(String eventJSON) {
        Logger.debug("js adclick");
        if (listener != null) {
            listener.trackClickUrl(eventJSON);
        }
    }

    @JavascriptInterface
    public void actevt(String type) {
        Logger.debug("js actevt");
        if (listener != null) {
            // EtType.valueOf needs an exact enum constant name; any other string, or null, throws
            // out of this call because nothing here catches it.
            listener.trackEvent(EtType.valueOf(type));
        }
    }

    @JavascriptInterface
    public void openweb(String eventJSON) {
        Logger.debug("js openweb");
        if (listener != null) {
            listener.trackPlayUrl(eventJSON);
        }
    }

    @JavascriptInterface
    public void closeweb(String eventJSON) {
        Logger.debug("js closeweb");
        if (listener != null) {
            listener.trackPauseUrl(eventJSON);
        }
    }

    /**
     * For opensensor, closesensor, supports, startblow and endblow the eventJSON argument is not
     * used; only the fact of the call is forwarded.
     */
    @JavascriptInterface
    public void opensensor(String eventJSON) {
        Logger.debug("js opensensor");
        if (listener != null) {
            listener.trackImpression();
        }
    }

    @JavascriptInterface
    public void closesensor(String eventJSON) {
        Logger.debug("js closesensor");
        if (listener != null) {
            listener.trackClose();
        }
    }

    @JavascriptInterface
    public void supports(String eventJSON) {
        Logger.debug("js supports");
        if (listener != null) {
            listener.trackExpose();
        }
    }

    @JavascriptInterface
    public void startblow(String eventJSON) {
        Logger.debug("js startblow");
        // checkCallingOrSelfPermission passes when either the calling process or this app holds
        // RECORD_AUDIO; without it trackReplay is skipped with no error reported.
        boolean hasSensor = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? true : false;
        if (listener != null && hasSensor) {
            listener.trackReplay();
        }
    }

    @JavascriptInterface
    public void endblow(String eventJSON) {
        Logger.debug("js endblow");
        if (listener != null) {
            listener.trackSkip();
        }
    }

    @JavascriptInterface
    public void openbysystem(String eventJSON) {
        Logger.debug("openbysystem rs=" + eventJSON);
        try {
            // This and the following five calls URL-decode the whole argument before forwarding
            // it, so "%3A" arrives as ":"; a malformed escape only prints a stack trace and the
            // listener is not called.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackCompleteUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addcalendar(String eventJSON) {
        Logger.debug("addcalendar rs=" + eventJSON);
        try {
            // Same decode-then-forward pattern as openbysystem, routed to trackErrorUrl.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackErrorUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addpicture(String eventJSON) {
        Logger.debug("addpicture rs=" + eventJSON);
        try {
            // Same decode-then-forward pattern, routed to trackMidpointUrl.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackMidpointUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addbookmark(String eventJSON) {
        Logger.debug("addbookmark rs=" + eventJSON);
        try {
            // Same decode-then-forward pattern, routed to trackFirstQuartileUrl.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackFirstQuartileUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void loadsdkinfo(String eventJSON) {
        Logger.debug("loadsdkinfo rs=" + eventJSON);
        try {
            // Same decode-then-forward pattern, routed to trackThirdQuartileUrl.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackThirdQuartileUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void vibrate(String eventJSON) {
        Logger.debug("vibrate rs=  " + eventJSON);
        try {
            // Same decode-then-forward pattern, routed to trackStartUrl; no device vibration is
            // triggered by this call.
            String url = URLDecoder.decode(eventJSON, "UTF-8");
            if (listener != null) {
                listener.trackStartUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
