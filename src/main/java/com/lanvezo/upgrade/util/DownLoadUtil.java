/*
 * Streams a URL into a fixed-name file under the directory StorageUtil returns. It reports through
 * a ProgressCallback in this order: onStarted, throttled onLoading, then onSuccess or onError. The
 * whole transfer runs on the caller's thread and blocks until it ends. A SharedPreferences entry
 * serves as the clock for throttling progress updates, and the class itself is a lazily created
 * singleton.
 */
package com.lanvezo.upgrade.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvezo.upgrade.callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadUtil {
    private static volatile DownLoadUtil instance;
    public static final String SP_LAST_TIME = "SP_LAST_TIME";

    private DownLoadUtil() {

    }

    /**
     * Double-checked locking; the volatile instance field makes a fully built object visible to
     * other threads.
     */
    public static DownLoadUtil getInstance(){
        if(instance == null){
            synchronized (DownLoadUtil.class){
                if(instance == null){
                    instance = new DownLoadUtil();
                }
            }
        }
        return instance;
    }

    /***
     * @param context 上下文
     * @param path 文件的下载地址
     */
    public void downLoadFile(final Context context,String path,ProgressCallback callback){

            InputStream inputStream = null;
            OutputStream outputStream = null;
            //定义文件位置的变量
            File file = null;
            try {
                String fileDir = StorageUtil.getPath(context);
                // Returns without calling any callback, so the caller gets neither a start nor an
                // error event.
                if (fileDir.equals("error")){
                    // The download runs on a worker thread, so the toast is shown on the main one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "路径有问题", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Called before the connection opens, so a connection failure still comes after a
                // start event.
                callback.onStarted();
                URL url = new URL(path);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                //获取网络返回的总大小
                int max = urlConnection.getContentLength();
                inputStream = urlConnection.getInputStream();

                //创建文件
                file = new File(fileDir + "/BesTV-Update.apk");
                // Opening the stream truncates any earlier download at the same path.
                outputStream = new FileOutputStream(file);
                //写入文件
                //缓存数组
                byte[] bys = new byte[1024];
                //当前进度
                int current = 0;
                int len = 0;
                SharedPreferencesHelper.getInstance(context.getApplicationContext());
                // Seeds the throttle clock, so the first progress callback comes at least 300 ms
                // after the download starts.
                SharedPreferencesHelper.put(SP_LAST_TIME,System.currentTimeMillis());           //记录首次进度更新时间

                while ((len = inputStream.read(bys)) != -1) {
                    //写入文件
                    outputStream.write(bys, 0, len);
                    current += len;
                    // For example, if the clock is seeded at 1000 ms, a chunk at 1200 ms (200 ms
                    // later) is written silently, while one at 1350 ms fires onLoading and becomes
                    // the new reference; the final chunk need not fire, so onSuccess signals
                    // completion.
                    long thisTime = System.currentTimeMillis();
                    SharedPreferencesHelper.getInstance(context.getApplicationContext());
                    // 距上次进度回调至少300毫秒才再次回调
                    if (thisTime - (Long)SharedPreferencesHelper.get(SP_LAST_TIME, 0L) >= 300L) {
                        SharedPreferencesHelper.getInstance(context.getApplicationContext());
                        SharedPreferencesHelper.put(SP_LAST_TIME,thisTime);           //记录本次进度更新时间
                        callback.onLoading(max,current);
                    }
                }

                // Pushes buffered bytes to the file before the finally block closes it.
                outputStream.flush();

            } catch (MalformedURLException e) {
                // Nulling the file keeps the finally block from also reporting success.
                file = null;
                callback.onError(e);
                e.printStackTrace();
            } catch (IOException e) {
                file = null;
                callback.onError(e);
                e.printStackTrace();
            }finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // onSuccess fires only once the input stream closes without error; if the stream
                // never opened, only the catch's onError is reported.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        // A failed download has already been reported and its file dropped.
                        if (file != null) {
                            callback.onSuccess(file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }

            }
    }
}
