/*
 * Turns MRAID commands from an ad's web page into native actions on the thread this Handler is
 * bound to. Each message's code picks an action and its Bundle carries that action's parameters.
 * Each action method returns null on success or an error string, and handleMessage turns an error
 * into a bridge error event and a success into a tracking call. Resize and expand move the ad view
 * out of its banner, either into view containers spliced into the window's decor view or into an
 * ExpandDialog. Along the way they record the banner layout, the decor content and the screen
 * orientation in fields, and close uses those fields to undo the move. Expanding with a URL
 * downloads a second creative on a worker thread and posts the dialog work back through the ad
 * view's handler.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.common.DeviceInfo2;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.show.api.MplusBanner;
import cn.com.qualezo.sdk.show.conListener.DismissListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.jsbridge.MraidBridge;
import cn.com.qualezo.sdk.show.util.AdUtil;
import cn.com.qualezo.sdk.show.util.DeviceUtils;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.CALENDAR_EVENT_PARAMETERS;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.EXPAND_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.FORCE_ORIENTATION_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.ORIENTATION_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.PLACEMENT_TYPES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.RESIZE_CUSTOM_CLOSE_POSITION;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.RESIZE_PROPERTIES;
import cn.com.qualezo.sdk.show.util.MplusEnumUtil.STATES;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 接收WebView内页面传过来的action:
 * 1、close 关闭
 * 2、open 打开下载链接、网址链接 tel、sms、mailto
 * 3、playVideo 播放视频
 * 4、expand 扩展
 * 5、resize 根据元素大小调整视图大小
 * 6、hide 隐藏广告
 * 7、setOrientationProperties 根据元素属性设置屏幕方向
 * 8、createCalendarEvent  执行日历添加事件动作
 */
public final class MraidMessageHandler extends Handler {
    // 扩展前的屏幕方向，关闭扩展时恢复
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Written by parseExpandProperties and applyOrientationProperties and read by
     * updateOrientation; when true, updateOrientation ends by requesting SENSOR, which replaces
     * any orientation forced just before it.
     */
    private boolean allowOrientationChange = true;
    /**
     * Portrait or landscape is requested directly by updateOrientation; none, combined with
     * allowOrientationChange false, locks whichever orientation the configuration currently
     * reports.
     */
    private FORCE_ORIENTATION_PROPERTIES forceOrientation = FORCE_ORIENTATION_PROPERTIES.none;

    /**
     * Holds the ad view and the close button while an ad taken from a banner is resized; its
     * layout params carry the clamped position and size, and close removes and nulls it.
     */
    private RelativeLayout resizeContainer;
    /**
     * Full-window RelativeLayout put into the decor view in place of the window's original
     * content; it holds that content plus resizeContainer stacked on top.
     */
    private RelativeLayout expandContainer;
    /**
     * adParentFrame, adLayoutParams and touchListener are filled once by saveAdLayout so close can
     * put the ad back into its banner with the same params and touch listener.
     */
    private FrameLayout adParentFrame;
    private FrameLayout.LayoutParams adLayoutParams;
    private View.OnTouchListener touchListener;
    /**
     * Supplied from outside through the setters below; closeInterstitial dismisses the dialog and
     * detaches the view.
     */
    private MplusAdItstView interstitialView;
    private MraidExpandDialog interstitialDialog;
    /**
     * Size in dp of the close tap area; converted with the ad's scale, it is both the smallest
     * allowed resize and the close button's layout size.
     */
    private final int closeAreaSize = 50;

    /**
     * savedContent is the decor view child moved into expandContainer, and contentIndex and
     * decorView record where restoreOriginalView must put it back.
     */
    private Button closeButton;
    private View savedContent;
    private int contentIndex;
    private ViewGroup decorView;

    private Context context;
    private MplusWebView adView;
    private AdTrackHandler tracker;
    private DisplayMetrics displayMetrics;
    /**
     * Fetched lazily from the ad view on the first message, because the view may not own its
     * bridge when this handler is built.
     */
    private MraidBridge mraidInterface = null;

    private ExpandDialog expandDialog;
    /**
     * Web view built for a second creative loaded by loadExpandUrl; showExpandDialog drops this
     * reference before it expands the original ad view.
     */
    private MplusWebView expandedWebView = null;

    public MraidMessageHandler(Context context, MplusWebView adView, AdTrackHandler v) {
        this.context = context;
        this.adView = adView;
        this.tracker = v;
        // Screen metrics read here serve every later size clamp in expand and resize.
        displayMetrics = context.getResources().getDisplayMetrics();
        savedContent = null;
        decorView = null;
        contentIndex = 0;
        closeButton = null;
        expandContainer = null;
    }

    public void setInterstitialDialog(MraidExpandDialog d) {
        interstitialDialog = d;
    }

    public void setInterstitialView(MplusAdItstView v) {
        interstitialView = v;
    }

    /**
     * 建立线程锁 防止线程相互影响
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        // Message.getData gives back an empty Bundle when none was attached, so each action reads
        // absent keys as null instead of failing on a null Bundle.
        Bundle obj = msg.getData();
        String error;
        // If the ad view has no bridge yet, the field stays null and the lookup is tried again on
        // the next message.
        if (mraidInterface == null) {
            mraidInterface = adView.getMraidInterface();
        }
        switch(msg.what) {
            // 处理ext.resize
            case 1000:
                // The resize pause hook runs before the attempt, and a failed attempt calls the
                // matching resume hook so the two calls stay paired.
                adView.handleResizeParse(tracker);
                error = this.resize(obj);
                if (error != null) {
                    adView.handleResizeResume(tracker);
                    mraidInterface.fireErrorEvent(error, "resize");
                } else {
                    AdTrackHandler.sendTrack(tracker, EtType.Resize.getValue(), -1, -1);
                }
                break;
            case 1001:
                // close returns null on every path, so this branch fires no error event.
                error = this.close(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "close");
                }
                break;
            case 1002:
                error = this.hide(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "hide");
                    Logger.error(error);
                }
                break;
            // 处理ext.expand
            case 1004:
                // A null result only means expansion has started: with an expand URL the download
                // finishes later, and its failures are reported from the worker thread's posted
                // tasks, not here.
                error = this.expand(obj);
                if (error != null) {
                    adView.handleExpandResume(tracker);
                    mraidInterface.fireErrorEvent(error, "expand");
                    Logger.error(error);
                } else {
                    AdTrackHandler.sendTrack(tracker, EtType.Expand.getValue(), -1, -1);
                    adView.handleExpandParse(tracker);
                }
                break;
            case 1011:
                error = this.setOrientationProperties(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "setOrientationProperties");
                    Logger.error(error);
                }
                break;
            case 1006:
                error = this.open(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "open");
                    Logger.error(error);
                }
                break;
            // 播放视频
            case 1007:
                error = this.playVideo(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "playVideo");
                    Logger.error(error);
                } else {
                    AdTrackHandler.sendTrack(tracker, EtType.OpenVideo.getValue(), -1, -1);
                }
                break;
            // 创建日历事件
            case 1008:
                // Besides the usual error event, the page gets a calendar-added event carrying
                // false on failure and true on success.
                error = this.createCalendarEvent(obj);
                if (error != null) {
                    mraidInterface.fireErrorEvent(error, "createCalendarEvent");
                    mraidInterface.fireCalendarAddedEvent(false);
                    Logger.error(error);
                } else {
                    mraidInterface.fireCalendarAddedEvent(true);
                    AdTrackHandler.sendTrack(tracker, EtType.CreatCalendar.getValue(),
                            -1, -1);
                }
                break;
            case 1009:
                // A missing flag counts as success; tracking is sent only on success, but the page
                // is told the result either way.
                boolean isSavePicOk = obj.getBoolean("storePicture", true);
                if (isSavePicOk) {
                    AdTrackHandler.sendTrack(tracker, EtType.StorePicture.getValue(),
                            -1, -1);
                }
                mraidInterface.firePictureAdded(isSavePicOk);
                break;
            case 1010:
                // Error text and action name reported by the bridge are passed back to the page as
                // they are.
                String customErrorMsg = obj.getString("error.Message");
                String customErrorAction = obj.getString("error.Action");
                mraidInterface.fireErrorEvent(customErrorMsg, customErrorAction);
                Logger.error(customErrorMsg);
                break;
        }
        // Unknown message codes match no case and fall through to this call; Handler's own
        // handleMessage does nothing.
        super.handleMessage(msg);
    }

    /**
     * 方法describe：缩放，重定位WebView
     */
    public String expand(Bundle b) {
        // Activity is required because parseExpandProperties casts the context to read the
        // requested orientation before expanding.
        if (!(context instanceof Activity)) {
            Logger.error("context must instanceof Activity");
            return "context must instanceof Activity";
        }

        // Expanded is among the accepted states, so a second expand reaches showExpandDialog,
        // which only refreshes the close button of the dialog already showing.
        if ((adView.getMraidInterface().getState() != STATES.DEFAULT) &&
                (adView.getMraidInterface().getState() != STATES.expanded) &&
                (adView.getMraidInterface().getState() != STATES.resized)) {
            return "Error: expand: Cannot expand an ad that is not in the current state.";
        }
        return parseExpandProperties(b);//解析扩展属性 开始扩展
    }

    /**
     * 打开 mailto、sms、tel 或网址链接
     */
    public String open(Bundle obj) {
        // Any exception in the block below, such as from a missing URL, a URL with no scheme or a
        // failed startActivity, is caught at the end and its message returned as the error.
        String url = obj.getString("open.Url");
        try {
            String decUrl = URLDecoder.decode(url, "UTF-8");
            Uri uri = Uri.parse(decUrl);

            // 按scheme分别处理
            if (uri.getScheme().equalsIgnoreCase("mailto")) {
                // MailTo splits the decoded URL into its fields; the recipient goes in a
                // one-element array because EXTRA_EMAIL expects an array, and cc is passed as the
                // parsed string.
                MailTo mailTo = MailTo.parse(decUrl);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                sendIntent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                sendIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                context.startActivity(sendIntent);
                AdTrackHandler.sendTrack(tracker, EtType.Email.getValue(), -1,
                        -1);
            } else if (uri.getScheme().equalsIgnoreCase("sms")) {
                Intent sendMsgIntent = new Intent(Intent.ACTION_VIEW);
                sendMsgIntent.setType("vnd.android-dir/mms-sms");
                // Cuts the first four characters, the length of the scheme and its colon, so a
                // decoded URL of sms:5551234 gives the address 5551234.
                sendMsgIntent.putExtra("address", decUrl.substring(4));
                context.startActivity(sendMsgIntent);
                AdTrackHandler.sendTrack(tracker, EtType.Sms.getValue(), -1,
                        -1);
            } else if (uri.getScheme().equalsIgnoreCase("tel")) {
                // ACTION_DIAL only fills in the dialer with the number and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                context.startActivity(intent);
                AdTrackHandler.sendTrack(tracker, EtType.Call.getValue(), -1,
                        -1);
            } else {
                boolean useExternalBrowser = false;
                try {
                    // Only the text true, in any case, picks the external browser; a missing key
                    // throws inside the inner try and leaves the flag false.
                    useExternalBrowser = obj.getString("open.Type").equalsIgnoreCase("true");
                } catch (Exception e) { }
                if (useExternalBrowser) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(uri);
                    context.startActivity(i);
                } else {
                    // The ad pod and tracker reach the in-app browser through static setters, not
                    // through the intent extras built below.
                    if(adView.getmAdPod() != null) {
                        MplusBrowserView.setAdPod(adView.getmAdPod());
                    }
                    if (tracker != null) {
                        MplusBrowserView.setTrackHandler(tracker);
                    }
                    Intent intent = new Intent();
                    // NEW_TASK lets this start run from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("istransparent", adView.isTransparent());
                    bundle.putString("browserurl", decUrl);
                    intent.putExtras(bundle);
                    intent.setClass(context, MplusBrowserView.class);
                    context.startActivity(intent);
                }
                // A click is tracked for both browser choices; mailto, sms and tel send their own
                // event types above instead.
                AdTrackHandler.sendTrack(tracker, EtType.Click.getValue(), -1,
                        -1);
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        return null;
    }

    /**
     * 播放视频
     */
    public String playVideo(Bundle obj) {
        String url = "";
        Uri uri = null;
        try {
            // A missing URL becomes an empty string; the decoded value goes to VideoDialog, and
            // the Uri is parsed from a second decoding of it.
            url = obj.getString("playback.Url");
            if (url != null) {
                url = URLDecoder.decode(url, "utf-8");
            } else {
                url = "";
            }
            uri = Uri.parse(URLDecoder.decode(url, "utf-8"));
        } catch (Exception e) {
            return "Error getting playback uri for video: " + e.getMessage();
        }

        if (uri != null) {
            // The pause hook runs once the dialog is shown, and the dismiss listener calls the
            // resume hook so the two stay paired however the dialog is closed.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    Logger.error("context instanceof Activity is finishing");
                    return "context instanceof Activity is finishing";
                }
                VideoDialog videoDialog = new VideoDialog(context, url);
                videoDialog.show();
                adView.handlePlayVideoParse(tracker);
                videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adView.handlePlayVideoResume(tracker);
                    }
                });
            } else {
                Logger.error("context must instanceof Activity");
                return "context must instanceof Activity";
            }
        } else {
            return "No playback uri for video found, skipping...";
        }
        return null;
    }

    /**
     * 处理获得的resize请求
     */
    public String resize(Bundle obj) {
        Logger.debug(mraidInterface.getState().toString());
        // Only inline ads in the default or resized state can resize; resizing an already resized
        // ad is allowed, and its offsets stay relative to where the ad was before its first
        // resize.
        if (mraidInterface.getPlacementType() != PLACEMENT_TYPES.inline) {
            return "Error: resize: Cannot resize an ad that is not inline ad";
        }
        if ((mraidInterface.getState() != STATES.DEFAULT) && (mraidInterface.getState() != STATES.resized)) {
            return "Error: resize: Cannot resize an ad that is not in the current state.";
        }
        Logger.debug(mraidInterface.getState().toString());
        return applyResizeProperties(obj);
    }

    /**
     * 关闭
     */
    public String close(Bundle obj) {
        // Interstitials always take the interstitial path; for other ads only the expanded and
        // resized states do anything, and every other state returns null with no change.
        STATES state = adView.getMraidInterface().getState();
        if (adView.getPlacementType() == PLACEMENT_TYPES.interstitial) {
            closeInterstitial();
        } else {
            if (state == STATES.expanded) {
                // Dismissing the dialog also puts back the orientation recorded when the ad was
                // first expanded.
                closeExpandDialog();
                // A non-null resizeContainer means the ad was resized before it was expanded, so
                // the resize containers and the moved decor content are taken down here as well.
                if (resizeContainer != null) {
                    resizeContainer.removeView(adView);
                    resizeContainer.removeView(closeButton);
                    if (expandContainer != null) {
                        expandContainer.removeView(resizeContainer);
                        if (expandContainer.getParent() != null) {
                            ((ViewGroup) expandContainer.getParent()).removeView(expandContainer);
                        }
                    }
                    restoreOriginalView();
                    resizeContainer = null;
                    expandContainer = null;
                    adView.handleResizeResume(tracker);
                }

                // After the dialog closes the ad may still sit in a leftover parent; it is
                // detached unless it is already back in its banner.
                ViewGroup vg = (ViewGroup) adView.getParent();
                if (vg != null && !(vg instanceof MplusAdBannerView)) {
                    vg.removeView(adView);
                }

                if (adParentFrame instanceof MplusAdBannerView) {
                    // Re-adding only a detached view avoids the IllegalStateException a ViewGroup
                    // throws when asked to add a child that already has a parent.
                    if (adView.getParent() == null) {
                        ((MplusAdBannerView) adParentFrame).addView(adView, adLayoutParams);
                        ((MplusAdBannerView) adParentFrame).requestLayout();
                        adView.setOnTouchListener(touchListener);
                    }
                }
                // Viewport is reset before the state change so the page sees default sizes when
                // the default-state event arrives.
                adView.getMraidInterface().setDefaultViewport();
                adView.getMraidInterface().updateState(STATES.DEFAULT);
                adView.getMraidInterface().fireStateChangeEvent(STATES.DEFAULT);
                adView.handleExpandResume(tracker);
            } else if (state == STATES.resized) {
                if (resizeContainer != null) {
                    resizeContainer.removeView(adView);
                    resizeContainer.removeView(closeButton);
                    if (expandContainer != null) {
                        expandContainer.removeView(resizeContainer);
                        if (expandContainer.getParent() != null) {
                            ((ViewGroup) expandContainer.getParent()).removeView(expandContainer);
                        }
                    }
                    restoreOriginalView();
                    resizeContainer = null;
                    expandContainer = null;
                }

                // The ad is reattached with the layout params and touch listener that saveAdLayout
                // captured before the first resize.
                if ((adParentFrame instanceof MplusAdBannerView)) {
                    ((MplusAdBannerView) adParentFrame).addView(adView, adLayoutParams);
                    adView.setOnTouchListener(touchListener);
                }
                adView.getMraidInterface().setDefaultViewport();
                adView.getMraidInterface().updateState(STATES.DEFAULT);
                adView.getMraidInterface().fireStateChangeEvent(STATES.DEFAULT);
                adView.handleResizeResume(tracker);
            }
        }
        return null;
    }

    /**
     * 隐藏
     */
    public String hide(Bundle paramBundle) {
        // Only interstitials can be hidden; the view is set to GONE and its MRAID state is left as
        // it was.
        if (adView.getPlacementType() == PLACEMENT_TYPES.interstitial) {
            adView.setVisibility(View.GONE);
            return null;
        }
        return "Hide called for ad that is not interstitial";
    }

    /**
     * Closes only while in the default or loading state; any other state, or any non-interstitial
     * placement, is logged and ignored.
     */
    public void closeInterstitial() {
        if (adView.getPlacementType() == PLACEMENT_TYPES.interstitial) {
            STATES localSTATES = adView.getMraidInterface().getState();
            if ((localSTATES != STATES.DEFAULT) && (localSTATES != STATES.loading)) {
                Logger.error("AdView Attempt to close interstitial with state not default, ignored");
                return;
            }

            if (interstitialDialog != null) {
                // The dialog reference is cleared only when the dialog was showing; a dialog that
                // was never shown stays referenced.
                if (interstitialDialog.isShowing()) {
                    interstitialDialog.dismiss();
                    interstitialDialog = null;
                }
            }

            if (interstitialView != null && interstitialView.getParent() != null) {
                if ((interstitialView.getParent() instanceof ViewGroup)) {
                    ((ViewGroup) interstitialView.getParent()).removeView(interstitialView);
                }
            }

            // Afterwards the ad is in the hidden state, the page is told so, and it is marked not
            // viewable.
            adView.getMraidInterface().updateState(STATES.hidden);
            adView.getMraidInterface().fireStateChangeEvent(STATES.hidden);
            adView.getMraidInterface().setViewable(false);
        } else {
            Logger.error("AdView Attempt to close interstitial with wrong placement");
        }
    }

    /**
     * 方法describe：为指定的事件activity创建提醒
     */
    public String createCalendarEvent(Bundle mraidBridge) {
        // Description, summary and location default to empty strings; start and end are required
        // and return an error as soon as either is missing. Errors from adding the event are
        // caught on their own so they get a distinct message.
        String value = null;
        // Get Calendar Parameters
        String description = "";
        String summary = "";
        String location = "";
        String start = "";
        String end = "";
        try {
            value = mraidBridge.getString(MraidBridge.calendarParameterName(CALENDAR_EVENT_PARAMETERS.description));
            if (value != null) {
                description = value;
            }
            value = mraidBridge.getString(MraidBridge.calendarParameterName(CALENDAR_EVENT_PARAMETERS.summary));
            if (value != null) {
                summary = value;
            }
            value = mraidBridge.getString(MraidBridge.calendarParameterName(CALENDAR_EVENT_PARAMETERS.location));
            if (value != null) {
                location = value;
            }
            value = mraidBridge.getString(MraidBridge.calendarParameterName(CALENDAR_EVENT_PARAMETERS.start));
            if (value != null) {
                start = value;
            } else {
                return "Missing calendar event start date/time, cannot continue";
            }

            value = mraidBridge.getString(MraidBridge.calendarParameterName(CALENDAR_EVENT_PARAMETERS.end));
            if (value != null) {
                end = value;
            } else {
                return "Missing calendar event end date/time, cannot continue";
            }
            try {
                // The last two arguments are passed as empty strings.
                DeviceUtils.addCalendarEvent(context, summary, description, location, start, end, "", "");
            } catch (Exception e1) {
                value = "Error creating calendar: " + e1.getMessage();
                Logger.error(value);
                return value;
            }

        } catch (Exception e) {
            return "Error getting parameters for calendar event: " + e.getMessage();
        }
        return null;
    }

    /**
     * 设置屏幕模式
     */
    public String setOrientationProperties(Bundle obj) {
        // Outside the expanded state the properties are ignored and success is returned;
        // parseExpandProperties reads them again from the expand request.
        if (mraidInterface.getState() == STATES.expanded) {
            return applyOrientationProperties(obj);
        }
        return null;
    }

    /**
     * 方法describe：解析属性方法
     */
    public synchronized String parseExpandProperties(Bundle obj) {
        // Width and height come as raw pixels here, unlike resize, which converts dp; an absent
        // value means the full screen dimension and a non-numeric one ends in the catch below.
        Integer expandWidth = 0;
        Integer expandHeight = 0;
        Boolean useCustomClose;
        String expandOrientation = null;
        String expandUrl = null;
        String value;
        try {
            value = obj.getString(MraidBridge.expandPropertiesName(EXPAND_PROPERTIES.width));
            if (value != null) {
                expandWidth = Integer.parseInt(value);
            } else {
                expandWidth = displayMetrics.widthPixels;
            }
            value = obj.getString(MraidBridge.expandPropertiesName(EXPAND_PROPERTIES.height));
            if (value != null) {
                expandHeight = Integer.parseInt(value);
            } else {
                expandHeight = displayMetrics.heightPixels;
            }
            value = obj.getString(MraidBridge.expandPropertiesName(EXPAND_PROPERTIES.useCustomClose));
            // Custom close is on only for the text true, in any case; anything else, or nothing,
            // means false.
            useCustomClose = (value != null) && value.equalsIgnoreCase("true") ? Boolean.valueOf(true) : Boolean.valueOf(
                    false);

            value = obj.getString(MraidBridge.orientationName(ORIENTATION_PROPERTIES.allowOrientationChange));
            if ((value != null) && (value.equalsIgnoreCase("false"))) {
                allowOrientationChange = false;
            } else {
                allowOrientationChange = true;
            }

            value = obj.getString(MraidBridge.orientationName(ORIENTATION_PROPERTIES.forceOrientation));
            if (value == null) {
                forceOrientation = FORCE_ORIENTATION_PROPERTIES.none;
            } else {
                forceOrientation = MraidBridge.parseForceOrientation(value);
            }
            expandUrl = obj.getString("expand.Url");
        } catch (Exception e) {
            return "Error: expand: Cannot expand an ad that is not in the current state.";
        }
        // Values outside zero to the screen size are clamped to the full dimension; on a
        // 1080-pixel-wide screen a requested width of 2000 or of -1 both become 1080.
        if ((expandWidth < 0) || (expandWidth > displayMetrics.widthPixels)) {
            expandWidth = displayMetrics.widthPixels;
        }
        if ((expandHeight < 0) || (expandHeight > displayMetrics.heightPixels)) {
            expandHeight = displayMetrics.heightPixels;
        }
        // Orientation is recorded only when not already expanded, so a second expand cannot
        // overwrite it with the orientation the first expand requested; closeExpandDialog restores
        // this value.
        if (mraidInterface.getState() != STATES.expanded) {
            originalOrientation = (((Activity) context).getRequestedOrientation());
        }
        // Fields are filled as the code shows: heightCache gets the expand height,
        // orientationCache the expand width, visibleFlag the custom-close choice, and pendingTask
        // asks the bridge to close.
        ViewStateHolder viewStateHolder = new ViewStateHolder();
        viewStateHolder.widthCache = Color.BLACK;
        viewStateHolder.visibleFlag = useCustomClose;
        viewStateHolder.heightCache = expandHeight;
        viewStateHolder.orientationCache = expandWidth;
        viewStateHolder.pendingTask = new Runnable() {
            @Override
            public void run() {
                mraidInterface.close();
            }
        };
        if (adView.getParent().getParent() instanceof MplusBanner) {
            MplusBanner banner = ((MplusBanner) adView.getParent().getParent());
        }
        // State and event are published before either path below runs; with a URL the view work
        // finishes later on the main thread.
        mraidInterface.updateState(STATES.expanded);
        mraidInterface.fireStateChangeEvent(STATES.expanded);
        // A URL that is null, empty or the text undefined means the current ad view itself is
        // shown expanded.
        if ((expandUrl == null) || (expandUrl.length() < 1) || expandUrl.equalsIgnoreCase("undefined")) {
            // 没有扩展地址，直接扩展当前广告视图
            return showExpandDialog(viewStateHolder);
        }
        // 加载扩展地址的内容
        return loadExpandUrl(viewStateHolder, expandUrl, expandWidth, expandHeight, useCustomClose);
    }

    /**
     * 方法describe：应用方向属性
     */
    public synchronized String applyOrientationProperties(Bundle obj) {
        String value = null;
        try {
            // Parsed the same way as in parseExpandProperties, then applied at once through
            // updateOrientation.
            value = obj.getString(MraidBridge.orientationName(ORIENTATION_PROPERTIES.allowOrientationChange));
            if ((value != null) && (value.equalsIgnoreCase("false"))) {
                allowOrientationChange = false;
            } else {
                allowOrientationChange = true;
            }

            value = obj.getString(MraidBridge.orientationName(ORIENTATION_PROPERTIES.forceOrientation));
            if (value == null) {
                forceOrientation = FORCE_ORIENTATION_PROPERTIES.none;
            } else {
                forceOrientation = MraidBridge.parseForceOrientation(value);
            }
        } catch (Exception e) {
            return "Error: expand: Cannot expand an ad that is not in the current state.";
        }
        updateOrientation();
        return null;
    }

    private String showExpandDialog(ViewStateHolder viewStateHolder) {
        // An expand while the dialog is already showing only refreshes its close button from the
        // new holder and keeps the current content.
        if ((expandDialog != null) && expandDialog.isShowing()) {
            expandDialog.refreshCloseButton(viewStateHolder);
        } else {
            if (adView.getParent() instanceof MplusAdBannerView) {
                // Banner layout is saved before the ad is detached, because close needs the
                // original params and parent to re-add it.
                saveAdLayout();
            }
            clearExpandedWebView();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Touch listener is dropped while expanded; close puts back the one saveAdLayout kept.
            adView.setOnTouchListener(null);

            if (context instanceof Activity) {

                if (((Activity) context).isFinishing()) {
                    Logger.error("mcontext instanceof Activity is finishing");
                    return "mcontext instanceof Activity is finishing";
                }
                expandDialog = new ExpandDialog(context, adView, viewStateHolder, tracker);
                expandDialog.show();
            } else {
                Logger.error("context must instanceof Activity");
                return "context must instanceof Activity";
            }
        }
        // Orientation rules are applied on both paths, including the refresh of an open dialog.
        updateOrientation();
        return null;
    }

    /**
     * 方法describe：保存广告图 adView
     */
    private void saveAdLayout() {
        // Captures only while either field is still empty, so a later resize or expand cannot
        // replace the banner values with those of a container. The screen position taken here is
        // the base for resize offsets.
        if ((adLayoutParams == null) || (adParentFrame == null)) {
            adLayoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            adParentFrame = ((FrameLayout) adView.getParent());
            touchListener = adView.getL();
            adView.getLocationOnScreen(locationOnScreen);
        }
    }

    /**
     * Screen x and y of the ad before its first resize; written by saveAdLayout and applyResize
     * and read by applyResize when it adds offsets.
     */
    private int[] locationOnScreen = new int[2];

    /**
     * 用于扩展页面展示其他数据
     * @param viewStateHolder 视图状态对象
     * @param url 访问的地址
     * @param width 扩展宽度
     * @param height 扩展高度
     * @param useCustomClose 是否使用自定义关闭按钮
     */
    private String loadExpandUrl(final ViewStateHolder viewStateHolder, final String url, final Integer width, final Integer height, final Boolean useCustomClose) {
        // 需要扩展的数据
        final StringBuffer respData = new StringBuffer();
        // Network work runs on this thread because Android forbids it on the main thread; the
        // method returns null at once, and results come back through tasks posted to the ad view's
        // handler.
        Thread expandThread = new Thread() {
            public void run() {
                String destUrl = url;
                StringBuffer buf = new StringBuffer();
                boolean isURIAbsolute = false;
                try {
                    // A URL that cannot be parsed leaves isURIAbsolute false and is handled as
                    // relative.
                    URI uri = new URI(url);
                    isURIAbsolute = uri.isAbsolute();
                } catch (Exception e) { }
                if (!isURIAbsolute) {
                    String cUrl = adView.getcUrl();
                    if (cUrl != null) {
                        try {
                            // A relative URL is appended to the ad's cUrl cut after its last
                            // slash, so a cUrl ending in a/b.html and a URL of c.html give a path
                            // ending in a/c.html.
                            destUrl = cUrl.substring(0, cUrl.lastIndexOf("/") + 1) + url;
                        } catch (Exception e) { }
                    }
                }
                HttpURLConnection conn = null;
                try {
                    URL getUrl = new URL(destUrl);
                    conn = (HttpURLConnection) getUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("User-Agent", DeviceInfo2.getUserAgent());
                    conn.setInstanceFollowRedirects(true);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.connect();
                    // Only an HTTP 200 body is read; any other code leaves the buffer empty and
                    // leads to the error branch. destUrl takes the URL finally reached after
                    // redirects so the creative's base is correct.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        destUrl = conn.getURL().toString();
                        InputStream in = conn.getInputStream();
                        buf.append(StreamUtil.readString(in));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("download expand url error " + e.getMessage());
                    // Any download error leaves buf empty, so no expanded view appears and an
                    // error event is fired instead.
                    buf.setLength(0);
                } finally {
                    // The connection is released on success and on failure.
                    if (conn != null) conn.disconnect();
                }
                respData.append(buf);

                if (respData.length() > 0) {
                    // Downloaded markup is wrapped into full ad HTML using the final URL, the
                    // value held in orientationCache (the clamped expand width) and the ad pod.
                    final String ad = AdUtil.buildAdHtml(context, respData.toString(), destUrl, viewStateHolder.orientationCache, adView.getmAdPod());

                    adView.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                expandedWebView = new MplusWebView(context, tracker);
                                expandedWebView.setIssupportMraid(true);
                                // Below API 19 the wide viewport is turned off; from 19 on it is
                                // turned on, and overview mode is set for both.
                                if (Build.VERSION.SDK_INT < 19) {
                                    expandedWebView.getSettings().setUseWideViewPort(false);
                                } else {
                                    expandedWebView.getSettings().setUseWideViewPort(true);
                                }
                                expandedWebView.getSettings().setLoadWithOverviewMode(true);
                                expandedWebView.setFixedSize(width.toString(), height.toString(), useCustomClose.toString());
                                expandedWebView.setVisibility(View.VISIBLE);
                                if (adView.isTransparent()) {
                                    // Colour value 0 is fully transparent, so a transparent ad's
                                    // second creative keeps a see-through background.
                                    expandedWebView.setBackgroundColor(0);
                                }

                                expandedWebView.loadDataWithBaseURL(null, ad, "text/html", "UTF-8", null);
                                // Dialog work waits for this callback, which the new web view
                                // invokes through the listener set here; the exceptions thrown for
                                // a non-Activity or finishing context only skip showing the dialog
                                // and are printed.
                                expandedWebView.setAdOtherWebLoadedListener(new DismissListener() {
                                    //初始化结束后 监听该方法 并添加到show对话框
                                    @Override
                                    public void onDismiss() {
                                        try {
                                            if (context instanceof Activity) {

                                                if (((Activity) context).isFinishing()) {
                                                    Logger.error("mcontext instanceof Activity is finishing");
                                                    throw new Exception("mcontext instanceof Activity is finishing");
                                                }
                                            } else {
                                                Logger.error("context must instanceof Activity");
                                                throw new Exception("context must instanceof Activity");
                                            }
                                            // Second creative is put straight into the expanded
                                            // state, because it exists only for the expanded view.
                                            expandedWebView.getMraidInterface().updateState(STATES.expanded);
                                            expandedWebView.getMraidInterface().fireStateChangeEvent(STATES.expanded);
                                            // A dialog already showing is updated with the new
                                            // holder; otherwise a new dialog is built around the
                                            // second creative.
                                            if ((expandDialog != null) && expandDialog.isShowing()) {
                                                expandDialog.setAdInfo(viewStateHolder);
                                            } else {
                                                //创建 expandDialog 对话框 扩展view
                                                expandDialog = new ExpandDialog(context, expandedWebView, viewStateHolder, tracker);
                                                expandDialog.setAdInfo(viewStateHolder);
                                                expandDialog.show();
                                            }
                                            updateOrientation();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while building the web view is reported to the page
                                // as an expand error.
                                Logger.error("expandTwoCreative " + e.getMessage());
                                mraidInterface.fireErrorEvent(e.getMessage(), "expand");
                            }
                        }
                    });
                } else {
                    adView.getHandler().post(new Runnable() {
                        public void run() {
                            // Empty download: the page gets an error, then the bridge is asked to
                            // close, which unwinds the expanded state published before the
                            // download.
                            mraidInterface.fireErrorEvent("download expand url error", "expand");
                            mraidInterface.close();
                        }
                    });
                }
            }
        };
        // Named so the worker thread is easy to find in thread dumps.
        expandThread.setName("[AdSizeUtilities] expandTwoCreative");
        expandThread.start();
        return null;
    }

    private void updateOrientation() {
        Logger.debug("updateOrientation");
        // Orientation can only be requested on an Activity, so other contexts change nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            ComponentName componentName = ((Activity) context).getComponentName();
            ActivityInfo activityInfo = ((Activity) context).getPackageManager().getActivityInfo(componentName,
                    PackageManager.GET_META_DATA);
            Logger.debug("config orientation = " + activityInfo.screenOrientation);
            // An orientation fixed in the manifest, anything other than unspecified or sensor,
            // wins and stops all changes here; a failed lookup is ignored and the rules below
            // still run.
            if (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                Logger.debug("开发者不允许转屏");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        Logger.debug("expandForceOrientation == " + forceOrientation.toString());
        // Forced orientation is requested first; with allowOrientationChange true the SENSOR
        // request below replaces it, so force portrait with allow true ends as SENSOR, and with
        // allow false stays PORTRAIT.
        switch (forceOrientation) {
            case portrait:
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case landscape:
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }

        // With rotation not allowed and nothing forced, the current configuration orientation is
        // locked; a configuration that is neither portrait nor landscape gets NOSENSOR.
        if (allowOrientationChange) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (forceOrientation == FORCE_ORIENTATION_PROPERTIES.none) {
            switch (((Activity) context).getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    break;
            }
        }
    }

    private String validateResize(int width, int height, String customClosePosition, int offsetX, int offsetY,
                                  boolean allowOffscreen) {
        // Limits are the full display pixels; the status bar is subtracted later in applyResize,
        // which clamps the height again.
        int maxWidth = displayMetrics.widthPixels;
        int maxHeight = displayMetrics.heightPixels;
        if ((width > maxWidth) || (height > maxHeight)) {
            return "Resize to larger than screen size not allowed";
        }
        // Lower bound is the close area converted to pixels with the ad's scale, so the close
        // control always fits inside the resized ad.
        int mix = AdUtil.dipToPixels(closeAreaSize, adView.getScale());
        if ((width < mix) || (height < mix)) {
            return "Resize must be large enough for close control.";
        }
        return null;
    }

    private RelativeLayout.LayoutParams createCloseLayoutParams(String customCloseStr) {
        // Square area of closeAreaSize dp on each side, converted to pixels like the resize
        // minimum.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AdUtil.dipToPixels(closeAreaSize, adView.getScale()), AdUtil.dipToPixels(closeAreaSize, adView.getScale()));
        RESIZE_CUSTOM_CLOSE_POSITION customClose = MraidBridge.parseCustomClosePosition(customCloseStr);
        // Unrecognised positions fall to the default case, which places the area at the top right,
        // the same as top_right.
        switch (customClose) {
            case center:
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
            case bottom_right:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case top_right:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case top_center:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case bottom_left:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case bottom_center:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case top_left:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            default:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
        }
        return params;
    }

    /**
     * 方法describe：创建关闭按钮
     * @param customCloseConfig 关闭按钮的位置
     */
    private Button createCloseButton(String customCloseConfig) {
        // Button has no text and a transparent background, so it is an invisible tap area over the
        // page's own close graphic; a tap asks the bridge to close.
        Button close = new Button(context);
        close.setMinimumHeight(closeAreaSize);
        close.setMinimumWidth(closeAreaSize);
        close.setText("");
        close.setBackgroundColor(0);
        close.setLayoutParams(createCloseLayoutParams(customCloseConfig));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mraidInterface.close();
            }
        });
        return close ;
    }

    /**
     * 方法describe：应用resize属性
     */
    public synchronized String applyResizeProperties(Bundle obj) {
        String value = null;
        Integer width = 0;
        Integer height = 0;
        String customClosePosition = null;
        Integer offsetX = 0;
        Integer offsetY = 0;
        Boolean allowOffscreen = Boolean.valueOf(true);
        try {
            // Width and height are required; a missing value returns an error, and each value is
            // converted from dp to pixels with the ad's scale.
            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.width));
            if (value != null) {
                width = Integer.parseInt(value);
            } else {
                return "Error: resize: Cannot resize an ad that is not in the current state.";
            }
            width = AdUtil.dipToPixels(width, adView.getScale());

            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.height));
            if (value != null) {
                height = Integer.parseInt(value);
            } else {
                return "Error: resize: Cannot resize an ad that is not in the current state.";
            }
            height = AdUtil.dipToPixels(height, adView.getScale());

            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.customClosePosition));
            if (value != null) {
                customClosePosition = value;
            } else {
                // Missing close position defaults to top right.
                customClosePosition = MraidBridge.customClosePositionName(RESIZE_CUSTOM_CLOSE_POSITION.top_right);
            }

            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.offsetX));
            if (value != null) {
                // Offsets are optional, default to 0 and are converted from dp to pixels like the
                // size.
                offsetX = Integer.valueOf(AdUtil.dipToPixels(Integer.parseInt(value), adView.getScale()));
            } else {
                offsetX = Integer.valueOf(0);
            }
            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.offsetY));
            if (value != null) {
                offsetY = Integer.valueOf(AdUtil.dipToPixels(Integer.parseInt(value), adView.getScale()));
            } else {
                offsetY = Integer.valueOf(0);
            }

            value = obj.getString(MraidBridge.resizePropertiesName(RESIZE_PROPERTIES.allowOffscreen));
            // Only the text false, in any case, turns allowOffscreen off; absent or any other text
            // keeps it on.
            if ((value != null) && (value.equalsIgnoreCase("false"))) {
                allowOffscreen = false;
            } else {
                allowOffscreen = true;
            }
        } catch (Exception e) {
            return "Error: resize: Cannot resize an ad that is not in the current state.";
        }
        // Size limits are checked first; applyResize then clamps the position so the ad stays on
        // screen.
        String errorMessage = validateResize(width.intValue(), height.intValue(), customClosePosition, offsetX.intValue(), offsetY.intValue(), allowOffscreen.booleanValue());

        if (errorMessage != null) {
            return errorMessage;
        }
        return applyResize(width.intValue(), height.intValue(), customClosePosition, offsetX.intValue(), offsetY.intValue(), allowOffscreen.booleanValue());
    }

    private String applyResize(int width, int height, String customClosePosition, int offsetX, int offsetY,
                               boolean allowOffscreen) {
        Logger.debug(width + "," + height + "," + offsetX + "," + offsetY + "," + customClosePosition);
        // Activity is required for the window's decor view and visible frame.
        if (!(context instanceof Activity)) {
            Logger.error("context must instanceof Activity");
            return "context must instanceof Activity";
        }
        // Saved only while the ad is still in its banner; on a repeated resize its parent is
        // resizeContainer and the first capture is kept.
        if (adView.getParent() instanceof MplusAdBannerView) {
            saveAdLayout();
        }
        // Offsets are relative to the ad's position on screen before the first resize.
        if (adView.getMraidInterface().getState() != STATES.resized) {
            // Base position is refreshed only before the first resize; later resizes reuse it, so
            // offsets do not add up.
            adView.getLocationOnScreen(locationOnScreen);
        }
        int x = locationOnScreen[0] + offsetX;
        int y = locationOnScreen[1] + offsetY;

        context.getResources().getDisplayMetrics();
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int w = displayMetrics.widthPixels;
        // Usable height excludes the status bar, whose height is taken from the top of the visible
        // frame.
        int h = displayMetrics.heightPixels - rect.top;
        // Top of the visible frame is the status bar height, used as the smallest allowed y.
        int sbHeight = rect.top;

        // Size is clamped to the usable area; width and height cannot exceed w and h.
        if (width > w) {
            width = w;
        }
        if (height > h) {
            height = h;
        }
        // A negative x is moved to 0; an ad running past the right edge is shifted left. With w
        // 1080, x 900 and width 400, xdelta is 1300 and x becomes 680, so the right edge lands on
        // 1080.
        if (x < 0) {
            x = 0;
        } else {
            int xdelta = x + width;
            if (xdelta > w) {
                x -= xdelta - 0 - w;
            }
        }
        // y is kept below the status bar and shifted up when it overflows. With 1920 height pixels
        // and a 60 top, h is 1860; y 1700 with height 300 gives ydelta 2000, y drops by 80 to
        // 1620, and the bottom lands at 1920.
        if (y < sbHeight) {
            y = sbHeight;
        } else {
            int ydelta = y + height;
            if (ydelta > h) {
                y -= ydelta - sbHeight - h;
            }
        }
        // Page hears the new size and the resized state before the views are relaid out.
        adView.getMraidInterface().fireSizeChangeEvent(width, height);
        adView.getMraidInterface().updateState(STATES.resized);
        adView.getMraidInterface().fireStateChangeEvent(STATES.resized);
        ViewGroup viewgroup = (ViewGroup) adView.getParent();
        // Final position is applied as left and top margins, and the size as fixed width and
        // height.
        RelativeLayout.LayoutParams adlayoutparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adlayoutparam.setMargins(x, y, Integer.MIN_VALUE, Integer.MIN_VALUE);
        adlayoutparam.width = width;
        adlayoutparam.height = height;
        if (adView.isTransparent()) {
            adView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Parent is not the banner when the ad is already inside resizeContainer from an earlier
        // resize, so only that container's params change and the close button is rebuilt for the
        // new position.
        if (!(viewgroup instanceof MplusAdBannerView)) {
            viewgroup.setLayoutParams(adlayoutparam);
            viewgroup.requestLayout();
            adView.requestLayout();
            if (resizeContainer != null) {
                resizeContainer.removeView(closeButton);
                closeButton = createCloseButton(customClosePosition);
                resizeContainer.addView(closeButton);
            }
        } else {
            // First resize out of a banner: the ad moves into resizeContainer inside a full-window
            // expandContainer.
            expandContainer = new RelativeLayout(context);
            ViewGroup.LayoutParams vglayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            expandContainer.setLayoutParams(vglayout);

            viewgroup.removeView(adView);
            // Touch listener is dropped while resized; close puts back the one saved from the
            // banner.
            adView.setOnTouchListener(null);
            resizeContainer = new RelativeLayout(context);
            resizeContainer.setLayoutParams(adlayoutparam);
            expandContainer.addView(resizeContainer);
            adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            resizeContainer.addView(adView);
            closeButton = createCloseButton(customClosePosition);
            resizeContainer.addView(closeButton);

            // 把窗口原有内容移入新容器，使缩放后的广告浮在其上方
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            contentIndex = 0;
            // Decor child 0 is taken as the window's content, moved under expandContainer, and
            // expandContainer takes its place at that index; restoreOriginalView reverses this.
            savedContent = decorView.getChildAt(contentIndex);
            ((ViewGroup) savedContent.getParent()).removeView(savedContent);
            expandContainer.addView(savedContent);
            decorView.addView(expandContainer, contentIndex);
            // Stacking order puts the ad above the moved content and the close button above the
            // ad, so the button always receives touches.
            expandContainer.bringChildToFront(resizeContainer);
            resizeContainer.bringChildToFront(closeButton);
            adView.requestLayout();
            expandContainer.requestLayout();
            adView.requestFocus();
        }
        return null;
    }

    public synchronized void restoreOriginalView() {
        // Runs only when content was moved by applyResize; close first removes expandContainer
        // from the decor view, then this puts the content back at its old index and clears the
        // saved references.
        if (decorView != null && savedContent != null) {
            ((ViewGroup) savedContent.getParent()).removeView(savedContent);
            decorView.addView(savedContent, contentIndex);
            savedContent = null;
            decorView = null;
        }
    }

    public synchronized void closeExpandDialog() {
        // Orientation is restored only when a dialog was actually showing and dismissed.
        if ((expandDialog != null) && expandDialog.isShowing()) {
            expandDialog.dismiss();
            expandDialog = null;
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(originalOrientation);
            }
        }
    }

    public synchronized void clearExpandedWebView() {
        // Dropping this reference makes a later in-place expand stop holding the second creative
        // built by loadExpandUrl.
        expandedWebView = null;
    }
}
