/*
 * Swaps Glide's network loader for an OkHttp client whose network interceptor wraps each response
 * body so that reads report progress. One dispatcher finds a UI listener by the request URL string
 * in a static map. Callers register with expect before loading and may call forget afterwards, and
 * the dispatcher also drops the listener once a download completes. Reports are throttled by the
 * listener's granularity and delivered on the main thread.
 */
package com.lanvezo.app.paper.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 通过OkHttp监听Glide图片下载进度的模块
 */

public class OkHttpProgressGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Every GlideUrl load goes through this client, so the interceptor sees all Glide
        // downloads, registered or not.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.networkInterceptors().add(createInterceptor(new DispatchingProgressListener()));
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    private static Interceptor createInterceptor(final ResponseProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // Only the body is replaced, so status and headers pass through. The request URL
                // travels with the body to key the listener lookup.
                return response.newBuilder().body(new OkHttpProgressResponseBody(request.url(), response.body(), listener)).build();
            }
        };
    }

    /**
     * 供调用者移除监听器用的，因为图片加载结束之后就不会再用到监听器了，所以需要移除
     * @param url 根据url找到监听器
     */
    public static void forget(String url) {
        DispatchingProgressListener.forget(url);
    }

    /**
     * 提前把监听器挂到图片上
     * @param url 图片地址
     * @param listener 进度监听器
     */
    public static void expect(String url, UIProgressListener listener) {
        // The url string must equal the request URL's toString form, or update finds no listener.
        DispatchingProgressListener.expect(url, listener);
    }

    /**
     * 图片读取进度监听器
     */
    public interface UIProgressListener {
        //监听器回调
        void onProgress(long bytesRead, long expectedLength);
        //设置百分比粒度，每增加一个粒度就回调一次，0表示每次读取都会回调
        float getGranualityPercentage();
    }

    private interface ResponseProgressListener {
        void update(HttpUrl url, long bytesRead, long contentLength);
    }

    /**
     * 带读取进度的图片响应体
     */
    private static class OkHttpProgressResponseBody extends ResponseBody {
        private final HttpUrl url;
        private final ResponseBody responseBody;
        private final ResponseProgressListener progressListener;
        /**
         * Built once in source(), so every reader shares one counting stream and the running total
         * never restarts.
         */
        private BufferedSource bufferedSource;

        OkHttpProgressResponseBody(HttpUrl url,
                                   ResponseBody responseBody,
                                   ResponseProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long fullLength = responseBody.contentLength();
                    // End of stream reports the full length as the total. With a length of 1000
                    // read as 400 and then 600, the totals are 400 and 1000, and the final -1 read
                    // reports 1000 again. An unknown length of -1 makes that last report -1.
                    if (bytesRead == -1) {
                        totalBytesRead = fullLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Called on the reading thread for every chunk.
                    progressListener.update(url, totalBytesRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * 图片加载进度的分发器
     */
    private static class DispatchingProgressListener implements ResponseProgressListener {
        /**
         * Static maps shared by every dispatcher and by the static expect and forget, hence
         * concurrent maps. PROGRESSES holds the last granularity step dispatched for each URL.
         */
        private static final Map<String, UIProgressListener> LISTENERS = new ConcurrentHashMap<>();
        private static final Map<String, Long> PROGRESSES = new ConcurrentHashMap<>();
        private final Handler handler;

        DispatchingProgressListener() {
            // Posting to the main looper runs UI listeners on the main thread.
            this.handler = new Handler(Looper.getMainLooper());
        }

        static void forget(String url) {
            LISTENERS.remove(url);
            PROGRESSES.remove(url);
        }

        static void expect(String url, UIProgressListener listener) {
            LISTENERS.put(url, listener);
        }

        //核心回调在这里
        @Override
        public void update(HttpUrl url, final long bytesRead, final long expectedLength) {
            // The key is the request URL's string form, matched against the one given to expect.
            String key = url.toString();
            final UIProgressListener listener = LISTENERS.get(key);
            // Covers urls never registered and urls already forgotten. With an unknown length (-1)
            // only the end of stream counts as finished.
            if (listener == null) {
                return;
            }
            //假设加载结束，那么要清空缓存中的监听器
            if (expectedLength >= 0 ? expectedLength <= bytesRead : bytesRead == -1) {
                //立即删除
                forget(key);
            }
            //判断是否需要进行百分比回调
            if (needsDispatch(key, bytesRead, expectedLength, listener.getGranualityPercentage())) {
                // The listener and values are captured before forget runs, so the completing
                // report is still posted. In the 1000-byte case the report of 1000 is delivered,
                // and the trailing report finds no listener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //回调百分比
                        listener.onProgress(bytesRead, expectedLength);
                    }
                });
            }
        }

        /**
         * Reduces progress to whole granularity steps and dispatches only when the step changes.
         * With granularity 10 and length 1000, reads reaching 250, 290 and 310 give steps 2, 2 and
         * 3, so only the first and third dispatch.
         */
        private boolean needsDispatch(String key, long current, long total,
                                      float granularity) {

            // Granularity 0, the first read, the completed read and an unknown length always dispatch.
            if (granularity == 0 || current == 0 || total == current || total < 0) {
                return true;
            }
            //百分比
            float percent = 100f * current / total;
            //按粒度取整
            long currentProgress = (long) (percent / granularity);
            //上一次的进度
            Long lastProgress = PROGRESSES.get(key);
            if (lastProgress == null || currentProgress != lastProgress) {
                // Records the step so later reads in the same step are skipped. forget removes the
                // entry.
                PROGRESSES.put(key, currentProgress);
                return true;
            } else {
                return false;
            }
        }
    }
}
