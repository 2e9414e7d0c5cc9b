/*
 * Shows three images side by side in one horizontal LinearLayout, from the Img1, Img2 and Img3
 * materials. On attach, layoutImages adds the container and works out the room for each image. It
 * fits each material into that room, sets that image's size, then loads all three. initDisplay
 * then sends one Show track.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

//多图样式
public class MplusAdNativeMoreView extends MplusAdNativeBaseView {

    private LinearLayout container;
    private MplusGifImageView imageView1;
    private MplusGifImageView imageView2;
    private MplusGifImageView imageView3;

    public MplusAdNativeMoreView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        container = new LinearLayout(context);
        imageView1 = new MplusGifImageView(context);
        imageView2 = new MplusGifImageView(context);
        imageView3 = new MplusGifImageView(context);
        container.addView(imageView1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(imageView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(imageView3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutImages();
        initDisplay();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void layoutImages() {
        // Added before sizing, unlike the single-image views; the guard stops a second add on
        // re-attach.
        if (container.getParent() == null) {
            this.addView(container);
        }
        // 16 px covers the 8 px left and right margins of the middle image, and the rest is split
        // in three, e.g. a 736 px parent gives (736-16)/3 = 240 px per image.
        int mWidth = (((ViewGroup) getParent()).getWidth()-16) / 3;
        int mHeight = ((ViewGroup) getParent()).getHeight();
        // Only a positive width of this view can shrink the share; MATCH_PARENT and WRAP_CONTENT
        // are negative and skipped. E.g. width 400 gives (400-16)/3 = 128, and min(240, 128) =
        // 128.
        if(getLayoutParams().width>0){
            mWidth=Math.min(mWidth,(getLayoutParams().width-16)/3);
        }
        if(getLayoutParams().height>0){
            mHeight=Math.min(mHeight,getLayoutParams().height);
        }
        // Each fit overwrites layoutWidth and layoutHeight, so each image's params must be set
        // right after its own fit call.
        fitMaterialSize(materials.get(NCreativeId.Img1.getValue()),mWidth, mHeight);
        LinearLayout.LayoutParams linearLayoutParams =
            (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.height = layoutHeight;
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView1.setLayoutParams(linearLayoutParams);
        fitMaterialSize(materials.get(NCreativeId.Img2.getValue()),mWidth, mHeight);
        LinearLayout.LayoutParams linearLayoutParams1 =
            (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        linearLayoutParams1.width = layoutWidth;
        linearLayoutParams1.height = layoutHeight;
        linearLayoutParams1.gravity = Gravity.CENTER_VERTICAL;
        // Only the middle image has side margins, matching the 16 px taken off the width above.
        linearLayoutParams1.setMargins(8, 0, 8, 0);
        imageView2.setLayoutParams(linearLayoutParams1);
        fitMaterialSize(materials.get(NCreativeId.Img3.getValue()),mWidth, mHeight);
        LinearLayout.LayoutParams linearLayoutParams2 =
            (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        linearLayoutParams2.width = layoutWidth;
        linearLayoutParams2.height = layoutHeight;
        linearLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        imageView3.setLayoutParams(linearLayoutParams2);

        // Images load only after all three sizes are set; a missing slot gives a null material,
        // which loadMaterialImage catches and logs.
        MMaterial imageObj1 = materials.get(NCreativeId.Img1.getValue());
        loadMaterialImage(imageView1,imageObj1);
        MMaterial imageObj2 = materials.get(NCreativeId.Img2.getValue());
        loadMaterialImage(imageView2,imageObj2);
        MMaterial imageObj3 = materials.get(NCreativeId.Img3.getValue());
        loadMaterialImage(imageView3,imageObj3);
    }

    /**
     * Sends the Show track once per sizeResolved, with -1 as the material index.
     */
    public void initDisplay() {
        if(!sizeResolved&&mAdEntity!=null&&!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod),-1);
            sizeResolved=true;
        }
    }
}
