/*
 * Shows one BigImg image in a FrameLayout container sized exactly to the fitted material size. On
 * attach it fits the material to the parent's size and gives the container and the image the same
 * size. It then adds the container once, loads the image and sends a single Show track.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

public class MplusAdNativeFocusView extends MplusAdNativeBaseView {
    private FrameLayout container;
    private MplusGifImageView imageView;

    public MplusAdNativeFocusView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new MplusGifImageView(context);
        container.addView(imageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutImages();
        initDisplay();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initDisplay() {
        // The Show track is sent once; later calls see sizeResolved and skip it.
        if(!sizeResolved&&mAdEntity!=null&&!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod),-1);
            sizeResolved=true;
        }
    }

    private void layoutImages() {
        int mWidth = ((ViewGroup) getParent()).getWidth();
        int mHeight = ((ViewGroup) getParent()).getHeight();
        MMaterial material = materials.get(NCreativeId.BigImg.getValue());
        // Parent width and height are the limits; layoutWidth and layoutHeight read below come
        // after this fit.
        fitMaterialSize(material,mWidth, mHeight);
        FrameLayout.LayoutParams linearLayoutParams =
            (FrameLayout.LayoutParams) container.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.height = layoutHeight;
        container.setLayoutParams(linearLayoutParams);
        // The image shares the container's params instance, so both use the fitted width and
        // height; the image sits in a FrameLayout, so FrameLayout params suit it.
        imageView.setLayoutParams(linearLayoutParams);
        // The guard keeps a re-attach from adding the container a second time.
        if (container.getParent() == null) {
            this.addView(container);
        }
        MMaterial imageObj = materials.get(NCreativeId.BigImg.getValue());
        loadMaterialImage(imageView,imageObj);
    }
}
