package cn.com.qualezo.sdk.show.conListener;

/**
 * Callbacks of an ad controller's request: no ad, an ad received, each material cached or failed,
 * and a video ad starting to play.
 */
public interface AdControllerListener {
    void onNoAd();

    void onAdReceived();

    void onMaterialCached();

    void onMaterialError();

    void onAdPlay();
}
