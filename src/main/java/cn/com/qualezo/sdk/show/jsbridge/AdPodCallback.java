/*
 * Declares a single callback for handing over an MAdPod result.
 */
package cn.com.qualezo.sdk.show.jsbridge;

import cn.com.qualezo.sdk.base.entity.MAdPod;

public interface AdPodCallback {

    void onAdPod(MAdPod adPod);
}
