/*
 * Shows one image across the ad slot's width: a LinearLayout container holds a single
 * MplusGifImageView loaded from the BigImg material. When the view is attached, layoutImages fits
 * the material to the parent's size and applies the result. initDisplay then sends one Show track.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

//图片占满广告位的样式
public class MplusAdNativeBigView extends MplusAdNativeBaseView {
    private LinearLayout container;
    private MplusGifImageView imageView;

    /**
     * Container and image are built once here; layoutImages later adds the container and sets the
     * real sizes.
     */
    public MplusAdNativeBigView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        container = new LinearLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new MplusGifImageView(context);
        container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout runs before the Show track, so the image is placed and loading by the time the
        // impression is sent.
        layoutImages();
        initDisplay();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Once sizeResolved is true, later attaches skip the Show track; -1 is passed as the material
     * index.
     */
    public void initDisplay() {
        if(!sizeResolved&&mAdEntity!=null&&!TextUtil.isEmpty(mAdEntity.getmAdPodList())&&!TextUtil.isEmpty
                (mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod),-1);
            sizeResolved=true;
        }
    }

    private void layoutImages() {
        // Parent size is read at attach time; a parent that has not been laid out yet gives 0.
        int mWidth = ((ViewGroup) getParent()).getWidth();
        int mHeight = ((ViewGroup) getParent()).getHeight();
        MMaterial material = materials.get(NCreativeId.BigImg.getValue());
        // layoutWidth and layoutHeight are read right after fitting to this material, so this call
        // must come first.
        fitMaterialSize(material,mWidth, mHeight);
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        fParams.width = layoutWidth;
        container.setLayoutParams(fParams);
        // The guard stops re-attaches from adding the container twice, which would throw because
        // it already has a parent.
        if (container.getParent() == null) {
            this.addView(container);
        }
        LinearLayout.LayoutParams linearLayoutParams =
            (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.height = layoutHeight;
        // Margins are 8 px above and below the image, in raw pixels, not dp.
        linearLayoutParams.setMargins(0, 8, 0, 8);
        imageView.setLayoutParams(linearLayoutParams);
        MMaterial imageObj = materials.get(NCreativeId.BigImg.getValue());
        loadMaterialImage(imageView,imageObj);
    }
}
