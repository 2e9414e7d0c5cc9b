/*
 * Keeps one accelerometer listener per registered web view in a static map, changed only under the
 * class lock by register and unregister. Each reading from any listener becomes the shared last
 * reading and is pushed as JavaScript into that listener's web view. unregister with the same web
 * view releases the listener. bind needs no registration: it sends whatever reading is stored,
 * three zeros before any has arrived.
 */
package cn.com.qualezo.sdk.show.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Hands the accelerometer to creatives that react to tilting or shaking: a registered web view gets
 * every reading as an "orientation" event of the page's sdkDeviceInfo object; bind sends the last
 * reading once.
 */
public class OrientationSensorUtil {
    /**
     * The map holds each registered web view strongly, so it stays reachable until unregister
     * removes it.
     */
    private static final Map<WebView, SensorEventListener> listeners = new HashMap<WebView, SensorEventListener>();
    /**
     * Shared by every listener: the newest reading from any of them, replaced by a fresh copy
     * rather than written in place.
     */
    private static float[] lastValues = new float[3];

    public static synchronized void register(Context context, final WebView webView) {
        // A repeated register for the same web view does nothing, so it never gets a second
        // listener.
        if (listeners.containsKey(webView)) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without a sensor service or an accelerometer nothing is stored, and a later unregister
        // finds no listener and does nothing.
        if (sensor == null) {
            return;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Copied because the framework may reuse the event and its array for later
                // readings.
                lastValues = event.values.clone();
                send(webView, lastValues);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        listeners.put(webView, listener);
    }

    public static synchronized void unregister(Context context, WebView webView) {
        // Removed before the service lookup, so the entry goes even when no sensor service is
        // returned.
        SensorEventListener listener = listeners.remove(webView);
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (listener != null && manager != null) {
            manager.unregisterListener(listener);
        }
    }

    public static void bind(Context context, WebView webView) {
        // Not synchronized: it sends whichever array lastValues holds at that moment.
        send(webView, lastValues);
    }

    private static void send(WebView webView, float[] v) {
        // Locale.US keeps a dot as the decimal mark so the script parses: 9.81f gives x:9.81,
        // never 9,81. The typeof check makes the call do nothing on a page without sdkDeviceInfo.
        webView.loadUrl(String.format(Locale.US, "javascript:if(typeof sdkDeviceInfo !='undefined'){sdkDeviceInfo.fireEvent('orientation',"
                + "{type:'orientation',x:%.2f,y:%.2f,z:%.2f})}", v[0], v[1], v[2]));
    }
}
