/*
 * sendTrack collects the urls for one event number in order: the material's list, the pod's list,
 * then the base url with et. It fills the four touch macros from the CounterSet and queues each
 * url as its own task on a shared pool of two threads, so it returns before any request is made. A
 * failed request is logged and not retried. The single instance is created lazily under the class
 * lock; the context is not used to build it.
 */
package cn.com.qualezo.sdk.track.send;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.CounterSet;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.thread.CountingThreadFactory;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;
import cn.com.qualezo.sdk.show.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports an event of an ad: it calls the material's and the pod's tracking urls for the event,
 * and the pod's base tracking url with "et" set to the event, in the background. The touch macros
 * in the urls are filled from the last touch.
 */
public class TrackSender {
    private static TrackSender instance;

    /**
     * Two threads: at most two tracking requests run at a time, and the rest wait in the pool's
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new CountingThreadFactory());

    private TrackSender() {
    }

    public static synchronized TrackSender getInstance(Context context) {
        if (instance == null) {
            instance = new TrackSender();
        }
        return instance;
    }

    /**
     * adPod and touch must not be null; material may be. eventType is the key into both tracking
     * maps and the value of et.
     */
    public void sendTrack(Context context, int eventType, MAdPod adPod, MMaterial material, CounterSet touch) {
        List<String> urls = new ArrayList<String>();
        if (material != null) {
            addUrls(urls, material.getmTrackingMap(), eventType);
        }
        // A url that is in both maps is sent twice.
        addUrls(urls, adPod.getmTrackingMap(), eventType);
        String base = adPod.getBaseTrackUrl();
        if (!TextUtil.isEmpty(base)) {
            // Example: base "x?a=1" with event 3 gives "x?a=1&et=3", and base "x" gives "x?et=3".
            urls.add(base + (base.contains("?") ? "&" : "?") + "et=" + eventType);
        }
        for (String url : urls) {
            // Every occurrence of each macro is replaced with the CounterSet values a to d: start
            // x, start y, end x, end y.
            final String target = url.replace("$(TOUCH_START_X)", String.valueOf(touch.getValueA()))
                    .replace("$(TOUCH_START_Y)", String.valueOf(touch.getValueB()))
                    .replace("$(TOUCH_END_X)", String.valueOf(touch.getValueC()))
                    .replace("$(TOUCH_END_Y)", String.valueOf(touch.getValueD()));
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpUtils.download(target);
                    } catch (Exception e) {
                        Logger.error("track failed: " + target + " " + e.getMessage());
                    }
                }
            });
        }
    }

    private static void addUrls(List<String> urls, HashMap<Integer, List<String>> map, int eventType) {
        // No map, or no list for this event, adds nothing.
        if (map != null && map.get(eventType) != null) {
            urls.addAll(map.get(eventType));
        }
    }
}
