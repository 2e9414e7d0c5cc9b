/*
 * Shows one small image at the left of a horizontal LinearLayout, taken from the SmallImg
 * material. On attach, layoutSmallImage takes a third of the parent's width, capped by this view's
 * own positive size. It fits the material into that, sizes and places the image and loads it.
 * initDisplay then sends one Show track.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

public class MplusAdNativeSmallLeftView extends MplusAdNativeBaseView {
    private LinearLayout container;
    private MplusGifImageView imageView;
    private int fixedWidth;
    private int fixedHeight;
    private int widthScaleNum;
    private int widthScaleDen;

    /**
     * The image takes 1/3 of the width it is given.
     */
    public MplusAdNativeSmallLeftView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        // Stored as a numerator and a denominator so the width stays in int arithmetic.
        widthScaleNum = 1;
        widthScaleDen = 3;
        container = new LinearLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new MplusGifImageView(context);
        container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutSmallImage();
        initDisplay();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void layoutSmallImage() {
        // Multiplying before dividing keeps 1/3 from truncating to 0, e.g. a 900 px parent gives
        // 900*1/3 = 300.
        int mWidth = ((ViewGroup) getParent()).getWidth() * widthScaleNum / widthScaleDen;
        int mHeight = ((ViewGroup) getParent()).getHeight();
        // A positive width of this view caps the share, e.g. width 600 gives 200 and min(300, 200)
        // = 200; negative MATCH_PARENT and WRAP_CONTENT are ignored. Height is capped the same
        // way, without a ratio.
        if(getLayoutParams().width>0){
            mWidth=Math.min(mWidth,getLayoutParams().width * widthScaleNum / widthScaleDen);
        }
        if(getLayoutParams().height>0){
            mHeight=Math.min(mHeight,getLayoutParams().height);
        }
        if(fixedWidth>0||fixedHeight>0){
            mWidth=fixedWidth;
            mHeight=fixedHeight;
        }
        fitMaterialSize(materials.get(NCreativeId.SmallImg.getValue()),mWidth, mHeight);
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The guard keeps a re-attach from adding the container twice.
        if (container.getParent() == null) {
            this.addView(container);
        }
        LinearLayout.LayoutParams linearLayoutParams =
            (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.height = layoutHeight;
        linearLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // 8 px margin on the image's right, in raw pixels.
        linearLayoutParams.setMargins(0, 0, 8, 0);
        imageView.setLayoutParams(linearLayoutParams);
        MMaterial imageObj = materials.get(NCreativeId.SmallImg.getValue());
        loadMaterialImage(imageView,imageObj);
    }

    /**
     * Once sizeResolved is set, later attaches send no second Show track.
     */
    public void initDisplay() {
        if(!sizeResolved&&mAdEntity!=null&&!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod),-1);
            sizeResolved=true;
        }
    }
}
