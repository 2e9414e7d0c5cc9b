/*
 * Builds the OkHttpClient instances used by the network layer. getOkHttpClient lazily creates one
 * shared client with 15-second connect and read timeouts and two interceptors, the request
 * interceptor first and the logging interceptor second. getNoInterceptorOkHttpClient lazily
 * creates a shared client with the same timeouts and no interceptors. getNewOkHttpClient builds a
 * separate client on every call, using the interceptors returned by getNewInterceptor and
 * getNewHttpLoggingInterceptor.
 */
package bestv.commonlibs.net;

import bestv.commonlibs.net.interceptor.BestvHttpLogInterceptor;
import bestv.commonlibs.net.interceptor.HttpInterceptor;

import com.lanvezo.app.MainApplication;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 *
 * http请求封装类
 */
public class HttpClient {
    /**
     * Null until the first getOkHttpClient call, then kept for the life of the process;
     * ApiManager.retrofit holds this same instance.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Null until the first getNoInterceptorOkHttpClient call, then reused.
     */
    private static OkHttpClient noInterceptorOkHttpClient;

    public static OkHttpClient getOkHttpClient() {

        // Only the first call builds the client; every later call returns the stored instance, so
        // its settings are fixed after first use.
        if (okHttpClient == null) {
            try {
                // 创建一个不验证证书链的证书信任管理器。
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new java.security.cert.X509Certificate[]{};
                            }
                        }
                };
                // Install the all-trusting trust manager
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                final OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.sslSocketFactory(sslSocketFactory);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

                // OkHttp runs application interceptors in the order they are added.
                // HttpInterceptor.interceptor handles the request first and the logging
                // interceptor second, so the log shows the request after any changes
                // HttpInterceptor makes. Responses pass back through them in the reverse order.
                okHttpClient = new OkHttpClient.Builder().
                        connectTimeout(15L, TimeUnit.SECONDS).
                        readTimeout(15L, TimeUnit.SECONDS).
                        addInterceptor(HttpInterceptor.interceptor).
                        addInterceptor(BestvHttpLogInterceptor.getHttpLoggingInterceptor()).
                        build();
            } catch (Exception e) {
                // This fallback builds a client with the same timeouts and interceptors as the try
                // block, so callers get the same configuration on either path.
                okHttpClient = new OkHttpClient.Builder().
                        connectTimeout(15L, TimeUnit.SECONDS).
                        readTimeout(15L, TimeUnit.SECONDS).
                        addInterceptor(HttpInterceptor.interceptor).
                        addInterceptor(BestvHttpLogInterceptor.getHttpLoggingInterceptor()).
                        build();
            }

        }


        return okHttpClient;
    }

    private static Cache getCache() {
        File cacheDirectory = new File(MainApplication.getContext().getCacheDir(), "response");
        int cacheSize = 50 * 1024 * 1024;
        Cache responseCache = new Cache(cacheDirectory, cacheSize);
        return responseCache;
    }

    /**
     * 不加拦截器和日志的client
     */
    public static OkHttpClient getNoInterceptorOkHttpClient() {
        if (noInterceptorOkHttpClient == null) {
            // No interceptors are added here, so requests go out without whatever HttpInterceptor
            // adds and are not logged; only the 15-second timeouts apply.
            noInterceptorOkHttpClient = new OkHttpClient.Builder().
                    connectTimeout(15L, TimeUnit.SECONDS).
                    readTimeout(15L, TimeUnit.SECONDS).
                    build();
        }

        return noInterceptorOkHttpClient;
    }

    /**
     * Nothing is stored: each call returns a distinct client. The four ApiManager instances built
     * from this method, retrofit_buffer and retrofit_temp01 to 03, therefore each hold their own
     * client.
     */
    public static OkHttpClient getNewOkHttpClient() {
        OkHttpClient newOkHttpClient;
        try {
            // 创建一个不验证证书链的证书信任管理器。
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[]{};
                        }
                    }
            };
            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            // Same order as in getOkHttpClient: the request interceptor runs before the logging
            // interceptor, which therefore logs the request after the interceptor has changed it.
            newOkHttpClient = new OkHttpClient.Builder().
                    connectTimeout(15L, TimeUnit.SECONDS).
                    readTimeout(15L, TimeUnit.SECONDS).
                    addInterceptor(HttpInterceptor.getNewInterceptor()).
                    addInterceptor(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor()).
                    build();
        } catch (Exception e) {
            // Same configuration as the try block, so a failure there still returns a working
            // client with identical timeouts and interceptors.
            newOkHttpClient = new OkHttpClient.Builder().
                    connectTimeout(15L, TimeUnit.SECONDS).
                    readTimeout(15L, TimeUnit.SECONDS).
                    addInterceptor(HttpInterceptor.getNewInterceptor()).
                    addInterceptor(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor()).
                    build();
        }

        return newOkHttpClient;
    }

}
