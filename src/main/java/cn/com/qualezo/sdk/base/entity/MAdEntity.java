package cn.com.qualezo.sdk.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One answer of the ad server: the pods (ads) it sent for a request, in order.
 */
public class MAdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MAdPod> mAdPodList;

    public List<MAdPod> getmAdPodList() {
        return mAdPodList;
    }

    public void setmAdPodList(List<MAdPod> mAdPodList) {
        this.mAdPodList = mAdPodList;
    }
}
