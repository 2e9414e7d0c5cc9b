/*
 * Reads and writes offline download rows through the download content provider, using placeholder
 * arguments for every value. getDownloadVideoList builds its selection from the user, an optional
 * vid and optional type and status lists. getDownloadVideo and isExistVideo narrow that list by
 * fdn in Java. Updates and deletes hit the one row matching KEY. Provider failures never throw out
 * of this class: reads give null, insert gives -1, and update and delete give 0.
 */
package com.lanvezo.app.pluginplayer.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvezo.app.pluginplayer.store.BestvDBContract.DownloadVideo;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline downloads in the download provider (BestvDBContract.DOWNLOAD_VIDEO_URI). A row is
 * one user's download of one video at one rate (userId, vid, fdn).
 */
public class DownloadVideoDao {
    /**
     * Created eagerly and holds no mutable state, so one instance serves every caller.
     */
    private static final DownloadVideoDao instance = new DownloadVideoDao();
    /**
     * The arguments must come in the order userId, vid, fdn, which is how update and
     * deleteDownloadVideo pass them.
     */
    private static final String KEY = DownloadVideo.USERID + "=? AND " + DownloadVideo.VID + "=? AND " + DownloadVideo.FDN + "=?";

    public static DownloadVideoDao getInstance() {
        return instance;
    }

    /**
     * Oldest first: sorted by TIME ascending.
     */
    public List<DownloadVideoInfo> getDownloadVideoList(Context context, String userId, String vid,
                                                        List<Integer> types, List<Integer> statuses) {
        return getDownloadVideoList(context, userId, vid, types, statuses, false);
    }

    /**
     * The downloads of the user, of the video vid when it is given, whose type and status are in
     * the lists when they are given, newest first when newestFirst, else oldest first; null when the
     * provider cannot be asked.
     */
    public List<DownloadVideoInfo> getDownloadVideoList(Context context, String userId, String vid,
                                                        List<Integer> types, List<Integer> statuses, boolean newestFirst) {
        StringBuilder where = new StringBuilder(DownloadVideo.USERID + "=?");
        List<String> args = new ArrayList<>();
        args.add(userId);
        // A null or empty vid drops the video condition, so every video of the user is returned.
        if (!TextUtils.isEmpty(vid)) {
            where.append(" AND ").append(DownloadVideo.VID).append("=?");
            args.add(vid);
        }
        // Placeholders bind by position, so these calls must stay in the order their arguments are
        // added. For example, types [1,2] and statuses [2] add "VIDEO_TYPE IN (?,?) AND
        // DOWNLOAD_STATUS IN (?)" and the args become [userId, "1", "2", "2"].
        appendIn(where, args, DownloadVideo.VIDEO_TYPE, types);
        appendIn(where, args, DownloadVideo.DOWNLOAD_STATUS, statuses);
        Cursor cursor;
        // Any exception from the query gives null, the same as a null cursor. A query that runs
        // but matches nothing gives an empty list instead.
        try {
            cursor = context.getContentResolver().query(BestvDBContract.DOWNLOAD_VIDEO_URI, null,
                    where.toString(), args.toArray(new String[0]), DownloadVideo.TIME + (newestFirst ? " DESC" : " ASC"));
        } catch (Exception e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<DownloadVideoInfo> list = new ArrayList<>();
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                DownloadVideoInfo info = new DownloadVideoInfo();
                info.setUserId(cursor.getString(cursor.getColumnIndex(DownloadVideo.USERID)));
                info.setVid(cursor.getString(cursor.getColumnIndex(DownloadVideo.VID)));
                info.setFdn(cursor.getString(cursor.getColumnIndex(DownloadVideo.FDN)));
                info.setVideoType(cursor.getInt(cursor.getColumnIndex(DownloadVideo.VIDEO_TYPE)));
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DownloadVideo.DOWNLOAD_STATUS)));
                info.setRate(cursor.getInt(cursor.getColumnIndex(DownloadVideo.RATE)));
                info.setName(cursor.getString(cursor.getColumnIndex(DownloadVideo.NAME)));
                info.setCover(cursor.getString(cursor.getColumnIndex(DownloadVideo.COVER)));
                info.setSize(cursor.getLong(cursor.getColumnIndex(DownloadVideo.SIZE)));
                info.setTime(cursor.getLong(cursor.getColumnIndex(DownloadVideo.TIME)));
                info.setCompletedBytes(cursor.getLong(cursor.getColumnIndex(DownloadVideo.COMPLETED_BYTES)));
                info.setIndex(cursor.getString(cursor.getColumnIndex(DownloadVideo.INDEX)));
                info.setDirection(cursor.getInt(cursor.getColumnIndex(DownloadVideo.DIRECTION)));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void appendIn(StringBuilder where, List<String> args, String column, List<Integer> values) {
        // A null or empty list means no filter on that column, not "match nothing".
        if (values == null || values.isEmpty()) {
            return;
        }
        where.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(values.get(i)));
        }
        where.append(')');
    }

    /**
     * Unlike update and delete, this takes vid, fdn, userId in that order. It fetches the user's
     * rows for vid, oldest first, and returns the first whose fdn equals the one given. With an
     * empty vid it searches every video of the user for that fdn.
     */
    public DownloadVideoInfo getDownloadVideo(Context context, String vid, String fdn, String userId) {
        List<DownloadVideoInfo> list = getDownloadVideoList(context, userId, vid, null, null);
        if (list != null) {
            for (DownloadVideoInfo info : list) {
                if (info.getFdn().equals(fdn)) {
                    return info;
                }
            }
        }
        return null;
    }

    public boolean isExistVideo(Context context, String vid, String fdn, String userId) {
        return getDownloadVideo(context, vid, fdn, userId) != null;
    }

    /**
     * Adds the row; its row id, or -1 when it is there already or cannot be written.
     */
    public long addDownloadVideo(Context context, DownloadVideoInfo info) {
        // Every column is written, so a missing field on info stores its Java default (null, 0).
        ContentValues values = new ContentValues();
        values.put(DownloadVideo.USERID, info.getUserId());
        values.put(DownloadVideo.VID, info.getVid());
        values.put(DownloadVideo.FDN, info.getFdn());
        values.put(DownloadVideo.VIDEO_TYPE, info.getVideoType());
        values.put(DownloadVideo.DOWNLOAD_STATUS, info.getDownloadStatus());
        values.put(DownloadVideo.RATE, info.getRate());
        values.put(DownloadVideo.NAME, info.getName());
        values.put(DownloadVideo.COVER, info.getCover());
        values.put(DownloadVideo.SIZE, info.getSize());
        values.put(DownloadVideo.TIME, info.getTime());
        values.put(DownloadVideo.COMPLETED_BYTES, info.getCompletedBytes());
        values.put(DownloadVideo.INDEX, info.getIndex());
        values.put(DownloadVideo.DIRECTION, info.getDirection());
        try {
            // The row id is the last segment of the URI the provider returns. A null URI throws
            // NullPointerException and a non-numeric segment throws NumberFormatException; both
            // are caught and give -1.
            return Long.parseLong(context.getContentResolver().insert(BestvDBContract.DOWNLOAD_VIDEO_URI, values).getLastPathSegment());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the number of rows changed: 0 when no row has that key or when the provider fails.
     */
    public int updateDownloadStatus(Context context, String userId, String vid, String fdn, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadVideo.DOWNLOAD_STATUS, status);
        return update(context, values, userId, vid, fdn);
    }

    /**
     * Stores the size and the bytes done; the lists are not told (no observer is notified).
     */
    public int updateProgress(Context context, String userId, String vid, String fdn, long size, long completedBytes) {
        ContentValues values = new ContentValues();
        values.put(DownloadVideo.SIZE, size);
        values.put(DownloadVideo.COMPLETED_BYTES, completedBytes);
        values.put(DownloadProvider.SHOULD_NOTIFY_UI, false);
        return update(context, values, userId, vid, fdn);
    }

    /**
     * Any exception is reported as 0 rows, the same as no matching row.
     */
    private int update(Context context, ContentValues values, String userId, String vid, String fdn) {
        try {
            return context.getContentResolver().update(BestvDBContract.DOWNLOAD_VIDEO_URI, values, KEY, new String[]{userId, vid, fdn});
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes at most the row of that key, since KEY fixes user, video and rate. Returns 0 when
     * none is found or the provider fails.
     */
    public int deleteDownloadVideo(Context context, String userId, String vid, String fdn) {
        try {
            return context.getContentResolver().delete(BestvDBContract.DOWNLOAD_VIDEO_URI, KEY, new String[]{userId, vid, fdn});
        } catch (Exception e) {
            return 0;
        }
    }
}
