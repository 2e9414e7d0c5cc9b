/*
 * Device actions for ad content: vibration, inserting calendar events, launcher shortcuts, saving
 * a JPEG into the external cache followed by a media scan, and a record timer that feeds a web
 * view. vibrate, addShortcut and createRecordHandler check a permission first and do nothing, or
 * return null, without it. addCalendarEvent and addShortcut log their errors. savePicture passes
 * its exceptions to the caller.
 */
package cn.com.qualezo.sdk.show.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.CalendarContract;

import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.common.PermissionUtil;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.show.timer.AdTimer;
import cn.com.qualezo.sdk.show.views.MplusWebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Vibrates once for a single duration, or with a bracketed,
     * comma-separated pattern such as "[100,200,300]".
     */
    public static void vibrate(Context context, String duration) {
        if (!PermissionUtil.hasPermission(context, "android.permission.VIBRATE"))
            return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        String[] msg = duration.split(",");
        // A single element with no leading "[" is one duration in ms, such as "300". Otherwise the
        // first and last characters are stripped and the rest is split: "[100,200,300]" becomes
        // the pattern {0,100,200,300}. The leading 0 is the delay before the first vibration, and
        // -1 plays the pattern once.
        if (msg.length == 1 && !duration.startsWith("[")) {
            vibrator.vibrate(Integer.parseInt(duration));
        } else {
            duration = duration.substring(1, duration.length());
            duration = duration.substring(0, duration.length() - 1);
            String[] durations = duration.split(",");
            long[] pattern = new long[durations.length + 1];
            pattern[0] = 0;
            for (int i = 0; i < durations.length; i++) {
                pattern[i + 1] = Long.parseLong(durations[i]);
            }
            vibrator.vibrate(pattern, -1);
        }
    }

    public static synchronized void addCalendarEvent(Context context,
                                                     String title, String message, String location, String beginTime,
                                                     String endTime, String allDay, String freq) throws Exception {
        try {
            // Both times default to now. If either string fails to parse, both stay at now and the
            // error is only printed.
            long startMillis = new Date().getTime();
            long endMillis = new Date().getTime();
            try {
                // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormat.parse(beginTime);
                Date endDate = dateFormat.parse(endTime);
                GregorianCalendar gcalendarUTC = new GregorianCalendar();
                gcalendarUTC.setTime(startDate);

                startMillis = gcalendarUTC.getTimeInMillis();

                gcalendarUTC = new GregorianCalendar();
                gcalendarUTC.setTime(endDate);
                endMillis = gcalendarUTC.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any value other than "true", ignoring case, gives false.
            boolean allday = Boolean.parseBoolean(allDay);
            Intent intent;
            if (Build.VERSION.SDK_INT >= 14) {
                intent = new Intent(Intent.ACTION_INSERT);
                // Falls back to ACTION_EDIT when the query finds no activity for ACTION_INSERT.
                if (context.getPackageManager().queryIntentActivities(intent, 32).size() == 0) {
                    Logger.error("addcalendar SDK_INT>4.0 没找到ACTION_INSERT 使用 ACTION_EDIT");
                    intent = new Intent(Intent.ACTION_EDIT);
                }
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
            }
            // freq is passed as the event's RRULE. A null freq throws, and the outer catch logs
            // it.
            intent.setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                    .putExtra(CalendarContract.Events.ALL_DAY, allday)
                    .putExtra(CalendarContract.Events.TITLE, title)
                    .putExtra(CalendarContract.Events.DESCRIPTION, message)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                    .putExtra(CalendarContract.Events.RRULE, freq.toString());
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    /**
     * Adds a launcher shortcut described by a JSON object with "title", "icon" and "url".
     */
    public static synchronized void addShortcut(final Context context, final String json) {

        if (!PermissionUtil.hasPermission(context,
                "com.android.launcher.permission.INSTALL_SHORTCUT"))
            return;

        // Runs on a new thread because HttpUtils.download does network I/O. Any failure, from JSON
        // parsing to the broadcast, is logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject status = new JSONObject(json);
                    String shortcutTitle = StreamUtil.getJsonString(status, "title");
                    String shortcutIcon = StreamUtil.getJsonString(status, "icon");
                    String shortcutUrl = StreamUtil.getJsonString(status, "url");

                    byte[] iconData = HttpUtils.download(shortcutIcon);

                    Bitmap iconBitmap = StreamUtil.decodeBitmap(iconData);
                    Uri uri = Uri.parse(shortcutUrl);

                    // The broadcast carries the title, the downloaded icon bitmap, and an intent
                    // whose data is the target URI.
                    Intent shortcutintent = new Intent(
                            "com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);
                    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);

                    Intent intent = new Intent();
                    intent.setData(uri);
                    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

                    context.sendBroadcast(shortcutintent);
                } catch (Exception e) {
                    Logger.error("addbaseBookmark error:" + e.toString());
                }
            }
        }.start();
    }

    /**
     * 保存图片到图片库
     */
    public static void savePicture(Context context, Bitmap bitmap, String bitName) throws Exception {

        File file;

        // Writes to the "savePic" folder under the external cache directory; any exception,
        // including one from a missing cache directory, reaches the caller.
        String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "savePic";

        File mFile = new File(path);
        if (!mFile.exists())
            mFile.mkdirs();

        file = new File(path, bitName);

        // A file that already has this name is overwritten by the stream below.
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = null;
        fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            // Compresses as JPEG at quality 80. Closing the buffered stream in finally also closes
            // fos.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        // The media-scan broadcast lets the media store index the new file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static synchronized AdTimer createRecordHandler(final Context context,
                                                           final MplusWebView webView) {
        // Returns null without RECORD_AUDIO, so callers must check the result.
        if (!PermissionUtil.hasPermission(context, "android.permission.RECORD_AUDIO"))
            return null;
        AdTimer vtr = new AdTimer(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Forwards each message's what value, as a decimal string, to the web view's blow
                // event.
                if (webView != null)
                    webView.fireBlowEvent(msg.what + "");
            }
        });
        return vtr;
    }
}
