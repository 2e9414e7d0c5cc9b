package com.lanvezo.app.pluginplayer.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that runs offline downloads; started with the vid, fdn, video_type and status of
 * the download to resume. The download area gives it its work.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
