/*
 * Walks a VAST XML string once with a pull parser, keeping the current Ad, InLine and Linear as
 * cursors: a start tag opens each one and its matching end tag clears it. Each other start tag is
 * routed by name to the innermost open cursor, so an element counts only inside the container that
 * holds it. Text elements are read with nextText and trimmed. The helpers turn attributes and text
 * into media files, tracking events and numbers, with "" and 0 as fallbacks.
 */
package cn.com.qualezo.sdk.response;

import android.util.Xml;

import cn.com.qualezo.sdk.base.vast.MVastAdPod;
import cn.com.qualezo.sdk.base.vast.MVastTrackingEvent;
import cn.com.qualezo.sdk.base.vast.VastCompanionCreative;
import cn.com.qualezo.sdk.base.vast.VastCreative;
import cn.com.qualezo.sdk.base.vast.VastInline;
import cn.com.qualezo.sdk.base.vast.VastLinearCreative;
import cn.com.qualezo.sdk.base.vast.VastMediaFile;
import cn.com.qualezo.sdk.base.vast.VastVideoClicks;
import cn.com.qualezo.sdk.common.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Reads a VAST document into its Ad elements. An InLine gets its impressions and creatives; a
 * Linear creative always gets a media file list, video clicks and a tracking map, empty when the
 * document has none, because VastAdParser reads them without checks. A document that is not
 * well-formed, or ends before its VAST element does, gives no ads at all.
 */
class VastParser {

    static List<MVastAdPod> parseAdPods(String data) {
        List<MVastAdPod> pods = new ArrayList<MVastAdPod>();
        // null in any of these cursors means the parser is not inside that element.
        MVastAdPod pod = null;
        VastInline inline = null;
        VastLinearCreative linear = null;
        // Set only by the closing VAST tag and checked after the loop.
        boolean closed = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data));
            // After text() the parser sits on that element's end tag, so the next() here skips
            // over it; the END_TAG branch never sees it, which is harmless because no text element
            // has one of the four container names.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.END_TAG) {
                    if ("VAST".equals(parser.getName())) {
                        closed = true;
                    } else if ("Ad".equals(parser.getName())) {
                        // Clearing the pod means an InLine found outside any Ad is ignored by the
                        // pod != null check below.
                        pod = null;
                    } else if ("InLine".equals(parser.getName())) {
                        inline = null;
                    } else if ("Linear".equals(parser.getName())) {
                        linear = null;
                    }
                    continue;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("Ad".equals(name)) {
                    // The pod is listed before its children are known, so a Wrapper ad still
                    // appears in the result, with a null inline.
                    pod = new MVastAdPod();
                    pods.add(pod);
                } else if ("InLine".equals(name) && pod != null) {
                    inline = new VastInline();
                    // The lists are made empty at the start so callers get empty lists, never
                    // null.
                    inline.setImpressions(new ArrayList<String>());
                    inline.setCreatives(new ArrayList<VastCreative>());
                    pod.setmVastInline(inline);
                } else if (inline == null) {
                    // Wrapper ads and anything outside an InLine are not read.
                } else if ("AdSystem".equals(name)) {
                    inline.setAdSystem(text(parser));
                } else if ("AdTitle".equals(name)) {
                    inline.setAdTitle(text(parser));
                } else if ("Description".equals(name)) {
                    inline.setDescription(text(parser));
                } else if ("Impression".equals(name)) {
                    addText(inline.getImpressions(), parser);
                } else if ("CompanionAds".equals(name)) {
                    // Only the creative's kind is kept; its children fall through the linear ==
                    // null branch below.
                    inline.getCreatives().add(new VastCompanionCreative());
                } else if ("Linear".equals(name)) {
                    linear = new VastLinearCreative();
                    linear.setMediaFiles(new ArrayList<VastMediaFile>());
                    VastVideoClicks clicks = new VastVideoClicks();
                    clicks.setClickTrackings(new ArrayList<String>());
                    clicks.setCustomClicks(new ArrayList<String>());
                    linear.setVideoClicks(clicks);
                    // The map starts empty; an event with no Tracking element has no key, so get
                    // returns null for it.
                    linear.setTrackingEvents(new EnumMap<MVastTrackingEvent, List<String>>(MVastTrackingEvent.class));
                    inline.getCreatives().add(linear);
                } else if (linear == null) {
                    // Creatives other than Linear keep only their kind.
                } else if ("Duration".equals(name)) {
                    linear.setDuration(text(parser));
                } else if ("Tracking".equals(name)) {
                    // Event names outside the enum, such as "pause", give null and are skipped.
                    MVastTrackingEvent event = trackingEvent(parser.getAttributeValue(null, "event"));
                    if (event != null) {
                        // The first url for an event creates its list and later urls append to it,
                        // so two start trackings give a list of two urls.
                        if (linear.getTrackingEvents().get(event) == null) {
                            linear.getTrackingEvents().put(event, new ArrayList<String>());
                        }
                        addText(linear.getTrackingEvents().get(event), parser);
                    }
                } else if ("ClickThrough".equals(name)) {
                    linear.getVideoClicks().setClickThrough(text(parser));
                } else if ("ClickTracking".equals(name)) {
                    addText(linear.getVideoClicks().getClickTrackings(), parser);
                } else if ("CustomClick".equals(name)) {
                    addText(linear.getVideoClicks().getCustomClicks(), parser);
                } else if ("MediaFile".equals(name)) {
                    // Every MediaFile is kept in document order; choosing among them is left to
                    // the reader of the result.
                    linear.getMediaFiles().add(mediaFile(parser));
                }
            }
            if (!closed) {
                // Throwing sends a half-read document to the catch below, so it is handled like a
                // parse error.
                throw new IllegalArgumentException("unterminated document");
            }
        } catch (Exception e) {
            Logger.error("parse vast error = " + e.getMessage());
            // A partial result is never returned; any error yields an empty list.
            pods.clear();
        }
        return pods;
    }

    /**
     * The file's type attribute is both its mime type and its text, which VastAdParser reads for
     * the "image" or "video" prefix; the element's text is its url.
     */
    private static VastMediaFile mediaFile(XmlPullParser parser) throws Exception {
        VastMediaFile file = new VastMediaFile();
        // attribute() turns a missing type into "", so both the mime type and the text are never
        // null.
        String type = attribute(parser, "type");
        file.setMimeType(type);
        file.setText(type);
        // These two read the attribute directly and stay null when it is absent.
        file.setApiFramework(parser.getAttributeValue(null, "apiFramework"));
        file.setCodec(parser.getAttributeValue(null, "codec"));
        // width="640" gives 640, " 480 " gives 480 after the trim, and a missing or non-numeric
        // value gives 0.
        file.setWidth(number(attribute(parser, "width")));
        file.setHeight(number(attribute(parser, "height")));
        file.setBitrate(number(attribute(parser, "bitrate")));
        String scalable = parser.getAttributeValue(null, "scalable");
        // Boolean.valueOf gives true only for "true" in any case; an absent attribute stays null.
        file.setScalable(scalable == null ? null : Boolean.valueOf(scalable));
        // nextText moves the parser past the start tag, so it must come after every attribute
        // read.
        file.setUrl(text(parser));
        return file;
    }

    private static MVastTrackingEvent trackingEvent(String name) {
        for (MVastTrackingEvent event : MVastTrackingEvent.values()) {
            // The match is exact and case-sensitive: "firstQuartile" matches, while
            // "FirstQuartile" gives null.
            if (event.name().equals(name)) {
                return event;
            }
        }
        return null;
    }

    private static String attribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(XmlPullParser parser) throws Exception {
        // nextText throws when the element holds child elements, and that exception discards the
        // whole document through parseAdPods' catch.
        return parser.nextText().trim();
    }

    private static void addText(List<String> list, XmlPullParser parser) throws Exception {
        String text = text(parser);
        // An element that is blank after trimming adds nothing to the list.
        if (text.length() > 0) {
            list.add(text);
        }
    }
}
