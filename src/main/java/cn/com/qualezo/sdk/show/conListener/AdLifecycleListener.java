/*
 * Callbacks for an ad being shown or closed, plus a deprecated error callback.
 */
package cn.com.qualezo.sdk.show.conListener;

public interface AdLifecycleListener {
    void onAdShow();

    void onAdClose();

    @Deprecated
    void onAdError();
}
