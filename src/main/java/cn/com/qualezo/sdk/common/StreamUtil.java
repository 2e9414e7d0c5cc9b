/*
 * Static helpers with no state: reading bytes or text from streams, quiet closing, bitmap
 * decoding, JSON and display lookups, and starting mail, SMS and dial activities. readString
 * builds on readBytes, both bitmap entries funnel into decodeBitmap, and all the intent helpers go
 * through start. No reader closes its stream; the caller does, for example with closeQuietly, as
 * HttpUtil does.
 */
package cn.com.qualezo.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.MailTo;
import android.net.Uri;
import android.util.DisplayMetrics;

import cn.com.qualezo.sdk.base.util.TextUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * Stream, bitmap, JSON and intent helpers shared by the SDK.
 */
public class StreamUtil {

    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1, holding the whole stream in memory.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) throws java.io.IOException {
        // Always decodes as UTF-8, whatever the source declares.
        return new String(readBytes(in), "UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is dropped, so a finally block can call this without its own
                // try.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap readBitmap(InputStream in) {
        // A null stream gives null; decodeStream also gives null for data it cannot decode.
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap toBitmap(byte[] data) {
        return decodeBitmap(data);
    }

    public static boolean isResourceValid(Resources resources, int resId) {
        try {
            // 0 is never a valid resource id, and an unknown id makes getResourceName throw
            // NotFoundException, which gives false.
            return resId != 0 && resources.getResourceName(resId) != null;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * The value under the key, or "" when it is missing.
     */
    public static String getJsonString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * The screen as "width*height", the short side first when portrait is asked for.
     */
    public static String getResolution(Context context, boolean portrait) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // A landscape 1920 by 1080 screen with portrait asked gives "1080*1920"; without portrait
        // it stays "1920*1080".
        if (portrait && w > h) {
            int t = w;
            w = h;
            h = t;
        }
        return w + "*" + h;
    }

    /**
     * Native videos start by themselves only on wifi.
     */
    public static boolean shouldAutoPlay(Context context) {
        // Without ACCESS_NETWORK_STATE the type is "", so videos never start by themselves.
        return "wifi".equals(DeviceInfo2.getNetworkType(context));
    }

    public static String concat(Object[] texts) {
        return TextUtil.concat(texts);
    }

    public static void sendMail(Context context, String url) {
        // The url must be a mailto: url, because MailTo.parse throws otherwise.
        MailTo mailTo = MailTo.parse(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL takes an array, so the single recipient is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        start(context, intent);
    }

    public static void sendSms(Context context, String url) {
        // The url becomes the intent's data, so its scheme picks the app that handles it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        start(context, intent);
    }

    public static void dial(Context context, Uri uri) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        start(context, new Intent(Intent.ACTION_DIAL, uri));
    }

    private static void start(Context context, Intent intent) {
        // The caller may pass a context that is not an activity, such as the application context,
        // and starting an activity from one requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
