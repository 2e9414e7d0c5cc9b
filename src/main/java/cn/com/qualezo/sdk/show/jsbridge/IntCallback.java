/*
 * Single-method callback passing one int; its parameter is named width.
 */
package cn.com.qualezo.sdk.show.jsbridge;

public interface IntCallback {
    void onValue(int width);
}
