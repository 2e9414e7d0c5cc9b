package bestv.commonlibs.util.timeutil;

/**
 * Network time. No time server is configured for this build, so the time handed out is the
 * device clock's.
 */
public class NTPHelper {

    public interface OnNtpTimeListener {
        void onNtpTime(long time);
    }

    /** The network time now (ms since 1970). */
    public long getNtpTime() {
        return System.currentTimeMillis();
    }

    /** Starts getting the network time; the listener, when given, receives it. */
    public static void stratGetNtpTime(OnNtpTimeListener listener) {
        if (listener != null) {
            listener.onNtpTime(System.currentTimeMillis());
        }
    }
}
