package cn.com.qualezo.sdk.base.vast;

/**
 * One Ad element of a VAST document. Only InLine ads are read; a Wrapper leaves the inline null.
 */
public class MVastAdPod {
    private VastInline mVastInline;

    public VastInline getmVastInline() {
        return mVastInline;
    }

    public void setmVastInline(VastInline mVastInline) {
        this.mVastInline = mVastInline;
    }
}
