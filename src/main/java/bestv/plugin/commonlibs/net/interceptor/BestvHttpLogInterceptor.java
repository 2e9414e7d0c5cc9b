/*
 * Supplies OkHttp HttpLoggingInterceptor objects set to Level.BODY, which logs request and
 * response lines, headers and bodies, passing each line to LogUtil.e under the "HttpLog" tag.
 * getHttpLoggingInterceptor creates one shared instance on its first call and returns that
 * instance afterwards, while getNewHttpLoggingInterceptor builds a separate, identically
 * configured one on every call.
 */
package bestv.plugin.commonlibs.net.interceptor;

import bestv.plugin.commonlibs.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class BestvHttpLogInterceptor {

    private static HttpLoggingInterceptor httpLoggingInterceptor;
    private static String TAG = "HttpLog";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private BestvHttpLogInterceptor() {
    }

    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.e(TAG, "message====" + message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return httpLoggingInterceptor;
    }

    public static HttpLoggingInterceptor getNewHttpLoggingInterceptor() {
        HttpLoggingInterceptor newInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.e(TAG, "message====" + message);
            }
        });
        newInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return newInterceptor;
    }

}
