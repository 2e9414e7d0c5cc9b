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

import okhttp3.c;
import okhttp3.w;

/**
 *
 * http请求封装类
 */
public class HttpClient {
    private static w okHttpClient;
    private static w noInterceptorOkHttpClient;

    public static w getOkHttpClient() {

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

                final w.a builder = new w.a();

                builder.a(sslSocketFactory);
                builder.a(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

                okHttpClient = new w.a().
                        a(15L, TimeUnit.SECONDS).
                        b(15L, TimeUnit.SECONDS).
                        a(HttpInterceptor.interceptor).
                        a(BestvHttpLogInterceptor.getHttpLoggingInterceptor()).
                        b();
            } catch (Exception e) {
                okHttpClient = new w.a().
                        a(15L, TimeUnit.SECONDS).
                        b(15L, TimeUnit.SECONDS).
                        a(HttpInterceptor.interceptor).
                        a(BestvHttpLogInterceptor.getHttpLoggingInterceptor()).
                        b();
            }

        }


        return okHttpClient;
    }

    private static c getCache() {
        File cacheDirectory = new File(MainApplication.getContext().getCacheDir(), "response");
        int cacheSize = 50 * 1024 * 1024;
        c responseCache = new c(cacheDirectory, cacheSize);
        return responseCache;
    }

    /**
     * 不加拦截器和日志的client
     */
    public static w getNoInterceptorOkHttpClient() {
        if (noInterceptorOkHttpClient == null) {
            noInterceptorOkHttpClient = new w.a().
                    a(15L, TimeUnit.SECONDS).
                    b(15L, TimeUnit.SECONDS).
                    b();
        }

        return noInterceptorOkHttpClient;
    }

    public static w getNewOkHttpClient() {
        w newOkHttpClient;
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

            final w.a builder = new w.a();

            builder.a(sslSocketFactory);
            builder.a(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            newOkHttpClient = new w.a().
                    a(15L, TimeUnit.SECONDS).
                    b(15L, TimeUnit.SECONDS).
                    a(HttpInterceptor.getNewInterceptor()).
                    a(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor()).
                    b();
        } catch (Exception e) {
            newOkHttpClient = new w.a().
                    a(15L, TimeUnit.SECONDS).
                    b(15L, TimeUnit.SECONDS).
                    a(HttpInterceptor.getNewInterceptor()).
                    a(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor()).
                    b();
        }

        return newOkHttpClient;
    }

}
