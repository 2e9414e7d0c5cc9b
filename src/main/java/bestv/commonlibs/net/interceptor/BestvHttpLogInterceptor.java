/*
 * Supplies OkHttp HttpLoggingInterceptor instances at BODY level, which log request and response
 * lines, headers and bodies, and sends every line to LogUtil.e under the tag "HttpLog".
 */
package bestv.commonlibs.net.interceptor;

import bestv.commonlibs.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class BestvHttpLogInterceptor {

    private static HttpLoggingInterceptor httpLoggingInterceptor;
    private static String TAG = "HttpLog";

    private BestvHttpLogInterceptor(){
    }


    public static HttpLoggingInterceptor getHttpLoggingInterceptor(){
        // Created on the first call and returned again on later calls, so a level change made by
        // one caller affects every client sharing it.
        if (httpLoggingInterceptor == null){
            httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.e(TAG, "message====" + message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY); // 设置为Body 是指在控制台打印 完整的请求返回数据
        }
        return httpLoggingInterceptor;
    }

    /**
     * Returns a fresh interceptor on each call, independent of the shared one.
     */
    public static HttpLoggingInterceptor getNewHttpLoggingInterceptor(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.e(TAG, "message====" + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY); // 设置为Body 是指在控制台打印 完整的请求返回数据
        return interceptor;
    }
}
