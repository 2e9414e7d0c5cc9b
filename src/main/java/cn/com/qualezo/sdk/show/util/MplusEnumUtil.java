package cn.com.qualezo.sdk.show.util;

/**
 * The MRAID names the bridge and the creative share. The constant names are the names on the wire
 * (MraidBridge writes the state in lower case and custom close positions with hyphens).
 */
public class MplusEnumUtil {

    public enum PLACEMENT_TYPES {
        inline, interstitial
    }

    public enum STATES {
        loading, DEFAULT, expanded, resized, hidden
    }

    public enum FEATURES {
        sms, tel, calendar, storePicture, inlineVideo
    }

    public enum EVENTS {
        ready, error, stateChange, viewableChange, sizeChange, pictureAdded, calendarAddedEvent
    }

    public enum EXPAND_PROPERTIES {
        width, height, useCustomClose, isModal
    }

    public enum ORIENTATION_PROPERTIES {
        allowOrientationChange, forceOrientation
    }

    public enum FORCE_ORIENTATION_PROPERTIES {
        portrait, landscape, none
    }

    public enum RESIZE_PROPERTIES {
        width, height, offsetX, offsetY, customClosePosition, allowOffscreen
    }

    public enum RESIZE_CUSTOM_CLOSE_POSITION {
        top_left, top_right, center, bottom_left, bottom_right, top_center, bottom_center
    }

    public enum CALENDAR_EVENT_PARAMETERS {
        description, summary, location, start, end
    }
}
