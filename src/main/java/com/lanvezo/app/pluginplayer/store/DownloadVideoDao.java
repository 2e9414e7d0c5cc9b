package com.lanvezo.app.pluginplayer.store;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvezo.app.pluginplayer.store.BestvDBContract.DownloadVideo;
import com.lanvezo.app.pluginplayer.store.bean.DownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the offline downloads from the download provider (BestvDBContract.DOWNLOAD_VIDEO_URI).
 */
public class DownloadVideoDao {
    private static final DownloadVideoDao instance = new DownloadVideoDao();

    public static DownloadVideoDao getInstance() {
        return instance;
    }

    /**
     * The downloads of the user, of the video vid when it is given, whose status and type are in
     * the lists when they are given; null when the provider cannot be asked.
     */
    public List<DownloadVideoInfo> getDownloadVideoList(Context context, String userId, String vid,
                                                        List<Integer> statuses, List<Integer> types) {
        StringBuilder where = new StringBuilder(DownloadVideo.USERID + "=?");
        List<String> args = new ArrayList<>();
        args.add(userId);
        if (!TextUtils.isEmpty(vid)) {
            where.append(" AND ").append(DownloadVideo.VID).append("=?");
            args.add(vid);
        }
        appendIn(where, args, DownloadVideo.DOWNLOAD_STATUS, statuses);
        appendIn(where, args, DownloadVideo.VIDEO_TYPE, types);
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(BestvDBContract.DOWNLOAD_VIDEO_URI, null,
                    where.toString(), args.toArray(new String[0]), null);
        } catch (Exception e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<DownloadVideoInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DownloadVideoInfo info = new DownloadVideoInfo();
                info.setUserId(cursor.getString(cursor.getColumnIndex(DownloadVideo.USERID)));
                info.setVid(cursor.getString(cursor.getColumnIndex(DownloadVideo.VID)));
                info.setFdn(cursor.getString(cursor.getColumnIndex(DownloadVideo.FDN)));
                info.setVideoType(cursor.getInt(cursor.getColumnIndex(DownloadVideo.VIDEO_TYPE)));
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DownloadVideo.DOWNLOAD_STATUS)));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void appendIn(StringBuilder where, List<String> args, String column, List<Integer> values) {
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
}
