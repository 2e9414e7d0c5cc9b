package bestv.commonlibs.util;

import bestv.commonlibs.net.HttpClient;

import java.util.List;

import okhttp3.Request;

/**
 * Reports an ad event: requests each of its urls once, on its own thread.
 */
public class ThrdAdReply extends Thread {
    private final List<String> urls;

    public ThrdAdReply(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void run() {
        for (String url : urls) {
            try {
                HttpClient.getNoInterceptorOkHttpClient()
                        .newCall(new Request.Builder().url(url).build()).execute().close();
            } catch (Exception e) {
                LogUtil.e("ThrdAdReply", url + ": " + e.getMessage());
            }
        }
    }
}
